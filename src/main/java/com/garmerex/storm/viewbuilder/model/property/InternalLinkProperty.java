package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.Page;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;

/**
 * Url handler that finds "file" and calls the correct page
 */
@SuppressWarnings("unused")
public class InternalLinkProperty extends DestinationLinkProperty
{
	@Override
	public void handleClick(Context c)
	{
		/* Verify that we have a destination */
		if(TextUtils.isEmpty(getDestination()))
		{
			// Empty destinations show a toast and open nothing.
			Toast.makeText(c, "File not found", Toast.LENGTH_SHORT).show();
			return;
		}

		/* Load the destination */
		D.out("Loading %s", getDestination());

		/* Find the file to be used */
		Uri source = URIHelper.getUriForAutoFile(c, getDestination());
		// The type chosen below decides which activity the intent helper returns.
		PageDescriptor toLoad = new PageDescriptor();

		/* The source belongs to an app type */
		if(source.getScheme().equals("app://".replace("://", "")))
		{
			/* Set the properties */
			toLoad.setSrc(source.toString());
			toLoad.setType("NativePage");
		}
		/* An asset source */
		else
		{
			/* Set the src as the page */
			toLoad.setSrc(source.toString());

			/*
			 * Sort out which type
			 */
			if(Uri.parse(getDestination()).getHost().equals("content"))
			{
				toLoad.setType("_content");
			}
			else if (Uri.parse(getDestination()).getHost().equals("pages"))
			{
				/*
				 * The type is defined in the page so we must open the page to determine
				 * which object needs to be created
				 */
				String fileContent = BundleManager.getInstance().readFileAsString(c, source);
				// The file must be read and parsed to learn its class name, which makes this
				// branch slower than the others.
				Page page = ViewParser.buildGson(fileContent, Page.class);
				toLoad.setType(page.getClassName());
			}
		}

		Intent main = new Intent(c, ((StormApplication) c.getApplicationContext()).getIntentHelper().getActivityForPageDescriptor(c, toLoad));
		// The raw destination is passed on, not the resolved uri.
		main.putExtra("file_name", getDestination());
		c.startActivity(main);
	}

	@Override
	public String toString()
	{
		return "InternalLinkProperty(" +
			"super=" + super.toString() +
			")";
	}
}
