/*
 * Common base type for the property models, making each of them Serializable; toString prints an
 * empty Property().
 */
package com.garmerex.storm.viewbuilder.model.property;

import java.io.Serializable;

/**
 * Base class for all properties
 */
@SuppressWarnings("unused")
public class Property implements Serializable
{
	@Override
	public String toString()
	{
		return "Property(" +
			")";
	}
}
