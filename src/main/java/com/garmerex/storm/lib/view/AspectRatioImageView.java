/*
 * Measures its height from the width it is given and the drawable's own aspect ratio, and falls
 * back to ImageView's measuring when there is no drawable with a positive width.
 */
package com.garmerex.storm.lib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width by the ratio of its picture
 */
public class AspectRatioImageView extends ImageView
{
	public AspectRatioImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Drawable drawable = getDrawable();

		if (drawable == null || drawable.getIntrinsicWidth() <= 0)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math: width 300 with a 400 by 200 drawable gives 300 * 200 / 400 = 150. The mode
		// of the width spec is not used.
		setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
	}
}
