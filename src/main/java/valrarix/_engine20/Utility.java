package valrarix._engine20;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TimeZone;

public class Utility {
	/**
	 * The last known latitude and longitude. Without one (no fix, or the location permission
	 * missing) the longitude follows the time zone, at a middle latitude.
	 */
	public static double[] getLastGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			for (String provider : lm.getProviders(false)) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null) return new double[] { l.getLatitude(), l.getLongitude() };
				} catch (SecurityException e) {
					break;
				}
			}
		}
		double longitude = TimeZone.getDefault().getRawOffset() / 3600000.0 * 15.0;
		return new double[] { 45.0, longitude };
	}

	/** The text of res/raw/<name>. */
	static String readRaw(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("Cannot read res/raw/" + name, e);
		}
	}
}
