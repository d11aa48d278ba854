/*
 * Runs MainActivity under Robolectric with a fake microphone and audio track, both as an
 * interactive session and as the helper MainActivityTest uses. The session reads one command a
 * line, applies it through run(), and prints a report line after it. Drawing is stepped by
 * frames(), which renders into an offscreen bitmap that shot copies. Audio runs in real time: the
 * fake microphone sleeps as long as its samples would last and TalkBack reacts on its own thread,
 * so say() polls the view for state changes.
 */
package com.obdera.times.blue1008.all;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import com.obdera.times.blue1008.all.g2d.Animation;
import com.obdera.times.blue1008.all.g2d.PaintView;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs MainActivity under Robolectric as a phone would and takes one user action a line
 * from stdin. Robolectric's surface gives no canvas, so frames are stepped here as ViewThread does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
	/**
	 * Printed when the session starts and again after any line that throws.
	 */
	static final String USAGE = "usage: press btnAct1..btnAct5|btnTip, tap X Y, swipe X1 Y1 X2 Y2, frames N, say FILE.wav, shot FILE.png, quit";

	public static void main(String[] args) {
		// Set before JUnit starts the Robolectric runner; the exit code is 0 only if the session
		// passes.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
	}

	ActivityController<MainActivity> controller;
	MainActivity activity;
	ViewGroup bg;
	PaintView view;
	ShadowSurfaceView.FakeSurfaceHolder holder;
	ShadowSoundPool sounds;
	/**
	 * The one bitmap every frame is drawn into.
	 */
	Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	/**
	 * How many Toasts have already been reported, so a report names only a new one.
	 */
	int toasts;
	/**
	 * Extra text for the next report line, set by the say command and cleared once printed.
	 */
	String said = "";
	/**
	 * The queued samples and how many of them the fake microphone has handed out; both are guarded
	 * by Phone's monitor because the microphone is read on TalkBack's thread.
	 */
	short[] speech = new short[0];
	int heard;
	/**
	 * Every byte written to any AudioTrack; say() clears it first.
	 */
	ByteArrayOutputStream played = new ByteArrayOutputStream();

	@Test
	public void session() throws Exception {
		start();
		System.out.println(USAGE);
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Ends on "quit" or at the end of input; a failing line prints the usage and gets no
		// report.
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			try {
				run(line);
			} catch (Exception e) {
				System.out.println(USAGE);
				continue;
			}
			report();
		}
		stop();
	}

	/** Create, start, resume; then the surface is created and sized as on a 480x800 phone. */
	void start() {
		// The microphone gives what say() queues, then silence, as fast as a real one.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				try {
					// Sleeps for as long as the samples would take at RATE: 2205 samples take 100
					// ms.
					Thread.sleep(size * 1000L / TalkBack.RATE);
				} catch (InterruptedException e) {
				}
				synchronized (Phone.this) {
					// Hands out the queued speech until it runs out, then zeros.
					for (int i = 0; i < size; i++) a[offset + i] = heard < speech.length ? speech[heard++] : 0;
				}
				return size;
			}
		});
		ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> played.write(bytes, 0, bytes.length));
		// setup runs create, start and resume, so TalkBack's thread is already running here.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		bg = activity.findViewById(R.id.BgLayout);
		// The PaintView that onCreate inserted at index 0.
		view = (PaintView) bg.getChildAt(0);
		holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
		// The surface is created first, then sized 480x800.
		holder.emitSurfaceChanged(0, 480, 800);
		sounds = Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(SoundMan.getMan(), "mSP"));
	}

	void stop() {
		controller.pause();
		for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
	}

	void run(String line) throws Exception {
		// Missing words make the indexing below throw, which the session catches.
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "press":
			// The button name is looked up as a field of R.id, so any id name is accepted.
			activity.findViewById(R.id.class.getField(w[1]).getInt(null)).performClick();
			break;
		case "tap":
			// A tap is a swipe that ends where it began.
			touch(w[1], w[2], w[1], w[2]);
			break;
		case "swipe":
			touch(w[1], w[2], w[3], w[4]);
			break;
		case "frames":
			frames(Integer.parseInt(w[1]));
			break;
		case "say":
			AudioInputStream wav = AudioSystem.getAudioInputStream(new File(w[1]));
			// Converts to 16-bit signed little-endian mono, keeping the file's sample rate.
			wav = AudioSystem.getAudioInputStream(new AudioFormat(wav.getFormat().getSampleRate(), 16, 1, true, false), wav);
			ShortBuffer pcm = ByteBuffer.wrap(wav.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
			short[] samples = new short[pcm.remaining()];
			pcm.get(samples);
			// The user waits until the character is idle, then speaks.
			while (view.getState() != MainActivity.STATE_IDLE1 && view.getState() != MainActivity.STATE_IDLE2) frames(1);
			said = ", states " + say(samples) + ", played " + played.size() + " bytes";
			break;
		case "shot":
			// Copies the last frame, then draws the layout's own views (index 1 on) over it,
			// shifting to each child's position because draw paints in the child's own
			// coordinates; PaintView at index 0 is skipped, since its picture is already screen.
			Bitmap shot = screen.copy(Bitmap.Config.ARGB_8888, true);
			Canvas c = new Canvas(shot);
			for (int i = 1; i < bg.getChildCount(); i++) {
				c.save();
				c.translate(bg.getChildAt(i).getLeft(), bg.getChildAt(i).getTop());
				bg.getChildAt(i).draw(c);
				c.restore();
			}
			try (FileOutputStream out = new FileOutputStream(w[1])) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
		// Runs any work posted to the main thread before returning.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Says pcm into the microphone, then silence; gives the states seen until any answer is over. */
	List<String> say(short[] pcm) throws Exception {
		// Both values are set under the same lock, so the microphone never sees the new speech
		// with an old index.
		synchronized (this) {
			speech = pcm;
			heard = 0;
		}
		played.reset();
		List<String> states = new ArrayList<>(List.of(state()));
		// Waits for the sound plus two silence spans at least: a 0.3 s tone gives 300 + 1200 =
		// 1500 ms, then keeps polling while Listen or Speak lasts.
		long end = System.currentTimeMillis() + pcm.length * 1000L / TalkBack.RATE + 2 * TalkBack.SILENCE_SPAN;
		while (System.currentTimeMillis() < end || view.getState() == MainActivity.STATE_LISTEN || view.getState() == MainActivity.STATE_SPEAK) {
			// Only changes of state are recorded, polled every 5 ms.
			if (!states.get(states.size() - 1).equals(state())) states.add(state());
			Thread.sleep(5);
		}
		return states;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.nextFrame();
			view.doDraw(new Canvas(screen));
		}
	}

	void touch(String x1, String y1, String x2, String y2) {
		long t = SystemClock.uptimeMillis();
		// onTouchEvent uses only DOWN and UP; the MOVE is handed on to the superclass.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, Float.parseFloat(x1), Float.parseFloat(y1), 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, Float.parseFloat(x2), Float.parseFloat(y2), 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, Float.parseFloat(x2), Float.parseFloat(y2), 0));
	}

	String state() throws Exception {
		for (Field f : MainActivity.class.getFields()) {
			// The name test must come first, because getInt on the long IDLE_SPAN or the float
			// TAP_SLOP would throw.
			if (f.getName().startsWith("STATE_") && f.getInt(null) == view.getState()) return f.getName().substring(6);
		}
		// Falls back to the bare number when no STATE_ constant matches.
		return "" + view.getState();
	}

	String frame() {
		Animation a = ReflectionHelpers.getField(view, "mAnimation");
		return a.getImagePath(ReflectionHelpers.<Integer>getField(view, "mCurrentFrame"));
	}

	/** The clips heard since the last call; SoundMan.stop() plays one at volume 0, which is not heard. */
	List<String> clips() throws Exception {
		List<String> clips = new ArrayList<>();
		// Checks every raw clip id and keeps only audible playbacks, then clears the pool so the
		// next call sees only new ones.
		for (Field f : R.raw.class.getFields()) {
			for (ShadowSoundPool.Playback p : sounds.getResourcePlaybacks(f.getInt(null))) {
				if (p.leftVolume > 0) clips.add(f.getName());
			}
		}
		sounds.clearPlayed();
		return clips;
	}

	/** One line: the state, the frame shown, the clips heard since the line before, a new Toast. */
	void report() throws Exception {
		String line = "state " + state() + ", frame " + frame() + ", clips " + clips();
		// The Toast count tells whether a new Toast appeared since the last report.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			line += ", toast \"" + ShadowToast.getTextOfLatestToast() + "\"";
		}
		line += said;
		said = "";
		System.out.println(line);
	}
}
