/*
 * Builds the wallpaper's settings screen from R.xml.settings, stored in the shared preferences
 * file "WallpaperPrefs", and attaches click handlers to its entries. Each of the six light-color
 * entries gets its own PrefButtonColorListener holding that entry's default color string, and the
 * snow-noise entry gets a slider listener. A reset entry writes every color default back in a
 * single commit, leaving the noise setting untouched.
 */
package valrarix.snowfall_free;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine20.BaseWallpaperSettingsActivity;

public class WallpaperSettings extends BaseWallpaperSettingsActivity {
	/**
	 * Noise default kept as a string, like the other stored values here; 7 falls inside the 0 to
	 * 10 bounds passed to the slider listener below.
	 */
	static final String DEFAULT_NOISE = "7";
	
	/**
	 * Each color listener is built with the default string resource of the one preference key it
	 * is attached to.
	 */
	PrefButtonColorListener lightColorListener,
							light1ColorListener,
							light2ColorListener,
							light3ColorListener,
							light4ColorListener,
							xmasLightColorListener;
	PrefDefaultColorsListener defaultColorsListener;
	PrefButtonSliderListener noiseSliderListener;
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Resources rs = context.getResources();
		
        // Must run before addPreferencesFromResource so the inflated preferences read and write
        // the "WallpaperPrefs" file rather than the default preferences file.
        getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		
		addPreferencesFromResource(R.xml.settings);
        
        // Each key looked up here must exist in R.xml.settings, since findPreference returns null
        // for an unknown key.
        Preference p = getPreferenceScreen().findPreference("pref_lightcolor");
        lightColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_lightcolor_default));
        p.setOnPreferenceClickListener(lightColorListener);
        
        p = getPreferenceScreen().findPreference("pref_lightcolor1");
        light1ColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_lightcolor1_default));
        p.setOnPreferenceClickListener(light1ColorListener);
        
        p = getPreferenceScreen().findPreference("pref_lightcolor2");
        light2ColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_lightcolor2_default));
        p.setOnPreferenceClickListener(light2ColorListener);
        
        p = getPreferenceScreen().findPreference("pref_lightcolor3");
        light3ColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_lightcolor3_default));
        p.setOnPreferenceClickListener(light3ColorListener);
        
        p = getPreferenceScreen().findPreference("pref_lightcolor4");
        light4ColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_lightcolor4_default));
        p.setOnPreferenceClickListener(light4ColorListener);
        
        p = getPreferenceScreen().findPreference("pref_xmaslightcolor");
        xmasLightColorListener = new PrefButtonColorListener(rs.getString(R.string.pref_xmaslightcolor_default));
        p.setOnPreferenceClickListener(xmasLightColorListener);
        
        p = getPreferenceScreen().findPreference("pref_defaultcolors");
        defaultColorsListener = new PrefDefaultColorsListener();
        p.setOnPreferenceClickListener(defaultColorsListener);
        
        p = getPreferenceScreen().findPreference("pref_snownoise");
        // Given DEFAULT_NOISE, the numbers 0 and 10, and the labels "0" and "10" for the noise
        // preference.
        noiseSliderListener = new PrefButtonSliderListener(rs.getString(R.string.pref_snownoise), DEFAULT_NOISE, 0, 10, "0", "10");
        p.setOnPreferenceClickListener(noiseSliderListener);
    }
	
	protected void onResume() {
		super.onResume();
    }
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Resets only the six color keys; "pref_snownoise" keeps its current value.
	 */
	private class PrefDefaultColorsListener implements Preference.OnPreferenceClickListener {
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
        	Resources rs = context.getResources();
        	// The preference's own SharedPreferences, which is the "WallpaperPrefs" file chosen in
        	// onCreate.
        	SharedPreferences prefs = preference.getSharedPreferences();
			SharedPreferences.Editor e = prefs.edit();
	        e.putString("pref_lightcolor", rs.getString(R.string.pref_lightcolor_default));
        	e.putString("pref_lightcolor1", rs.getString(R.string.pref_lightcolor1_default));
        	e.putString("pref_lightcolor2", rs.getString(R.string.pref_lightcolor2_default));
        	e.putString("pref_lightcolor3", rs.getString(R.string.pref_lightcolor3_default));
        	e.putString("pref_lightcolor4", rs.getString(R.string.pref_lightcolor4_default));
        	e.putString("pref_xmaslightcolor", rs.getString(R.string.pref_xmaslightcolor_default));
			// commit writes synchronously, so the reset values are stored before the click
			// returns; returning true marks the click as handled.
			e.commit();
        	
			return true;
		}
	}
}
