package com.garmerex.storm.lib.manager;

import android.content.Context;

import com.garmerex.storm.ModuleSettings;
import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.event.RefreshContentEvent;
import com.garmerex.storm.lib.event.UpdateContentEvent;
import com.garmerex.storm.lib.helper.BusHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Asks the content server for content newer than the bundle's, and unpacks the bundle it answers
 * with into the cache. The application learns of it through an {@link UpdateContentEvent}, open
 * screens through a {@link RefreshContentEvent}.
 */
public class UpdateManager
{
	private static UpdateManager instance;

	/**
	 * Checks for content newer than the timestamp, off the main thread. No update, or any failure,
	 * leaves the cache as it was.
	 */
	public void checkForUpdates(final int appId, final long timestamp)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					URL url = new URL(ModuleSettings.CONTENT_BASE_URL + ModuleSettings.CONTENT_VERSION + "apps/" + appId + "/update?timestamp=" + timestamp);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();

					try
					{
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							unpack(CacheManager.getInstance().readFile(connection.getInputStream()));
							D.out("Content updated from %s", url);
							BusHelper.getInstance().post(new UpdateContentEvent());
							BusHelper.getInstance().post(new RefreshContentEvent());
						}
					}
					finally
					{
						connection.disconnect();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Writes every file of the bundle archive into the cache; the archive is read whole first, so a
	 * broken one writes nothing
	 */
	private void unpack(byte[] bundle) throws Exception
	{
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bundle));
		ZipEntry entry;

		while ((entry = zip.getNextEntry()) != null)
		{
			if (!entry.isDirectory())
			{
				byte[] data = CacheManager.getInstance().readFile(new NonClosingStream(zip));

				if (data == null)
				{
					throw new IOException("Cannot read " + entry.getName());
				}

				files.put(entry.getName(), data);
			}
		}

		zip.close();

		for (Map.Entry<String, byte[]> file : files.entrySet())
		{
			File out = new File(CacheManager.getCachePath(), file.getKey());
			out.getParentFile().mkdirs();

			FileOutputStream stream = new FileOutputStream(out);
			stream.write(file.getValue());
			stream.close();
		}
	}

	/**
	 * Lets one zip entry be read whole without closing the archive
	 */
	private static class NonClosingStream extends FilterInputStream
	{
		NonClosingStream(ZipInputStream zip)
		{
			super(zip);
		}

		@Override
		public void close()
		{
		}
	}

	public static UpdateManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (UpdateManager.class)
			{
				if (instance == null)
				{
					instance = new UpdateManager();
				}
			}
		}

		return instance;
	}
}
