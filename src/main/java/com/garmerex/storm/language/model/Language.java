package com.garmerex.storm.language.model;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of one language file, by key
 */
public class Language
{
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * Parses a language file, an object of key to text; null gives an empty language
	 */
	public static Language parse(JsonElement json)
	{
		Language language = new Language();

		if (json != null && json.isJsonObject())
		{
			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
			{
				language.values.put(entry.getKey(), entry.getValue().getAsString());
			}
		}

		return language;
	}

	public boolean hasValue(String key)
	{
		return values.containsKey(key);
	}

	/**
	 * The text of the key, or the key itself when it has none, so text that is no key passes
	 * through unchanged
	 */
	public String getValue(String key)
	{
		return hasValue(key) ? values.get(key) : key;
	}
}
