package com.garmerex.storm.viewbuilder.model.property;

/**
 * A zone of a picture, the polygon of its coordinates relative to the picture's size (0 to 1)
 */
public class ZoneProperty extends Property
{
	/**
	 * The corners, each an x and a y
	 */
	private float[][] coordinates;

	/**
	 * Whether the point lies inside the polygon, counting the crossings of a ray from it
	 */
	public boolean contains(float x, float y)
	{
		boolean inside = false;

		for (int i = 0, j = coordinates.length - 1; i < coordinates.length; j = i++)
		{
			float[] a = coordinates[i];
			float[] b = coordinates[j];

			if ((a[1] > y) != (b[1] > y) && x < (b[0] - a[0]) * (y - a[1]) / (b[1] - a[1]) + a[0])
			{
				inside = !inside;
			}
		}

		return inside;
	}
}
