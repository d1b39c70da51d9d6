package com.garmerex.storm.viewbuilder.model.property;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

/**
 * A range property defines a start point and the number of characters that a strikethrough should be applied
 * to
 */
public class StrikethroughStyleProperty extends TextStyleProperty
{

	@Override
	public String toString()
	{
		return "StrikethroughStyleProperty(" +
			")";
	}

	/**
	 * Start 0, length 3 strikes the first three characters.
	 */
	@Override
	public CharSequence applyStyle(CharSequence content)
	{
		/* Create the styled string using a spannable */
		Spannable out = new SpannableStringBuilder(content);

		/* Assign the style */
		out.setSpan(
			new StrikethroughSpan(),
			getRange().getStart(),
			getRange().getStart() + getRange().getLength(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		// A new spannable each call lets styles stack through TextProperty.
		return out;
	}
}
