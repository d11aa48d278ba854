/*
 * Tests Animation on its own: key-frame clips and image paths.
 */
package com.obdera.times.blue1008.all.g2d;

import static org.junit.Assert.*;

import android.media.SoundPool;
import com.obdera.times.blue1008.all.R;
import com.obdera.times.blue1008.all.SoundMan;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

	@Test
	public void keyFrameClipsFireInOrderAndOnlyTheLastFiresAgain() {
		SoundMan.getMan().initialize(RuntimeEnvironment.getApplication());
		ShadowSoundPool sp = Shadows.shadowOf((SoundPool) ReflectionHelpers.getField(SoundMan.getMan(), "mSP"));
		// The Action2 clips in key-frame order.
		int[] clips = { R.raw.lanqiu_003, R.raw.lanqiu_011, R.raw.lanqiu_019, R.raw.lanqiu_027, R.raw.lanqiu_043 };
		Animation a = Animation.get_Action2();
		List<String> fired = new ArrayList<>();
		// Two passes over every frame expect each clip once, at its own frame, in the first pass,
		// and in the second only the last clip, at frame 43.
		for (int loop = 0; loop < 2; loop++) {
			for (int frame = 0; frame < a.getTotalFrames(); frame++) {
				a.playSound(frame);
				for (int k = 0; k < clips.length; k++) {
					if (sp.wasResourcePlayed(clips[k])) fired.add(loop + ":" + frame + ":" + k);
				}
				sp.clearPlayed();
			}
		}
		assertEquals(List.of("0:3:0", "0:11:1", "0:19:2", "0:27:3", "0:43:4", "1:43:4"), fired);
	}

	@Test
	public void imagePathTakesTheFrameNumber() {
		assertEquals("action2/lanqiu_005.jpg", Animation.get_Action2().getImagePath(5));
		// A space in the file name is kept as it stands.
		assertEquals("idle2/kongxian 2_012.jpg", Animation.get_Idle2().getImagePath(12));
		// Listen has a single image with no frame number.
		assertEquals("listen/ting.jpg", Animation.get_Listen().getImagePath(0));
	}
}
