package valrarix._engine20;

import java.util.Random;

public class GlobalRand {
	private static final Random random = new Random();

	/** A random float between the two bounds, given in either order. */
	public static float floatRange(float from, float to) {
		return Math.min(from, to) + random.nextFloat() * Math.abs(to - from);
	}

	public static boolean flipCoin() {
		return random.nextBoolean();
	}
}
