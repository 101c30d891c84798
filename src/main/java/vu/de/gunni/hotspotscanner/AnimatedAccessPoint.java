/*
 * Wraps an access point with a signal level that moves from a starting value to a target in equal
 * steps, one step per animate() call, and defines the order used for display.
 */
package vu.de.gunni.hotspotscanner;

import android.graphics.Region;

public final class AnimatedAccessPoint extends AccessPoint implements Comparable
{
	public int targetLevel;
	public float currentLevel;
	private int stepsRemaining;
	private float stepSize;
	public Region hitRegion;
	
	public AnimatedAccessPoint(AccessPoint copy_from, int target_level, int current_level)
	{
		super(copy_from);
		bssid = copy_from.bssid;
		ssid = copy_from.ssid;
		capabilities = copy_from.capabilities;
		frequency = copy_from.frequency;

		// Equal levels leave stepsRemaining at 0, so animate() does nothing. Example: a draw of
		// 0.6 gives range 0.8 and 12 steps, and going from -80 to -50 then moves 2.5 dB per step.
		if(target_level != current_level)
		{
			final int MAX_STEPS = 15;
			final double SPREAD = 0.5;
			double range = RandomUtil.nextFloat() * SPREAD + 0.5;
			stepsRemaining = (int)(range * MAX_STEPS);
			stepSize = (float)(target_level - current_level) / stepsRemaining;
		}
		level = current_level;
		targetLevel = target_level;
		currentLevel = current_level;
	}

	public final boolean animate()
	{
		boolean animated = false;
		// Each call adds one step and rounds the result into level; false means the level has
		// stopped moving.
		if(stepsRemaining > 0)
		{
			currentLevel += stepSize;
			level = Math.round(currentLevel);
			stepsRemaining -= 1;
			animated = true;
		}

		return animated;
	}

	/**
	 * Two 2.4 GHz entries (band 0) order by target level, two 5 GHz entries (band 1) by channel
	 * then level, and entries of different bands put 2.4 GHz first.
	 */
	@Override
	public final int compareTo(final Object _rhs)
	{
		final AnimatedAccessPoint rhs = (AnimatedAccessPoint) _rhs;
		int diff = 0;

		if(0 == band && 0 == rhs.band)
		{
			diff = targetLevel - rhs.targetLevel;
		}
		else
		{
			if(1 == band && 1 == rhs.band)
			{
				if(channel == rhs.channel)
					diff = targetLevel - rhs.targetLevel;
				else
					diff = channel - rhs.channel;
			}
			else
				diff = band - rhs.band;
		}
		
		return diff;
	}
}
