/*
 * Drives the wallpaper settings screen under Robolectric and checks that each setting reaches both
 * the shared preferences and the renderer. Each test starts from a freshly set-up settings
 * activity and opens a preference's dialog through its click listener. It then moves the dialog's
 * sliders and presses OK. Finally it reads the result back from the prefs or from a renderer built
 * on the same application context.
 */
package valrarix.snowfall_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	WallpaperSettings settings;
	SharedPreferences prefs;
	IsolatedRenderer renderer;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so its preferences and
		// click listeners exist before any test uses them.
		settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		prefs = settings.getSharedPreferences("WallpaperPrefs", 0);
		renderer = new IsolatedRenderer(settings.getApplicationContext());
	}

	AlertDialog click(String key) {
		Preference p = settings.findPreference(key);
		// The listener is called directly, and the dialog it shows is then fetched as the latest
		// one Robolectric recorded.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the OK handler posted, so the value is stored
		// before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void set(AlertDialog dialog, int id, int progress) {
		((SeekBar) dialog.findViewById(id)).setProgress(progress);
	}

	@Test
	public void colourButtonStoresTheChosenColourThatTheRendererReads() {
		AlertDialog dialog = click("pref_lightcolor");
		set(dialog, R.id.hue, 120);
		set(dialog, R.id.saturation, 100);
		set(dialog, R.id.value, 100);
		set(dialog, R.id.alpha, 255);
		ok(dialog);

		// Hue 120 at full saturation and value is pure green, so red and blue should be 0 and
		// green 1. Alpha 255 maps to 1.
		SceneTest.assertColour(0f, 1f, 0f, renderer.pref_lightColor.x, renderer.pref_lightColor.y, renderer.pref_lightColor.z);
		assertEquals(1f, renderer.pref_lightColor.a, 0.01f);
	}

	@Test
	public void resetStoresAllSixDefaults() {
		String[] keys = { "pref_lightcolor", "pref_lightcolor1", "pref_lightcolor2", "pref_lightcolor3", "pref_lightcolor4", "pref_xmaslightcolor" };
		int[] defaults = { R.string.pref_lightcolor_default, R.string.pref_lightcolor1_default, R.string.pref_lightcolor2_default,
				R.string.pref_lightcolor3_default, R.string.pref_lightcolor4_default, R.string.pref_xmaslightcolor_default };
		SharedPreferences.Editor e = prefs.edit();
		// Every key first gets a non-default value, so the check after reset cannot pass on values
		// that were already there.
		for (String key : keys) e.putString(key, "0.1,0.2,0.3,0.4");
		e.commit();

		Preference reset = settings.findPreference("pref_defaultcolors");
		reset.getOnPreferenceClickListener().onPreferenceClick(reset);
		for (int i = 0; i < keys.length; i++) assertEquals(settings.getString(defaults[i]), prefs.getString(keys[i], null));
	}

	@Test
	public void noiseSliderStoresItsValueAndTheRendererFollows() {
		AlertDialog dialog = click("pref_snownoise");
		assertEquals(WallpaperSettings.DEFAULT_NOISE,
				String.valueOf(((SeekBar) dialog.findViewById(R.id.SliderBar)).getProgress()));
		set(dialog, R.id.SliderBar, 3);
		ok(dialog);

		assertEquals("3", prefs.getString("pref_snownoise", null));
		// The stored progress 3 should reach the renderer's static field as 0.3, one tenth of it.
		assertEquals(0.3f, IsolatedRenderer.pref_snowNoise, 0.001f);
	}

	@Test
	public void listChangeReachesTheRunningRenderer() {
		((ListPreference) settings.findPreference("pref_snowdensity")).setValue("0");
		// Only the list value is set, with no dialog involved, yet the renderer created in open()
		// is expected to follow. Density 0 should also clear its snow flag.
		assertEquals(0, renderer.pref_snowDensity);
		assertFalse(renderer.pref_useSnow);
	}
}
