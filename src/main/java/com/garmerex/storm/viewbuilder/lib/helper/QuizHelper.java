package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;

/**
 * Builds the quiz question class that a JSON object's "class" names
 */
public class QuizHelper extends ClassHelper<QuizQuestion>
{
	public QuizHelper()
	{
		super(QuizQuestion.class, "com.garmerex.storm.viewbuilder.lib.view.squiz");
	}
}
