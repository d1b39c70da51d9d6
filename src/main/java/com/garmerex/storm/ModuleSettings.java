package com.garmerex.storm;

/**
 * Module-level settings
 *
 */
public class ModuleSettings
{
    public final static String VERSION = "v1.7";

    /**
     * The app ID
     */
    public static String APP_ID = "STORM-1-1";

    /**
     * Base URL for the content
     */
    public static String CONTENT_BASE_URL = "";

    /**
     * Content version appended to the content base URL
     */
    public static String CONTENT_VERSION = "";
}
