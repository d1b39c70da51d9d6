package com.garmerex.storm.viewbuilder.model;

/**
 * The app entry of app.json
 */
public class App
{
	/**
	 * Address of the entry page
	 */
	private String vector;

	public String getVector()
	{
		return vector;
	}
}
