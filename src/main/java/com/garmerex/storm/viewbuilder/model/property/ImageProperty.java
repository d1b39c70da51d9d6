/*
 * Resolves an image path for the app's current density from its descriptor, falling back to the x1
 * path.
 */
package com.garmerex.storm.viewbuilder.model.property;

import android.text.TextUtils;

import com.garmerex.storm.lib.Constants;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;

/**
 * Image property that has a src
 */
@SuppressWarnings("unused")
public class ImageProperty extends Property
{
	/** Image source */
	private ImageDescriptorProperty src;

	/**
	 * Get the image sources
	 */
	public String getSrc()
	{
		// Returns the path for StormApplication.getDensity() only when that path is non-empty; an
		// empty entry, or any other density, gives the x1 path. For example, at x1_50 with x15
		// empty, x1 is returned.
		return
			// X.75
			StormApplication.getDensity() == Constants.ContentDensity.x0_75 && !TextUtils.isEmpty(src.getX075()) ? src.getX075() :

				// X1.0
				StormApplication.getDensity() == Constants.ContentDensity.x1_00 && !TextUtils.isEmpty(src.getX1()) ? src.getX1() :

					// X1.5
					StormApplication.getDensity() == Constants.ContentDensity.x1_50 && !TextUtils.isEmpty(src.getX15()) ? src.getX15() :

						// X2.0
						StormApplication.getDensity() == Constants.ContentDensity.x2_00 && !TextUtils.isEmpty(src.getX2()) ? src.getX2() :

							// X1.0 Fallback
							src.getX1();
	}

	public String getFallbackSrc()
	{
		return this.src.getX1();
	}

	@Override
	public String toString()
	{
		return "ImageProperty(" +
			"src=" + getSrc() +
			")";
	}
}
