package com.garmerex.storm.crashreporting.model;

/**
 * Device/Application settings to submit to the {@link CrashReport}
 *
 */
public class Settings
{
	/**
	 * The version of the application
	 */
	public static String VERSION = "";

	/**
	 * The version code of the application
	 */
	public static String VERSION_CODE = "";

	/**
	 * The package name of the application
	 */
	public static String PACKAGE_NAME = "";

	/**
	 * The device ID of the device
	 */
	public static String DEVICE_ID = "";

	/**
	 * The screen size of the device
	 */
	public static String SCREEN_SIZE = "";

	/**
	 * The screen density of the device
	 */
	public static String SCREEN_DENSITY = "";

	/**
	 * The density that Storm will load content for
	 */
	public static String CONTENT_DENSITY = "";
}
