/*
 * Static debug logger: both out methods write to the Android debug log under one tag, and only
 * while the flag is set, which it is until setDebugMode(false) is called.
 */
package com.garmerex.storm.lib;

import android.util.Log;

/**
 * Debug log, printed only in debug mode
 */
public class D
{
	private static final String TAG = "Storm";

	private static boolean debugMode = true;

	public static void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}

	public static void out(Object message)
	{
		if (debugMode)
		{
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void out(String format, Object... args)
	{
		if (debugMode)
		{
			Log.d(TAG, String.format(format, args));
		}
	}
}
