/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * reads a response body as a UTF-8 string.
 */
package net.callumtaylor.asynchttp.processor;

import java.nio.charset.StandardCharsets;

/**
 * Processes the response body into a UTF-8 string
 */
public class StringProcessor implements Processor<String>
{
	@Override public String process(byte[] body)
	{
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}
}
