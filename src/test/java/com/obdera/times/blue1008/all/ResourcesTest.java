/*
 * Checks R against the packaged resources and SoundMan against the raw clips.
 */
package com.obdera.times.blue1008.all;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void everyNameOfRHasItsNumberInTheApkAndTheLayoutHoldsEveryId() throws Exception {
		Resources res = app.getResources();
		for (Class<?> c : R.class.getClasses()) {
			for (Field f : c.getFields()) {
				// Every name in every inner class of R must be the entry name the resources give
				// for its number.
				assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
			}
		}
		View main = LayoutInflater.from(app).inflate(R.layout.main, null);
		for (Field f : R.id.class.getFields()) {
			// Inflating the main layout must find a view for every id in R.id.
			assertNotNull(f.getName(), main.findViewById(f.getInt(null)));
		}
	}

	@Test
	public void everySoundIdPlaysTheClipOfItsOwnName() throws Exception {
		SoundMan.getMan().initialize(app);
		SoundPool sp = ReflectionHelpers.getField(SoundMan.getMan(), "mSP");
		for (Field f : SoundMan.class.getFields()) {
			// The pool is cleared before each play, so only that play is checked.
			Shadows.shadowOf(sp).clearPlayed();
			SoundMan.getMan().play(f.getInt(null));
			// Dropping the three-character prefix of the SoundMan field name must give a raw clip
			// name; getField throws if there is none.
			int clip = R.raw.class.getField(f.getName().substring(3)).getInt(null);
			assertTrue(f.getName(), Shadows.shadowOf(sp).wasResourcePlayed(clip));
		}
	}
}
