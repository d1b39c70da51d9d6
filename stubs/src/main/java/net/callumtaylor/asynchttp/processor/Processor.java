/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * turns a response body into a value.
 */
package net.callumtaylor.asynchttp.processor;

/**
 * Converts raw response bytes into an object of type T
 */
public interface Processor<T>
{
	public T process(byte[] body);
}
