/*
 * Read-only badge data: an id, three text properties and an icon. Nothing here assigns the fields,
 * so unset ones read as null, or 0 for the id.
 */
package com.garmerex.storm.viewbuilder.model.property;

@SuppressWarnings("unused")
public class BadgeProperty extends Property
{
	private int id;
	private TextProperty title;
	private TextProperty completion;
	private ImageProperty icon;
	private TextProperty shareMessage;

	public int getId()
	{
		return this.id;
	}
	
	public TextProperty getTitle()
	{
		return this.title;
	}

	public TextProperty getCompletion()
	{
		return this.completion;
	}
	
	public ImageProperty getIcon()
	{
		return this.icon;
	}

	public TextProperty getShareMessage()
	{
		return this.shareMessage;
	}
}
