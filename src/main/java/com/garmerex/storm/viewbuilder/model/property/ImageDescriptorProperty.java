/*
 * Holds one image path per screen density; Gson maps the JSON keys x0.75, x1, x1.5 and x2 onto
 * fields, since Java names can't contain dots.
 */
package com.garmerex.storm.viewbuilder.model.property;

import com.google.gson.annotations.SerializedName;

/**
 * Built on the principle of the DP paradigm for Android resources
 */
@SuppressWarnings("unused")
public class ImageDescriptorProperty extends Property
{
	/**
	 * Any density missing from the JSON reads as null here.
	 */
	@SerializedName("x0.75")
	private String x075;

	@SerializedName("x1")
	private String x1;

	@SerializedName("x1.5")
	private String x15;

	@SerializedName("x2")
	private String x2;

	public String getX075()
	{
		return x075;
	}

	public String getX1()
	{
		return x1;
	}

	public String getX15()
	{
		return x15;
	}

	public String getX2()
	{
		return x2;
	}
}
