package com.garmerex.storm.viewbuilder.model.property;

import android.graphics.Color;

/**
 * A colour of red, green and blue from 0 to 255, and an alpha from 0 to 1
 */
@SuppressWarnings("unused")
public class ColourProperty extends Property
{
	private int r;
	private int g;
	private int b;
	private float a = 1f;

	public int getAsInt()
	{
		return Color.argb(Math.round(a * 255), r, g, b);
	}

	@Override
	public String toString()
	{
		return "ColourProperty(" +
			"r=" + r +
			", g=" + g +
			", b=" + b +
			", a=" + a +
			")";
	}
}
