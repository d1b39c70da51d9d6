package com.garmerex.storm.viewbuilder.model;

/**
 * A page of tabs, each tab a page of its own
 */
public class TabbedPage extends Page
{
	private PageDescriptor[] pages;

	public PageDescriptor[] getPages()
	{
		return pages;
	}
}
