package com.garmerex.storm.lib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Constants
 */
public class Constants
{
	/**
	 * Relative folder name for cached files, written with a trailing slash so names can be
	 * appended directly.
	 */
	public static final String CACHE_FILES = "files/";

	/**
	 * The image densities the content is delivered in, keyed as the image descriptors name them
	 */
	public enum ContentDensity
	{
		x0_75("x0.75"),
		x1_00("x1"),
		x1_50("x1.5"),
		x2_00("x2");

		private final String density;

		ContentDensity(String density)
		{
			this.density = density;
		}

		public String getDensity()
		{
			return density;
		}

		/**
		 * Picks the content density for the display's density: ldpi gets x0.75, mdpi x1, hdpi
		 * x1.5 and anything denser x2.
		 */
		public static ContentDensity getDensityForSize(Context context)
		{
			int dpi = context.getResources().getDisplayMetrics().densityDpi;

			if (dpi <= DisplayMetrics.DENSITY_LOW)
			{
				return x0_75;
			}
			else if (dpi <= DisplayMetrics.DENSITY_MEDIUM)
			{
				return x1_00;
			}
			else if (dpi <= DisplayMetrics.DENSITY_HIGH)
			{
				return x1_50;
			}

			return x2_00;
		}
	}
}
