package com.garmerex.lib;

/**
 * Constants
 */
public class Constants
{
    /**
     * Relative folder name for cached files, written with a trailing slash so names can be
     * appended directly.
     */
    public static final String CACHE_FILES = "files/";
}
