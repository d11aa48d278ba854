/*
 * Drives PaintView with no activity or surface: frame stepping, loop ends, the state timer and
 * drawing from assets.
 */
package com.obdera.times.blue1008.all.g2d;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaintViewTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private int ends = 0;
	/**
	 * Counts calls to the end listener.
	 */
	private final PaintView view = new PaintView(app, () -> ends++);

	/**
	 * Keeps the last bitmap handed to this drawBitmap overload instead of drawing it.
	 */
	static class Recorder extends Canvas {
		Bitmap drawn;

		@Override
		public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
			drawn = b;
		}
	}

	private int frame() {
		return ReflectionHelpers.<Integer>getField(view, "mCurrentFrame");
	}

	@Test
	public void animateWrapsToFrameZeroAndEndsOnlyWhenNotLooping() {
		// Idle1 has 13 frames: twelve steps reach frame 12, the thirteenth wraps to 0 and calls
		// the listener once.
		view.playAnimation(Animation.get_Idle1(), 1);
		for (int i = 0; i < 12; i++) view.nextFrame();
		assertEquals(12, frame());
		assertEquals(0, ends);
		view.nextFrame();
		assertEquals(0, frame());
		assertEquals(1, ends);
		// With the third argument true the animation wraps to frame 0 without calling the
		// listener.
		view.playAnimation(Animation.get_Idle1(), 1, true, false);
		for (int i = 0; i < 13; i++) view.nextFrame();
		assertEquals(0, frame());
		assertEquals(1, ends);
	}

	@Test
	public void stateTimerRestartsOnANewStateOrWhenReset() throws Exception {
		view.playAnimation(Animation.get_Idle1(), 1);
		Thread.sleep(30);
		// Replaying the same state keeps the old start time, so 30 ms later a 20 ms span has
		// expired.
		view.playAnimation(Animation.get_Idle1(), 1);
		assertTrue(view.isExpired(20));
		// A new state restarts the timer.
		view.playAnimation(Animation.get_Idle2(), 2);
		assertFalse(view.isExpired(20));
		assertEquals(2, view.getState());
		Thread.sleep(30);
		// With the fourth argument false the timer keeps running; with it true the timer restarts.
		view.playAnimation(Animation.get_Listen(), 2, true, false);
		assertTrue(view.isExpired(20));
		view.playAnimation(Animation.get_Listen(), 2, true, true);
		assertFalse(view.isExpired(20));
	}

	@Test
	public void drawsTheCurrentFrameFromAssetsAndNothingWithoutOne() {
		Recorder c = new Recorder();
		view.doDraw(c);
		// No animation yet, so nothing is drawn.
		assertNull(c.drawn);
		view.playAnimation(Animation.get_Action2(), 1);
		view.doDraw(c);
		assertEquals(96, c.drawn.getWidth());
		// System assets hold no frame images, so drawing must draw nothing rather than throw; this
		// view also has no listener.
		PaintView noFrames = new PaintView(new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		}, null);
		noFrames.playAnimation(Animation.get_Action2(), 1);
		c.drawn = null;
		noFrames.doDraw(c);
		assertNull(c.drawn);
	}
}
