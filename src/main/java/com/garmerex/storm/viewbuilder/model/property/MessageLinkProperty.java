package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;

import java.util.Arrays;

/**
 * Base link for messages sent to a list of recipients
 */
@SuppressWarnings("unused")
public class MessageLinkProperty extends ShareLinkProperty
{
	/** The message recipients */
	private String[] recipients;

	/**
	 * May be null if absent from the source data; subclasses index it directly.
	 */
	public String[] getRecipients()
	{
		return recipients;
	}

	/**
	 * Empty override, so message links do nothing unless a subclass handles the click.
	 */
	@Override
	public void handleClick(Context c)
	{
	}

	@Override
	public String toString()
	{
		return "MessageLinkProperty(" +
			"recipients=" + Arrays.deepToString(getRecipients()) +
			")";
	}
}
