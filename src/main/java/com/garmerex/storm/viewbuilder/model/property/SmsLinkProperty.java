package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Open an sms application
 */
@SuppressWarnings("unused")
public class SmsLinkProperty extends MessageLinkProperty
{
	/**
	 * No recipients, a null or empty array, does nothing.
	 */
	@Override
	public void handleClick(Context c)
	{
		/* Check that we actually get any recipients */
		if(getRecipients() != null && getRecipients().length > 0)
		{
			/* Create and intent and set the recipients and body */
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + getRecipients()[0]));
			sendIntent.putExtra("sms_body", getBody().getContent().toString());
			c.startActivity(sendIntent);
		}
	}

	@Override
	public String toString()
	{
		return "SmsLinkProperty(" +
			")";
	}
}
