/*
 * Wraps one shared Random, seeded from the bits of Math.random(), behind static helpers for
 * floats, bounded ints and booleans.
 */
package vu.de.gunni.hotspotscanner;

import java.util.Random;

public final class RandomUtil {

	private static final Random random = new Random(Double.doubleToLongBits(Math.random()));

	public static float nextFloat() {
		return random.nextFloat();
	}

	/**
	 * n must be positive; the result lies in 0 to n-1.
	 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	public static boolean nextBoolean() {
		return random.nextBoolean();
	}

}
