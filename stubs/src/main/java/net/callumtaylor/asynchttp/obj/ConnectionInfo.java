/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * details of the last HTTP response.
 */
package net.callumtaylor.asynchttp.obj;

/**
 * Holds the URL and status code of a finished request
 */
public class ConnectionInfo
{
	public String connectionUrl;
	public int responseCode;

	@Override public String toString()
	{
		return "ConnectionInfo [connectionUrl=" + connectionUrl + ", responseCode=" + responseCode + "]";
	}
}
