/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * blocking HTTP client built on java.net.HttpURLConnection.
 */
package net.callumtaylor.asynchttp;

import net.callumtaylor.asynchttp.obj.ConnectionInfo;
import net.callumtaylor.asynchttp.obj.entity.JsonEntity;
import net.callumtaylor.asynchttp.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts on the calling thread and returns the processed response body
 */
public class SyncHttpClient<T>
{
	private final String url;
	private ConnectionInfo connectionInfo = new ConnectionInfo();

	public SyncHttpClient(String url)
	{
		this.url = url;
	}

	/**
	 * Posts the entity to the url. Returns the processed body (the error body
	 * for non-2xx responses), or null if there was no body.
	 */
	public T post(JsonEntity entity, Processor<T> processor) throws IOException
	{
		ConnectionInfo info = new ConnectionInfo();
		connectionInfo = info;
		byte[] body = post(url, entity, info);
		return body == null ? null : processor.process(body);
	}

	public ConnectionInfo getConnectionInfo()
	{
		return connectionInfo;
	}

	/**
	 * Sends a POST request and fills in the info. Returns the response or error body, or null.
	 */
	static byte[] post(String address, JsonEntity entity, ConnectionInfo info) throws IOException
	{
		info.connectionUrl = address;
		HttpURLConnection conn = (HttpURLConnection)new URL(address).openConnection();

		try
		{
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);

			byte[] content = entity == null ? new byte[0] : entity.getContent();
			if (entity != null)
			{
				conn.setRequestProperty("Content-Type", entity.getContentType());
			}
			conn.setFixedLengthStreamingMode(content.length);

			OutputStream out = conn.getOutputStream();
			out.write(content);
			out.close();

			info.responseCode = conn.getResponseCode();
			InputStream in = info.responseCode / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null)
			{
				return null;
			}

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, read);
			}
			in.close();

			return bytes.size() == 0 ? null : bytes.toByteArray();
		}
		finally
		{
			conn.disconnect();
		}
	}
}
