package com.garmerex.storm.viewbuilder.model.property;

import com.garmerex.storm.viewbuilder.ModuleSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Property that handles dynamic text content
 */
@SuppressWarnings("unused")
public class TextProperty extends Property
{
	/** This is used to deserialize */
	@SerializedName("content")
	private String contentStr;

	/**
	 * Starts as null, so the first getContent builds it from contentStr and its styles.
	 */
	@Expose
	private transient CharSequence content;

	/** Text style array */
	private TextStyleProperty[] attributes;

	@Override
	public String toString()
	{
		return "TextProperty(" +
			"contentStr=" + contentStr +
			", content=" + getContent() +
			", attributes=" + Arrays.deepToString(getAttributes()) +
			")";
	}

	public TextStyleProperty[] getAttributes()
	{
		return attributes;
	}

	/**
	 * Replaces contentStr with a localised value only when a language manager is set.
	 */
	public void finishedInflate()
	{
		/*
		 * Pass the content through the language module if enabled
		 */
		if(ModuleSettings.MODULE_LANGUAGE_ENABLED && ModuleSettings.MODULE_LANGUAGE_MANAGER != null)
		{
			// The key is swapped for its translated value; any cached content is not rebuilt.
			contentStr = ModuleSettings.MODULE_LANGUAGE_MANAGER.getValue(contentStr);
		}

	}

	/**
	 * Get the styled string
	 */
	public CharSequence getContent()
	{
		// Styles are only built when content is null, which it is until they are first applied.
		if(content == null)
		{
			applyStyles();
		}

		return content;
	}

	/**
	 * Internal method to convert the string and attributes into a CharSequence
	 */
	public void applyStyles()
	{
		/* Assign the content */
		content = contentStr;

		/* Check we have styles */
		if(attributes != null)
		{
			/* Go through each property and apply its style to the content string, chaining results */
			for(TextStyleProperty p : attributes)
			{
				// Each style wraps the previous result, so spans accumulate in array order.
				content = p.applyStyle(content);
			}
		}

		/* Check to see if the content is null */
		content = content == null ? "" : content;
	}
}
