package valrarix.skymanager;

import java.util.Calendar;

/**
 * Sunrise and sunset for a place, and from them the phase of the day (night, rise, day, set)
 * at a given minute, the phase it blends toward and the sun's height.
 */
public class TimeOfDay {
	public static final int NIGHT = 0, RISE = 1, DAY = 2, SET = 3;
	private static final int DAY_MINUTES = 24 * 60;
	/** Sunrise and sunset each last this long, half before and half after the moment. */
	private static final int TRANSITION = 60;

	int sunrise = 6 * 60;
	int sunset = 18 * 60;
	/** Set where the sun stays above the horizon all day: the whole day is day. */
	boolean sunAlwaysUp;

	private int mainIndex = DAY;
	private int blendIndex = SET;
	private float blendAmount;
	private float sunPosition;

	/** Today's sunrise and sunset, in minutes of the local day, at this place. */
	public void calculateTimeTable(float latitude, float longitude) {
		calculateTimeTable(latitude, longitude, Calendar.getInstance());
	}

	/** Sunrise and sunset on the day of date, in minutes of the day in date's time zone (NOAA's equations). */
	public void calculateTimeTable(float latitude, float longitude, Calendar date) {
		double gamma = 2.0 * Math.PI / 365.0 * (date.get(Calendar.DAY_OF_YEAR) - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
				- 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
		double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
				- 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
				- 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
		double lat = Math.toRadians(latitude);
		double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(lat) * Math.cos(decl))
				- Math.tan(lat) * Math.tan(decl);
		// Below -1 the sun stays up all day. Above 1 it stays down, and sunrise meets sunset.
		sunAlwaysUp = cosHa < -1.0;
		double ha = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosHa))));
		double zoneMinutes = (date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET)) / 60000.0;
		sunrise = wrap((int) Math.round(720 - 4 * (longitude + ha) - eqTime + zoneMinutes));
		sunset = wrap((int) Math.round(720 - 4 * (longitude - ha) - eqTime + zoneMinutes));
	}

	/** Sets sunrise and sunset, in minutes of the day. */
	public void fakeTimeTable(int sunrise, int sunset) {
		this.sunrise = wrap(sunrise);
		this.sunset = wrap(sunset);
		sunAlwaysUp = false;
	}

	/**
	 * Works out the phase at minutesOfDay. Each phase blends toward the next over its last
	 * TRANSITION minutes when blend is true.
	 */
	public void update(int minutesOfDay, boolean blend) {
		if (sunAlwaysUp) {
			// sunrise then lies at solar midnight, where the sun is lowest: its height runs from 0 there to 1 at noon.
			mainIndex = blendIndex = DAY;
			blendAmount = 0f;
			sunPosition = (float) Math.sin(Math.PI * wrap(minutesOfDay - sunrise) / DAY_MINUTES);
			return;
		}
		int dayLength = wrap(sunset - sunrise);
		// Phase starts, in minutes after the start of sunrise: rise, day, set, night, and the next rise.
		int setStart = Math.max(TRANSITION, dayLength);
		int[] starts = { 0, TRANSITION, setStart, Math.min(setStart + TRANSITION, DAY_MINUTES), DAY_MINUTES };
		int[] phases = { RISE, DAY, SET, NIGHT };
		int sinceRise = wrap(minutesOfDay - (sunrise - TRANSITION / 2));
		int p = 0;
		while (sinceRise >= starts[p + 1]) p++;

		mainIndex = phases[p];
		blendIndex = phases[(p + 1) % 4];
		float left = starts[p + 1] - sinceRise;
		blendAmount = blend ? Math.max(0f, Math.min(1f, 1f - left / TRANSITION)) : 0f;

		int t = wrap(minutesOfDay - sunrise);
		if (t < dayLength) {
			sunPosition = (float) Math.sin(Math.PI * t / dayLength);
		} else {
			sunPosition = (float) -Math.sin(Math.PI * (t - dayLength) / (DAY_MINUTES - dayLength));
		}
	}

	private static int wrap(int minutes) {
		return ((minutes % DAY_MINUTES) + DAY_MINUTES) % DAY_MINUTES;
	}

	public int getMainIndex() {
		return mainIndex;
	}

	public int getBlendIndex() {
		return blendIndex;
	}

	public float getBlendAmount() {
		return blendAmount;
	}

	/** The sun's height: 1 at midday, 0 at sunrise and sunset, down to -1 in the middle of the night. */
	public float getSunPosition() {
		return sunPosition;
	}
}
