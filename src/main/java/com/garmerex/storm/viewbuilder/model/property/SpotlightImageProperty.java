package com.garmerex.storm.viewbuilder.model.property;

/**
 * An Animation image property with the added capability of being linkable
 */
@SuppressWarnings("unused")
public class SpotlightImageProperty extends AnimationImageProperty
{
	/** Spotlight text */
	private TextProperty text;

	/** Link */
	private LinkProperty link;

	public TextProperty getText()
	{
		return text;
	}

	/**
	 * May be null; callers must check before calling handleClick.
	 */
	public LinkProperty getLink()
	{
		return link;
	}

	@Override
	public String toString()
	{
		return "SpotlightImageProperty(" +
			"text=" + getText() +
			", link=" + getLink() +
			")";
	}
}
