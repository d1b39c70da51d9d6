/*
 * Holds a quiz page's questions, the badge a win earns, and the message and related links for a
 * win and for a loss; the fields have only getters.
 */
package com.garmerex.storm.viewbuilder.model;

import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;
import com.garmerex.storm.viewbuilder.model.property.BadgeProperty;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

/**
 * A quiz: its questions, the badge a win earns, and the texts and links of the results
 */
public class QuizPage extends Page
{
	private QuizQuestion[] children;
	private BadgeProperty badge;
	private TextProperty winMessage;
	private TextProperty loseMessage;
	private LinkProperty[] winRelatedLinks;
	private LinkProperty[] loseRelatedLinks;

	/**
	 * Narrows the inherited return type to QuizQuestion[], so callers get questions without a
	 * cast.
	 */
	@Override
	public QuizQuestion[] getChildren()
	{
		return children;
	}

	public BadgeProperty getBadge()
	{
		return badge;
	}

	public TextProperty getWinMessage()
	{
		return winMessage;
	}

	public TextProperty getLoseMessage()
	{
		return loseMessage;
	}

	public LinkProperty[] getWinRelatedLinks()
	{
		return winRelatedLinks;
	}

	public LinkProperty[] getLoseRelatedLinks()
	{
		return loseRelatedLinks;
	}
}
