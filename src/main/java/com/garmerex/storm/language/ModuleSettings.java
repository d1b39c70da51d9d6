/*
 * Holds the language module's version string as a single constant.
 */
package com.garmerex.storm.language;

/**
 * Module-level settings
 *
 */
public class ModuleSettings
{
    public final static String VERSION = "v1.1";
}
