/*
 * Drives MainActivity through a Phone and checks the state, the frame shown and the clips heard
 * after each kind of user input. Each test gets a freshly started Phone and stops it afterwards,
 * so the activity is resumed, TalkBack is listening and the surface is sized 480x800 before any
 * test body runs. Frames advance only when a test calls phone.frames, so frame counts in the
 * assertions are exact. Only the audio tests depend on real time, because TalkBack runs on its own
 * thread.
 */
package com.obdera.times.blue1008.all;

import static org.junit.Assert.*;

import android.view.SurfaceHolder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs through MainActivity as the app joins it, driven as the start command drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit builds a new test object for each test method, so no Phone state carries from one test
	 * to the next.
	 */
	private final Phone phone = new Phone();

	@Before
	public void start() {
		phone.start();
	}

	@After
	public void stop() {
		phone.stop();
	}

	/** The clips heard while the given frames pass, as "frame:clip", counted from frame 0. */
	private String clipsOver(int frames) throws Exception {
		// Steps one frame at a time so each clip is tagged with the frame in which it sounded;
		// phone.clips() clears what it returns, so no clip is counted twice.
		StringBuilder heard = new StringBuilder();
		for (int i = 0; i < frames; i++) {
			phone.frames(1);
			for (String clip : phone.clips()) heard.append(i).append(':').append(clip).append(' ');
		}
		// The trim drops the trailing space; with no clips the result is the empty string.
		return heard.toString().trim();
	}

	@Test
	public void startShowsBlankThenPrologueThenIdles() throws Exception {
		// The PaintView inserted at index 0 plus the seven views the layout holds.
		assertEquals(8, phone.bg.getChildCount());
		assertEquals(0, phone.activity.<android.view.ViewGroup>findViewById(R.id.AdsView).getChildCount());
		// Before any frame runs, onCreate has set the Blank state.
		assertEquals("BLANK prologue/kaichang000.jpg", phone.state() + " " + phone.frame());
		// Blank ends after one frame, and onAnimationEnd moves on to the Prologue.
		phone.frames(1);
		assertEquals("PROLOGUE prologue/kaichang_000.jpg", phone.state() + " " + phone.frame());
		// The Prologue sounds one clip at its frame 0, and after 45 frames the default branch of
		// onAnimationEnd moves to Idle1.
		assertEquals("0:kaichang000", clipsOver(45));
		assertEquals("IDLE1", phone.state());
	}

	@Test
	public void idle1RepeatsUntilTheTimerRunsOutThenIdle2PlaysOnce() throws Exception {
		// 46 frames is one Blank frame plus the 45 Prologue frames, which ends in Idle1.
		phone.frames(46);
		long entered = ReflectionHelpers.getField(phone.view, "mLastPlay");
		phone.frames(13);
		assertEquals("IDLE1", phone.state());
		// Thirteen frames is one full Idle1 loop, so Idle1 restarted itself; replaying the same
		// state must leave the entry time unchanged.
		assertEquals(entered, (long) ReflectionHelpers.getField(phone.view, "mLastPlay"));
		// Back-dates the entry time past IDLE_SPAN so the next Idle1 end sees it as expired
		// without a 5 s wait.
		ReflectionHelpers.setField(phone.view, "mLastPlay", entered - MainActivity.IDLE_SPAN - 1);
		phone.frames(13);
		assertEquals("IDLE2 idle2/kongxian 2_000.jpg", phone.state() + " " + phone.frame());
		phone.frames(35);
		// Idle2 plays once, for 35 frames, then returns to Idle1, and the change of state restarts
		// the timer.
		assertEquals("IDLE1", phone.state());
		assertFalse(phone.view.isExpired(MainActivity.IDLE_SPAN));
	}

	@Test
	public void actionButtonsPlayTheirActionAtOnceWithClipsAtKeyFramesThenIdle() throws Exception {
		String[] folders = { "action1/jita", "action2/lanqiu", "action3/moshu", "action4/shuijiao", "action5/tiaoyue" };
		for (int i = 0; i < 5; i++) {
			// Seven frames is not enough to finish an action, so each press must replace the
			// running action at once.
			phone.frames(7);
			phone.run("press btnAct" + (i + 1));
			assertEquals("ACTION " + folders[i] + "_000.jpg", phone.state() + " " + phone.frame());
		}
		// Drops the clips of the earlier actions so only the last action (btnAct5) is counted.
		phone.clips();
		assertEquals("0:tiaoyue000 3:tiaoyue003 18:tiaoyue018 35:tiaoyue035", clipsOver(65));
		assertEquals("IDLE1", phone.state());
	}

	@Test
	public void tapsPlayTheBodyPartWhereTheyLandByThirdsAndHalves() throws Exception {
		// On 480x800 the thirds fall at about 266.7 and 533.3, so 266 is head and 267 and 533 are
		// belly; the half falls at 240, so 239 is the left foot and 240 the right. The swipe moves
		// exactly 30 px, which is still within TAP_SLOP, so it counts as a tap where it began, on
		// the head.
		String[] taps = { "tap 100 266", "tap 100 267", "tap 100 533", "tap 239 534", "tap 240 534", "swipe 100 100 130 100" };
		String[] shown = { "head/motou", "belly/moduzi", "belly/moduzi", "feet/mozoujiao", "feet2/moyoujiao", "head/motou" };
		for (int i = 0; i < taps.length; i++) {
			phone.run(taps[i]);
			assertEquals(taps[i], "TOUCH " + shown[i] + "_000.jpg", phone.state() + " " + phone.frame());
		}
		// Left foot, whose clip sounds at frame 1; nine frames finish it and return to Idle1.
		phone.run("tap 100 700");
		assertEquals("1:mozoujiao_001", clipsOver(9));
		assertEquals("IDLE1", phone.state());
	}

	@Test
	public void horizontalDragsTurnTheCharacterAndOthersDoNothing() throws Exception {
		// A 31 px move is past TAP_SLOP and mostly horizontal with dx > 0, so get_TurnLeft plays,
		// showing turnr images.
		phone.run("swipe 100 400 131 400");
		assertEquals("TOUCH turnr/youhuaping_000.jpg", phone.state() + " " + phone.frame());
		assertEquals("0:youhuaping000", clipsOver(9));
		// Here dx = -250 and dy = 50: still mostly horizontal, so get_TurnRight plays with the
		// zouhuaping clip.
		phone.run("swipe 300 400 50 450");
		assertEquals("TOUCH turnl/youhuaping_000.jpg", phone.state() + " " + phone.frame());
		assertEquals("0:zouhuaping000", clipsOver(9));
		// dy = 300 outweighs dx = 20, so no branch plays anything and the Idle1 reached after the
		// turn stays.
		phone.run("swipe 100 100 120 400");
		assertEquals("IDLE1", phone.state());
	}

	private short[] tone(int amplitude) {
		// 0.3 s of samples alternating between +amplitude and -amplitude, so every sample is
		// exactly as loud as amplitude; LOUD crosses the >= threshold and LOUD - 1 does not.
		short[] pcm = new short[3 * TalkBack.RATE / 10];
		for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
		return pcm;
	}

	@Test
	public void aLoudSoundIsListenedToThenSpokenBack() throws Exception {
		// TalkBack only starts Listen from an idle state, so the test reaches Idle1 first.
		phone.frames(46);
		short[] pcm = tone(TalkBack.LOUD);
		assertEquals(List.of("IDLE1", "LISTEN", "SPEAK", "IDLE1"), phone.say(pcm));
		// The tone is exactly three reads of RATE/10 = 2205 samples, so loudEnd lands at its last
		// byte and none of the silence after it is played back.
		ByteBuffer kept = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		kept.asShortBuffer().put(pcm);
		assertArrayEquals(kept.array(), phone.played.toByteArray());
	}

	@Test
	public void quietSoundsAndSoundsDuringAnActionAreNotListenedTo() throws Exception {
		phone.frames(46);
		assertEquals(List.of("IDLE1"), phone.say(tone(TalkBack.LOUD - 1)));
		phone.run("press btnAct1");
		// Frames are not stepped here, so the action is still running for the whole sound and
		// TalkBack ignores it.
		assertEquals(List.of("ACTION"), phone.say(tone(TalkBack.LOUD)));
		assertEquals(0, phone.played.size());
	}

	@Test
	public void tipShowsAHint() throws Exception {
		phone.run("press btnTip");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("tap"));
		// Showing the hint changes no state, and no frame has run since start.
		assertEquals("BLANK", phone.state());
	}

	@Test
	public void theSurfaceStartsAndStopsTheDrawingThread() throws Exception {
		Thread first = ReflectionHelpers.getField(phone.view, "mThread");
		assertTrue(first.isAlive());
		// The surface callbacks start and stop PaintView's drawing thread; creating the surface
		// again must give a new thread.
		for (SurfaceHolder.Callback c : phone.holder.getCallbacks()) c.surfaceDestroyed(phone.holder);
		first.join(1000);
		assertFalse(first.isAlive());
		for (SurfaceHolder.Callback c : phone.holder.getCallbacks()) c.surfaceCreated(phone.holder);
		Thread second = ReflectionHelpers.getField(phone.view, "mThread");
		assertTrue(second != first && second.isAlive());
	}
}
