package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.garmerex.storm.stats.ModuleSettings;
import com.garmerex.storm.stats.lib.manager.StatsManager;

@SuppressWarnings("unused")
public class EmergencyLinkProperty extends LinkProperty
{
	/**
	 * Falls back to "999" when no preference is stored.
	 */
	@Override
	public void handleClick(final Context c)
	{
		/*
		 * Grab the emergency number from the preferences
		 */
		String emergencyNumber = PreferenceManager
			.getDefaultSharedPreferences(c).getString("emergency_number", "999");

		try
		{
			Intent dialIntent = new Intent(Intent.ACTION_VIEW);
			// Spaces are stripped so a stored "0 1 2" dials as "012".
			dialIntent.setData(Uri.parse("tel://" + emergencyNumber.trim().replace(" ", "")));
			// A failure to start the dialer is shown and records no stats event.
			c.startActivity(dialIntent);
		}
		catch(Exception e)
		{
			Toast.makeText(c, "Could not make the call", Toast.LENGTH_SHORT).show();
			return;
		}

		/*
		 * Register using stats module if enabled
		 */
		if(ModuleSettings.MODULE_STATS_ENABLED)
		{
			StatsManager.getInstance().registerEvent(getPageName(), "Emergency number", emergencyNumber);
		}
	}

	@Override
	public String toString()
	{
		return "EmergencyLinkProperty(" +
			")";
	}
}
