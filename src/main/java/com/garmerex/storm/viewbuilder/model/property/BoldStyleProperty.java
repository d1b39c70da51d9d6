package com.garmerex.storm.viewbuilder.model.property;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

/**
 * A range property defines a start point and the number of characters that a bold should be applied
 * to
 */
public class BoldStyleProperty extends TextStyleProperty
{

	@Override
	public String toString()
	{
		return "BoldStyleProperty(" +
			")";
	}

	/**
	 * Range is start plus length; start 2, length 3 bolds characters 2 to 4. An out of bounds
	 * range makes setSpan throw.
	 */
	@Override
	public CharSequence applyStyle(CharSequence content)
	{
		/* Create the styled string using a spannable */
		Spannable out = new SpannableStringBuilder(content);

		/* Assign the style */
		out.setSpan(
			new StyleSpan(Typeface.BOLD),
			getRange().getStart(),
			getRange().getStart() + getRange().getLength(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		// Returns a new spannable, so earlier spans on the input are kept and chained.
		return out;
	}
}
