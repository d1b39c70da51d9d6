/*
 * Stand-in for Google Analytics' com.google.analytics.tracking.android.Tracker,
 * an analytics service that is not rebuilt here: it only logs what it is given.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Logs views and events instead of sending them
 */
public class Tracker
{
	public void sendView(String view)
	{
		Log.d(EasyTracker.TAG, "sendView " + view);
	}

	public void sendEvent(String category, String action, String label, Long value)
	{
		Log.d(EasyTracker.TAG, "sendEvent " + category + " / " + action + " / " + label + " / " + value);
	}
}
