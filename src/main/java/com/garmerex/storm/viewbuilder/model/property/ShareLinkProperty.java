package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;

/**
 * Share link property, allows content to be shared from the button
 */
public class ShareLinkProperty extends LinkProperty
{
	/** The share content */
	private TextProperty body;

	public TextProperty getBody()
	{
		return body;
	}

	@Override
	public void handleClick(Context c)
	{
		// Throws if body is null, since content is read without a check.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, body.getContent().toString());
		shareIntent.setType("text/plain");
		// Always shows a chooser titled "Share", even when only one app can handle it.
		c.startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	@Override
	public String toString()
	{
		return "ShareLinkProperty(" +
			"body=" + getBody() +
			")";
	}
}
