package com.garmerex.storm.lib.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.helper.URIHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Reads files of the application bundle, either from the cache or from the assets.
 * <p/>
 * A plain file name is read from the cache if it exists there, otherwise from the assets.
 * <p/>
 * A URI with the <code>assets</code> scheme is read from the assets only. A URI with the
 * <code>cache</code> scheme is first resolved with <code>URIHelper.getUriForAutoFile</code>;
 * every other scheme is read from the cache. The host and path of the URI make up the file path.
 */
public class BundleManager
{
	private static BundleManager instance;

	/**
	 * Resolves the file in the bundle, from the cache if it exists there, otherwise from the assets
	 */
	private byte[] executeReadFile(Context context, String fileName)
	{
		// Stays null when the asset cannot be opened, so callers must handle a null result;
		// readFileAsString(Context, String) does not and will throw on it.
		byte[] bytes = null;

		// Load from cache if exists
		if(CacheManager.getInstance().fileExists(fileName))
		{
			// The cache copy wins over the asset of the same name, so a cached file shadows the
			// one shipped in the assets.
			bytes = CacheManager.getInstance().readFile(fileName);
		}

		// Then asset
		else
		{
			try
			{
				bytes = CacheManager.getInstance().readFile(context.getAssets().open(fileName));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return bytes;
	}

	/**
	 * Resolves the file addressed by the URI, from the assets or from the cache depending on its scheme
	 */
	private byte[] executeReadFile(Context context, Uri path)
	{
		byte[] bytes = null;

		// Resolve auto file
		if(path.getScheme().equals("cache://".replace("://", "")))
		{
			path = URIHelper.getUriForAutoFile(context, path);
		}

		// Append host and path
		String filePath = "";

		if(!TextUtils.isEmpty(path.getHost()))
		{
			filePath += path.getHost();
		}

		if(!TextUtils.isEmpty(path.getPath()))
		{
			filePath += path.getPath();
		}

		// Only the assets scheme reads the assets; every other scheme, including a resolved cache
		// URI, reads from the cache with an empty folder.
		if(path.getScheme().equals("assets"))
		{
			try
			{
				bytes = CacheManager.getInstance().readFile(context.getAssets().open(filePath));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// A failed asset read yields null rather than partial bytes.
				bytes = null;
			}
		}
		else
		{
			bytes = CacheManager.getInstance().readFile("", filePath);
		}

		return bytes;
	}

	//
	// Public methods
	//

	/**
	 * Checks whether the file addressed by the URI exists
	 */
	public boolean fileExists(Context context, Uri path)
	{
		boolean exists = false;

		// Resolve auto file
		if(path.getScheme().equals("cache://".replace("://", "")))
		{
			path = URIHelper.getUriForAutoFile(context, path);
		}

		// Append host and path
		String filePath = "";

		if(!TextUtils.isEmpty(path.getHost()))
		{
			filePath += path.getHost();
		}

		if(!TextUtils.isEmpty(path.getPath()))
		{
			filePath += path.getPath();
		}

		if(path.getScheme().equals("assets"))
		{
			try
			{
				// An asset counts as present when it opens; a missing asset throws and leaves the
				// result false. The opened stream is closed again.
				context.getAssets().open(filePath).close();
				exists = true;
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			exists = CacheManager.getInstance().fileExists("", filePath);
		}

		return exists;
	}

	/**
	 * Read file from bundle, attempting to resolve from the Cache or Asset directory
	 *
	 * @param context A valid context
	 * @param file The bundle file to read
	 * @return An array of bytes
	 */
	public byte[] readFile(Context context, String file)
	{
		return executeReadFile(context, file);
	}

	/**
	 * Read file from bundle
	 *
	 * @param context A valid context
	 * @param file The bundle file to read
	 * @return An array of bytes
	 */
	public byte[] readFile(Context context, Uri file)
	{
		return executeReadFile(context, file);
	}

	/**
	 * Resolve the file from the bundle and parse as JSON
	 * Use bundle resolution rules for the file path as outlined above
	 */
	public JsonElement readFileAsJson(Context context, String file)
	{
		// Unlike the Uri overload, this does not check for null, so an unreadable file surfaces as
		// an exception rather than a null result.
		return new JsonParser().parse(readFileAsString(context, file));
	}

	/**
	 * Resolve the file from the bundle and parse as JSON, or null if it cannot be read
	 */
	public JsonElement readFileAsJson(Context context, Uri file)
	{
		JsonElement json = null;

		String fileString = readFileAsString(context, file);

		if(fileString != null)
		{
			json = new JsonParser().parse(fileString);
		}
		else
		{
			D.out("ERROR: Cannot read file " + file);
		}

		return json;
	}

	/**
	 * Resolve the file and parse as string
	 * Use bundle resolution rules for the file path as outlined above
	 */
	public String readFileAsString(Context context, String file)
	{
		// Decodes with the platform default charset.
		return new String(executeReadFile(context, file));
	}

	/**
	 * Resolve the file and parse as string, or null if it cannot be read
	 */
	public String readFileAsString(Context context, Uri file)
	{
		String fileString = null;

		byte[] fileBytes = executeReadFile(context, file);

		if(fileBytes != null)
		{
			fileString = new String(fileBytes);
		}

		return fileString;
	}

	//
	// Singleton
	//

	public static BundleManager getInstance()
	{
		// Double-checked creation; the field is not volatile, and the class holds no state, so a
		// duplicate instance would behave the same.
		if(instance == null)
		{
			synchronized(BundleManager.class)
			{
				if(instance == null)
				{
					instance = new BundleManager();
				}
			}
		}

		return instance;
	}
}
