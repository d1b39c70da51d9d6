package com.garmerex.storm.lib.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

public class DeviceUtils
{
	/**
	 * Get a unique Device ID
	 * Takes the Android ID of the device (or a time based fallback) and returns its Base64 encoded MD5 hash
	 */
	public static String getDeviceId(Context context)
	{
		// Android ID can be null on some devices; the fallback then differs on every call, so the
		// ID is not stable in that case.
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		if(deviceId == null)
		{
			deviceId = "NOID" + System.currentTimeMillis();
		}

		String encrypted;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Base64.DEFAULT inserts a trailing newline, removed by trim; '/' is replaced by '.'
			// so the ID can be used in a path.
			encrypted = Base64.encodeToString(digest.digest(deviceId.getBytes()), Base64.DEFAULT);
			encrypted = encrypted.replace('/', '.');
		}
		catch (Exception e)
		{
			// If MD5 is unavailable, the raw ID is encoded instead, unhashed.
			encrypted = Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT);
			encrypted = encrypted.replace('/', '.');
			e.printStackTrace();
		}

		return encrypted.trim();
	}
}
