/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * response handler that parses the body as JSON.
 */
package net.callumtaylor.asynchttp.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Parses the body with Gson; an empty or invalid body gives null content
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler<JsonElement>
{
	@Override public JsonElement process(byte[] body)
	{
		if (body == null || body.length == 0)
		{
			return null;
		}

		try
		{
			JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			return json.isJsonNull() ? null : json;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
