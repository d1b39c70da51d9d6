/*
 * Deserializes a TextProperty with a separate static Gson that only knows the text style adapter,
 * so styles in the JSON are built by their class name. The built text is then finished and its
 * styles are applied before it is returned.
 */
package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.model.property.TextProperty;
import com.garmerex.storm.viewbuilder.model.property.TextStyleProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds a text, passes it through the language module and applies its styles
 */
public class TextHelper implements JsonDeserializer<TextProperty>
{
	private static final Gson gson = new GsonBuilder().registerTypeAdapter(TextStyleProperty.class, new AttributeHelper()).create();

	@Override
	public TextProperty deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		TextProperty text = gson.fromJson(json, TextProperty.class);
		text.finishedInflate();
		text.applyStyles();

		return text;
	}
}
