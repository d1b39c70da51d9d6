package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.model.property.LinkProperty;

/**
 * Builds the link class that a JSON object's "class" names
 */
public class LinkHelper extends ClassHelper<LinkProperty>
{
	public LinkHelper()
	{
		super(LinkProperty.class, "com.garmerex.storm.viewbuilder.model.property");
	}
}
