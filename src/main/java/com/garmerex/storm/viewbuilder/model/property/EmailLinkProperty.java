package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;

/**
 * Open an email application
 */
@SuppressWarnings("unused")
public class EmailLinkProperty extends MessageLinkProperty
{
	/**
	 * Does nothing, overriding the share behaviour inherited from MessageLinkProperty.
	 */
	@Override
	public void handleClick(Context c)
	{}

	@Override
	public String toString()
	{
		return "EmailLinkProperty(" +
			")";
	}
}
