/*
 * Stand-in for the net.callumtaylor.asynchttp library, which no registry serves:
 * background HTTP client built on java.net.HttpURLConnection.
 */
package net.callumtaylor.asynchttp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.callumtaylor.asynchttp.obj.ConnectionInfo;
import net.callumtaylor.asynchttp.obj.entity.JsonEntity;
import net.callumtaylor.asynchttp.response.AsyncHttpResponseHandler;

/**
 * Posts on a new background thread and calls the handler's onSuccess() on the
 * main thread for 2xx responses. Failures are only logged.
 */
public class AsyncHttpClient
{
	private static final String TAG = "AsyncHttpClient";

	private final String baseUrl;

	public AsyncHttpClient(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	public <E> void post(final String path, final JsonEntity entity, final AsyncHttpResponseHandler<E> handler)
	{
		final String url = baseUrl + (path == null ? "" : path);

		new Thread(new Runnable()
		{
			@Override public void run()
			{
				try
				{
					ConnectionInfo info = new ConnectionInfo();
					byte[] body = SyncHttpClient.post(url, entity, info);

					if (handler == null)
					{
						return;
					}

					handler.setConnectionInfo(info);
					handler.setContent(handler.process(body));

					if (info.responseCode / 100 == 2)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable()
						{
							@Override public void run()
							{
								handler.onSuccess();
							}
						});
					}
					else
					{
						Log.w(TAG, "POST " + url + " failed: " + info);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}, TAG).start();
	}
}
