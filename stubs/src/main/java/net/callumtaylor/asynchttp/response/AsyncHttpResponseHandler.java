/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * common base of the asynchronous response handlers.
 */
package net.callumtaylor.asynchttp.response;

import net.callumtaylor.asynchttp.obj.ConnectionInfo;

/**
 * Holds the connection info and the processed content of a response.
 * {@link #onSuccess()} is called on the main thread for 2xx responses.
 */
public abstract class AsyncHttpResponseHandler<E>
{
	private ConnectionInfo connectionInfo = new ConnectionInfo();
	private E content;

	public ConnectionInfo getConnectionInfo()
	{
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo info)
	{
		connectionInfo = info;
	}

	public E getContent()
	{
		return content;
	}

	public void setContent(E content)
	{
		this.content = content;
	}

	/**
	 * Turns the raw response body into the content type
	 */
	public abstract E process(byte[] body);

	/**
	 * Called on the main thread when the request got a 2xx response
	 */
	public abstract void onSuccess();
}
