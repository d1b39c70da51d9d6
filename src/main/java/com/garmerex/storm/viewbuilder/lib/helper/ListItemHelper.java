package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.lib.view.sview.ListItem;

/**
 * Builds the list item class that a JSON object's "class" names
 */
public class ListItemHelper extends ClassHelper<ListItem>
{
	public ListItemHelper()
	{
		super(ListItem.class, "com.garmerex.storm.viewbuilder.lib.view.sview");
	}
}
