package com.garmerex.storm.stats;

/**
 * This class will provide settings and options for this module.
 */
public class ModuleSettings
{
	/**
	 * Version of this module
	 */
	public static final String VERSION = "v1.1.1";

	/**
	 * Enable the modules functionality
	 * @see #MODULE_GANALYTICS_ENABLED
	 */
	public static boolean MODULE_STATS_ENABLED = true;

	/**
	 * Enable integration with Google Analytics
	 * @see #MODULE_STATS_ENABLED
	 */
	public static boolean MODULE_GANALYTICS_ENABLED = true;

	/**
	 * URL of the stats endpoint
	 */
	public static String STATS_BASE_URL = "";

	/**
	 * Stats endpoint version
	 */
	public static String STATS_VERSION = "";
}
