package com.garmerex.storm.lib.helper;

import android.content.Context;
import android.net.Uri;

import com.garmerex.storm.lib.manager.CacheManager;

import java.io.File;

/**
 * Resolves bundle addresses. A cache:// address names a bundle file by its host and path
 * ("cache://pages/3.json"): it is the copy in the cache when the cache holds one, otherwise the
 * same path in the assets. Any other address is returned as it is.
 */
public class URIHelper
{
	public static Uri getUriForAutoFile(Context context, String uri)
	{
		return getUriForAutoFile(context, Uri.parse(uri));
	}

	public static Uri getUriForAutoFile(Context context, Uri uri)
	{
		if (!"cache".equals(uri.getScheme()))
		{
			return uri;
		}

		String path = uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());

		if (CacheManager.getInstance().fileExists(path))
		{
			return Uri.fromFile(new File(CacheManager.getCachePath() + path));
		}

		return Uri.parse("assets://" + path);
	}
}
