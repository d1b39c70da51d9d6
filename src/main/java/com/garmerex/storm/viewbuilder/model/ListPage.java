package com.garmerex.storm.viewbuilder.model;

import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;

/**
 * A page of list rows: groups and list items
 */
public class ListPage extends Page
{
	private BaseView[] children;

	@Override
	public BaseView[] getChildren()
	{
		return children;
	}

	public void setChildren(BaseView[] children)
	{
		this.children = children;
	}
}
