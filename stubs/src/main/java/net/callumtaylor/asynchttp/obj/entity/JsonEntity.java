/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * a JSON request body.
 */
package net.callumtaylor.asynchttp.obj.entity;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/**
 * Request body made from a Gson element, sent as UTF-8 application/json
 */
public class JsonEntity
{
	private final byte[] content;

	public JsonEntity(JsonElement json)
	{
		content = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
	}

	public byte[] getContent()
	{
		return content;
	}

	public String getContentType()
	{
		return "application/json";
	}
}
