package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;

/**
 * LinkProperty, Base class for all links
 */
@SuppressWarnings("unused")
public class LinkProperty extends Property
{
	/** Unique page name of the page that this link was clicked from */
	private String pageName;

	/** The title of the link */
	private TextProperty title;

	/**
	 * Get the title of the link
	 */
	public TextProperty getTitle()
	{
		return title;
	}

	/**
	 * Get the page name that this link was clicked from
	 */
	public String getPageName()
	{
		return pageName;
	}

	/**
	 * Set by the caller so stats events can name the page the click came from.
	 */
	public void setPageName(String pageName)
	{
		this.pageName = pageName;
	}

	/**
	 * Handle click to be implemented by each subclass
	 */
	public void handleClick(Context c)
	{}

	@Override
	public String toString()
	{
		return "LinkProperty(" +
			"super=" + super.toString() +
			", title=" + getTitle() +
			", pageName=" + getPageName() +
			")";
	}
}
