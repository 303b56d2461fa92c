/*
 * Checks TimeOfDay against real places and against a fixed timetable. London's midsummer sunrise
 * and sunset must be within three minutes. North of the Arctic Circle in late June the sun must
 * stay at or above the horizon all day. With a 6:00 to 18:00 day, the phase, blend target and
 * blend amount are checked at chosen minutes.
 */
package valrarix.skymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class TimeOfDayTest {

	@Test
	public void sunriseAndSunsetInLondonAtMidsummer() {
		// The 21st of June at noon in London's zone, so the zone offset includes summer time.
		TimeOfDay tod = timeTable(51.5074f, -0.1278f, "Europe/London", 21);
		// 04:43 and 21:21 British Summer Time.
		assertEquals(4 * 60 + 43, tod.sunrise, 3);
		assertEquals(21 * 60 + 21, tod.sunset, 3);
	}

	@Test
	public void polarDayNorthOfTheArcticCircleInLateJune() {
		TimeOfDay tod = timeTable(70f, 23.7f, "Europe/Oslo", 25);

		tod.update(12 * 60, true);
		// With sunAlwaysUp, every minute is DAY blending toward DAY with no amount.
		assertPhase(tod, TimeOfDay.DAY, TimeOfDay.DAY, 0f);
		for (int minute = 0; minute < 24 * 60; minute++) {
			tod.update(minute, true);
			assertTrue("sun below the horizon at minute " + minute, tod.getSunPosition() >= 0f);
		}
	}

	@Test
	public void phasesBlendOnlyAroundSunriseAndSunset() {
		TimeOfDay tod = new TimeOfDay();
		tod.fakeTimeTable(6 * 60, 18 * 60);

		// The rise window opens at 5:30, so midnight has sinceRise 1110 and 330 minutes left. 1 -
		// 330/60 clamps to 0. Midnight is halfway through the 12 hours after sunset, so the sun is
		// at -sin(pi/2) = -1.
		tod.update(0, true);
		assertPhase(tod, TimeOfDay.NIGHT, TimeOfDay.RISE, 0f);
		assertEquals(-1f, tod.getSunPosition(), 0.001f);

		// At 6:00 the 5:30 to 6:30 rise window has 30 of its 60 minutes left, which gives 1 -
		// 30/60 = 0.5.
		tod.update(6 * 60, true);
		assertPhase(tod, TimeOfDay.RISE, TimeOfDay.DAY, 0.5f);
		assertEquals(0f, tod.getSunPosition(), 0.001f);

		// Noon is 6 hours into the 12-hour day, so the sun is at sin(pi * 6/12) = 1.
		tod.update(12 * 60, true);
		assertPhase(tod, TimeOfDay.DAY, TimeOfDay.SET, 0f);
		assertEquals(1f, tod.getSunPosition(), 0.001f);

		// At 17:00 sinceRise is 1020 - 330 = 690. Set starts at 720, 30 minutes away, so day is
		// halfway into set.
		tod.update(17 * 60, true);
		assertPhase(tod, TimeOfDay.DAY, TimeOfDay.SET, 0.5f);

		// At 18:29 sinceRise is 779. Night begins at 780, and one minute left gives 1 - 1/60.
		tod.update(18 * 60 + 29, true);
		assertPhase(tod, TimeOfDay.SET, TimeOfDay.NIGHT, 59 / 60f);
	}

	/** The time table at the place on the given day of June 2025, at noon in the zone. */
	static TimeOfDay timeTable(float latitude, float longitude, String zone, int juneDay) {
		Calendar date = new GregorianCalendar(TimeZone.getTimeZone(zone));
		// clear drops the current time's fields, so only the date and time set next count.
		date.clear();
		date.set(2025, Calendar.JUNE, juneDay, 12, 0);
		TimeOfDay tod = new TimeOfDay();
		tod.calculateTimeTable(latitude, longitude, date);
		return tod;
	}

	static void assertPhase(TimeOfDay tod, int main, int blend, float amount) {
		assertEquals(main, tod.getMainIndex());
		assertEquals(blend, tod.getBlendIndex());
		assertEquals(amount, tod.getBlendAmount(), 0.001f);
	}
}
