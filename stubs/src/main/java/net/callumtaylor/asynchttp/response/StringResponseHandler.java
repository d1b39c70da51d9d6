/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * response handler that keeps the body as a string.
 */
package net.callumtaylor.asynchttp.response;

import java.nio.charset.StandardCharsets;

/**
 * Reads the body as a UTF-8 string
 */
public abstract class StringResponseHandler extends AsyncHttpResponseHandler<String>
{
	@Override public String process(byte[] body)
	{
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}
}
