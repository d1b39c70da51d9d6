/*
 * Pairs a button's text label with the link it triggers; toString prints both through their own
 * toString methods.
 */
package com.garmerex.storm.viewbuilder.model.property;

@SuppressWarnings("unused")
public class ButtonProperty extends Property
{
    private TextProperty title;

    private LinkProperty link;

    public TextProperty getTitle()
    {
        return title;
    }

    public LinkProperty getLink()
    {
        return link;
    }

	@Override
	public String toString()
	{
		return "ButtonProperty(" +
			"title=" + getTitle() +
			", link=" + getLink() +
			")";
	}
}
