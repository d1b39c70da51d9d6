package com.garmerex.storm.viewbuilder.model;

/**
 * A base type with the adapter that builds it from JSON
 */
public class JsonTypeAdapter<T>
{
	private final Class<T> type;

	private final Object adapter;

	public JsonTypeAdapter(Class<T> type, Object adapter)
	{
		this.type = type;
		this.adapter = adapter;
	}

	public Class<T> getType()
	{
		return type;
	}

	public Object getAdapter()
	{
		return adapter;
	}
}
