/*
 * Build constants for the free edition: its package, the full edition's package, a log tag and the
 * preferences name.
 */
package valrarix.snowfall_free;

public class VersionDefinition {
	final static String TAG = "snowfall";
	final static String FULL_VERSION_PACKAGE = "valrarix.snowfall";
	final static String PACKAGE_NAME = "valrarix.snowfall_free";
	final static String SHARED_PREFS_NAME = "WallpaperPrefs";
	final static boolean IS_FREE_VERSION = true;
}
