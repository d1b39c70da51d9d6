/*
 * ExceptionHandler.register joins CRASH_BASE_URL and CRASH_VERSION to form the crash report URL.
 */
package com.garmerex.storm.crashreporting;

/**
 * Module-level settings
 *
 */
public class ModuleSettings
{
    public final static String VERSION = "v1.1";

    public static String CRASH_BASE_URL = "";
    public static String CRASH_VERSION = "";
}
