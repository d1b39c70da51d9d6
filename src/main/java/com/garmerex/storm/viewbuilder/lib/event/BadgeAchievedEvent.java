package com.garmerex.storm.viewbuilder.lib.event;

import com.garmerex.storm.viewbuilder.model.property.BadgeProperty;

/**
 * Posted on the bus when a quiz is won
 */
public class BadgeAchievedEvent
{
	private final BadgeProperty badge;

	public BadgeAchievedEvent(BadgeProperty badge)
	{
		this.badge = badge;
	}

	public BadgeProperty getBadge()
	{
		return badge;
	}
}
