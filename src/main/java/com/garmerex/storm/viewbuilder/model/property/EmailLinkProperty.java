package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;

/**
 * Open an email application
 */
@SuppressWarnings("unused")
public class EmailLinkProperty extends MessageLinkProperty
{
	/**
	 * Throws if recipients or body is null.
	 */
	@Override
	public void handleClick(Context c)
	{
		/* Create an intent and set the recipients and body */
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, getRecipients());
		emailIntent.putExtra(Intent.EXTRA_TEXT, getBody().getContent().toString());
		c.startActivity(Intent.createChooser(emailIntent, "Send via"));
	}

	@Override
	public String toString()
	{
		return "EmailLinkProperty(" +
			")";
	}
}
