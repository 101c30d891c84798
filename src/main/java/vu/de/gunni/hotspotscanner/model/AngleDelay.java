/*
 * Holds a float angle and an int delay, both set once in the constructor, with no setters.
 */
package vu.de.gunni.hotspotscanner.model;

public final class AngleDelay {
	
	private float angle;
	private int delay;

	public AngleDelay(float angle, int delay) {
		this.angle = angle;
		this.delay = delay;
	}
	
	public final float getAngle() {
		return this.angle;
	}
	
	public final int getDelay() {
		return this.delay;
	}
	
	@Override
	public final String toString() {
		// %f prints six decimals in the default locale, for example "angle: 1.500000 - delay: 20".
		return String.format("angle: %f - delay: %d", angle, delay);
	}

}
