package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.garmerex.storm.stats.ModuleSettings;
import com.garmerex.storm.stats.lib.manager.StatsManager;

/**
 * Open a URI
 */
@SuppressWarnings("unused")
public class UriLinkProperty extends DestinationLinkProperty
{
	@Override
	public void handleClick(Context c)
	{
		try
		{
			String destination = getDestination();
			if(getDestination().startsWith("tel://"))
			{
				destination = getDestination().replace("//", "");
			}

			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(destination));
			c.startActivity(browserIntent);

			/*
			 * Register using stats module if enabled
			 */
			if(ModuleSettings.MODULE_STATS_ENABLED)
			{
				// Only logged after startActivity succeeds; a failure, such as a null destination,
				// is shown instead.
				StatsManager.getInstance().registerEvent(getPageName(), "URI Link", getDestination());
			}
		}
		catch(Exception e)
		{
			Toast.makeText(c, "Could not open the link", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public String toString()
	{
		return "UriLinkProperty(" +
			")";
	}
}
