package com.garmerex.storm.lib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size and density of the screen
 */
public class Dimension
{
	private final DisplayMetrics metrics;

	public Dimension(Context context)
	{
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Width in pixels
	 */
	public int getScreenWidth()
	{
		return metrics.widthPixels;
	}

	/**
	 * Height in pixels
	 */
	public int getScreenHeight()
	{
		return metrics.heightPixels;
	}

	/**
	 * Logical density, 1.0 on a 160 dpi screen
	 */
	public float getScreenDensity()
	{
		return metrics.density;
	}
}
