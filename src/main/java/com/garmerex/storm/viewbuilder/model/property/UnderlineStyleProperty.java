package com.garmerex.storm.viewbuilder.model.property;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

/**
 * A range property defines a start point and the number of characters that a underline should be applied
 * to
 */
public class UnderlineStyleProperty extends TextStyleProperty
{

	@Override
	public String toString()
	{
		return "UnderlineStyleProperty(" +
			")";
	}

	/**
	 * Start 2, length 2 underlines characters 2 and 3; ranges out of bounds throw.
	 */
	@Override
	public CharSequence applyStyle(CharSequence content)
	{
		/* Create the styled string using a spannable */
		Spannable out = new SpannableStringBuilder(content);

		/* Assign the style */
		out.setSpan(
			new UnderlineSpan(),
			getRange().getStart(),
			getRange().getStart() + getRange().getLength(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);

		return out;
	}
}
