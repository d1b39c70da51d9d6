package com.garmerex.storm.viewbuilder.model.property;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/**
 * A range property defines a start point and the number of characters that a colour should be applied
 * to
 */
@SuppressWarnings("unused")
public class ColourStyleProperty extends TextStyleProperty
{
	/**
	 * The colour to use
	 */
	private ColourProperty colour;

	@Override
	public String toString()
	{
		return "ColourStyleProperty(" +
			"colour=" + getColour() +
			")";
	}

	public ColourProperty getColour()
	{
		return colour;
	}


	/**
	 * Throws if colour is null, since it is dereferenced without a check.
	 */
	@Override
	public CharSequence applyStyle(CharSequence content)
	{
		/* Create the styled string using a spannable */
		Spannable out = new SpannableStringBuilder(content);

		/* Assign the style */
		out.setSpan(
			new ForegroundColorSpan(colour.getAsInt()),
			getRange().getStart(),
			getRange().getStart() + getRange().getLength(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		// Start 0, length 5 colours the first five characters; past the end throws.
		return out;
	}
}
