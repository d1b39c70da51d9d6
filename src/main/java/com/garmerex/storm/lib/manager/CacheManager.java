package com.garmerex.storm.lib.manager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reads files from the cache folder, where the newer content bundle and other app files are kept.
 * A missing or unreadable file reads as null.
 */
public class CacheManager
{
	private static CacheManager instance;

	/**
	 * Absolute path of the cache folder, always ending in "/"
	 */
	private static String cachePath = "/";

	public static String getCachePath()
	{
		return cachePath;
	}

	public static void setCachePath(String path)
	{
		cachePath = path.endsWith("/") ? path : path + "/";
	}

	/**
	 * Checks a file relative to the cache path
	 */
	public boolean fileExists(String fileName)
	{
		return fileExists(cachePath, fileName);
	}

	/**
	 * Checks the file at basePath + fileName; an empty base path takes fileName as a whole path
	 */
	public boolean fileExists(String basePath, String fileName)
	{
		return new File(basePath + fileName).exists();
	}

	/**
	 * Reads a file relative to the cache path
	 */
	public byte[] readFile(String fileName)
	{
		return readFile(cachePath, fileName);
	}

	/**
	 * Reads the file at basePath + fileName; an empty base path takes fileName as a whole path
	 */
	public byte[] readFile(String basePath, String fileName)
	{
		File file = new File(basePath + fileName);

		if (!file.isFile())
		{
			return null;
		}

		try
		{
			return readFile(new FileInputStream(file));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a stream whole and closes it
	 */
	public byte[] readFile(InputStream stream)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;

			while ((read = stream.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}

			stream.close();
			return out.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a file written with Java serialization
	 */
	public <T> T readFileAsObject(File file, Class<T> type)
	{
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));

			try
			{
				return type.cast(in.readObject());
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Java serialization of an object, or null when it cannot be serialized
	 */
	public static byte[] serializeObject(Object object)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static CacheManager getInstance()
	{
		if (instance == null)
		{
			synchronized (CacheManager.class)
			{
				if (instance == null)
				{
					instance = new CacheManager();
				}
			}
		}

		return instance;
	}
}
