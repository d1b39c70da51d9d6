package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;

/**
 * A DestinationLinkProperty, handles clicks to do with destination (URI etc.)
 */
@SuppressWarnings("unused")
public class DestinationLinkProperty extends LinkProperty
{
	/** The destination parameter for this link */
	private String destination;

	/**
	 * Get the destination
	 */
	public String getDestination()
	{
		// May be null or empty; subclasses check this before using it.
		return destination;
	}

	/**
	 * Intentionally does nothing; subclasses decide how the destination is opened.
	 */
	@Override
	public void handleClick(Context c)
	{}

	@Override
	public String toString()
	{
		return "DestinationLinkProperty(" +
			"super=" + super.toString() +
			", destination=" + getDestination() +
			")";
	}
}
