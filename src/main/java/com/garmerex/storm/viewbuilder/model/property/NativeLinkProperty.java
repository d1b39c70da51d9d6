package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;

/**
 * Url handler that opens a native page
 */
@SuppressWarnings("unused")
public class NativeLinkProperty extends DestinationLinkProperty
{
	@Override
	public void handleClick(Context c)
	{
		/* Verify that we have a destination */
		if(TextUtils.isEmpty(getDestination()))
		{
			// Empty destinations show a toast instead of opening anything.
			Toast.makeText(c, "File not found", Toast.LENGTH_SHORT).show();
			return;
		}

		/* Find the file to be used */
		PageDescriptor toLoad = new PageDescriptor();

		/* Set the src as the page */
		toLoad.setSrc(getDestination());

		/*
		 * The source belongs to a native type
		 */
		toLoad.setType("NativePage");

		Intent main = new Intent(c, ((StormApplication) c.getApplicationContext()).getIntentHelper().getActivityForPageDescriptor(c, toLoad));
		// The target activity reads the page from this extra.
		main.putExtra("file_name", getDestination());
		c.startActivity(main);
	}

	@Override
	public String toString()
	{
		return "NativeLinkProperty(" +
			"super=" + super.toString() +
			")";
	}
}
