package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.model.property.TextStyleProperty;

/**
 * Builds the text style class that a JSON object's "class" names
 */
public class AttributeHelper extends ClassHelper<TextStyleProperty>
{
	public AttributeHelper()
	{
		super(TextStyleProperty.class, "com.garmerex.storm.viewbuilder.model.property");
	}
}
