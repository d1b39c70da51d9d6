package com.garmerex.storm.viewbuilder.model.property;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

/**
 * A range property defines a start point and the number of characters that a italic should be applied
 * to
 */
public class ItalicStyleProperty extends TextStyleProperty
{

	@Override
	public String toString()
	{
		return "ItalicStyleProperty(" +
			")";
	}

	/**
	 * Start 1, length 4 italicises characters 1 to 4; ranges out of bounds throw.
	 */
	@Override
	public CharSequence applyStyle(CharSequence content)
	{
		/* Create the styled string using a spannable */
		Spannable out = new SpannableStringBuilder(content);

		/* Assign the style */
		out.setSpan(
			new StyleSpan(Typeface.ITALIC),
			getRange().getStart(),
			getRange().getStart() + getRange().getLength(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		// Wraps the input, so spans applied by earlier styles survive.
		return out;
	}
}
