package com.garmerex.storm.lib.util;

import android.graphics.Bitmap;

public class BitmapUtil
{
	/**
	 * Scales the bitmap down to the width, keeping its ratio; a narrower bitmap is returned as it is
	 */
	public static Bitmap maxResizeToWidthRatio(Bitmap bitmap, int width)
	{
		if (bitmap.getWidth() <= width)
		{
			return bitmap;
		}

		int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
