package valrarix._engine20;

import android.os.SystemClock;

/** Frame timing from the uptime clock. */
public class GlobalTime {
	/** Seconds since the previous updateTime. */
	public float sTimeDelta;
	/** The current time in milliseconds. */
	public long msTimeCurrent;

	public GlobalTime() {
		reset();
	}

	/** Restarts the delta from now, so time spent paused is not counted. */
	public void reset() {
		msTimeCurrent = SystemClock.uptimeMillis();
		sTimeDelta = 0f;
	}

	public void updateTime() {
		long now = SystemClock.uptimeMillis();
		sTimeDelta = (now - msTimeCurrent) / 1000f;
		msTimeCurrent = now;
	}
}
