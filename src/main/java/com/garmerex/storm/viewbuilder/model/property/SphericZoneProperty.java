package com.garmerex.storm.viewbuilder.model.property;

/**
 * Spheric zone property, defines a spheric zone
 */
public class SphericZoneProperty extends ZoneProperty
{
	/**
	 * Unit is whatever the source data uses; defaults to 0.
	 */
	private int radius;

	public int getRadius()
	{
		return this.radius;
	}
}
