package com.garmerex.storm.viewbuilder.lib.parser;

import com.garmerex.storm.viewbuilder.ModuleSettings;
import com.garmerex.storm.viewbuilder.model.JsonTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/**
 * Builds view models from the bundle's JSON
 */
public class ViewParser
{
	/**
	 * A Gson with every view adapter of the module registered
	 */
	public static Gson getGsonBuilder()
	{
		GsonBuilder builder = new GsonBuilder();

		for (JsonTypeAdapter adapter : ModuleSettings.MODULE_VIEW_ADAPTERS)
		{
			builder.registerTypeAdapter(adapter.getType(), adapter.getAdapter());
		}

		return builder.create();
	}

	public static <T> T buildGson(JsonElement json, Class<T> type)
	{
		return getGsonBuilder().fromJson(json, type);
	}

	public static <T> T buildGson(String json, Class<T> type)
	{
		return getGsonBuilder().fromJson(json, type);
	}
}
