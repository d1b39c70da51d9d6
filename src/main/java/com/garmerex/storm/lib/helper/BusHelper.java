package com.garmerex.storm.lib.helper;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Holds the app's one event bus. Events are delivered on the main thread, whichever thread posts
 * them.
 */
public class BusHelper extends Bus
{
	private static BusHelper instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void post(final Object event)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			super.post(event);
		}
		else
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					BusHelper.super.post(event);
				}
			});
		}
	}

	public static BusHelper getInstance()
	{
		if (instance == null)
		{
			synchronized (BusHelper.class)
			{
				if (instance == null)
				{
					instance = new BusHelper();
				}
			}
		}

		return instance;
	}
}
