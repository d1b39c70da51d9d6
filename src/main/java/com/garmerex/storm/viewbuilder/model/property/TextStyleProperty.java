package com.garmerex.storm.viewbuilder.model.property;

/**
 * Base style property, defines the range a style is applied to
 */
public class TextStyleProperty extends Property
{
	/** The range that this style should be applied to */
	private RangeProperty range;

	/**
	 * Get the range
	 */
	public RangeProperty getRange()
	{
		return this.range;
	}

	/**
	 * Apply the style to a charsequence
	 */
	public CharSequence applyStyle(CharSequence content)
	{
		// The base class applies no style and returns the input unchanged.
		return content;
	}

	@Override
	public String toString()
	{
		return "TextStyleProperty(" +
			"range=" + getRange() +
			")";
	}
}
