package com.garmerex.storm.viewbuilder.model.property;

/**
 * A range property defines a start point and the number of characters that a text style should be applied
 * to
 */
@SuppressWarnings("unused")
public class RangeProperty extends Property
{
	/**
	 * Start is a character offset and length a count; span end is start + length.
	 */
	private int start;
	private int length;

	public int getStart()
	{
		return this.start;
	}

	public int getLength()
	{
		return this.length;
	}

	@Override
	public String toString()
	{
		return "RangeProperty(" +
			"start=" + getStart() +
			", length=" + getLength() +
			")";
	}
}
