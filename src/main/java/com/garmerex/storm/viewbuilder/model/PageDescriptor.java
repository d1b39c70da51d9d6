package com.garmerex.storm.viewbuilder.model;

import android.content.Context;
import android.net.Uri;

import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.property.TabBarItem;

/**
 * Points at a page by its address and type, with the tab that shows it
 */
public class PageDescriptor
{
	private String src;
	private String type;
	private TabBarItem tabBarItem;

	public String getSrc()
	{
		return src;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public TabBarItem getTabBarItem()
	{
		return tabBarItem;
	}

	/**
	 * Reads and parses the page that src addresses
	 */
	public Page loadPage(Context context)
	{
		return ViewParser.buildGson(BundleManager.getInstance().readFileAsJson(context, Uri.parse(src)), Page.class);
	}
}
