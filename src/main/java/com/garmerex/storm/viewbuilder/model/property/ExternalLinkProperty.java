package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garmerex.storm.stats.ModuleSettings;
import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.activity.WebViewActivity;

/**
 * Preforms a destination link but uses the web view client
 */
@SuppressWarnings("unused")
public class ExternalLinkProperty extends DestinationLinkProperty
{
	/**
	 * Opens the destination in the in-app web view rather than an outside browser.
	 */
	@Override
	public void handleClick(Context c)
	{
		/* Verify that we have a destination */
		if(TextUtils.isEmpty(getDestination()))
		{
			// Empty or null destinations do nothing and record no stats.
			return;
		}

		Intent browserIntent = new Intent(c, WebViewActivity.class);
		// The receiving activity reads the address from the "file_name" extra.
		browserIntent.putExtra("file_name", getDestination());
		c.startActivity(browserIntent);

		/*
		 * Register using stats module if enabled
		 */
		if(ModuleSettings.MODULE_STATS_ENABLED)
		{
			StatsManager.getInstance().registerEvent(getPageName(), "External link", getDestination());
		}
	}

	@Override
	public String toString()
	{
		return "ExternalLinkProperty(" +
			")";
	}
}
