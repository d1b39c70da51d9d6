/*
 * Stand-in for Google Analytics' com.google.analytics.tracking.android.EasyTracker,
 * an analytics service that is not rebuilt here: it only logs what it is given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

/**
 * Singleton tracker entry point. Nothing is sent anywhere.
 */
public class EasyTracker
{
	static final String TAG = "EasyTracker";

	private static EasyTracker instance;
	private static Tracker tracker;

	private EasyTracker()
	{
	}

	public static synchronized EasyTracker getInstance()
	{
		if (instance == null)
		{
			instance = new EasyTracker();
		}

		return instance;
	}

	public static synchronized Tracker getTracker()
	{
		if (tracker == null)
		{
			tracker = new Tracker();
		}

		return tracker;
	}

	public void setContext(Context context)
	{
		Log.d(TAG, "setContext " + context);
	}

	public void dispatch()
	{
		Log.d(TAG, "dispatch");
	}
}
