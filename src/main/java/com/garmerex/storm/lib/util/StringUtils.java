package com.garmerex.storm.lib.util;

import java.util.Collection;

public class StringUtils
{

	/**
	 * Strings shorter than two characters, and null, return an empty string rather than
	 * themselves.
	 */
	public static String capitalize(String str)
	{
		if(str != null && str.length() >= 2)
		{
			String[] arr = str.split(" ");

			for(int i = 0, len = arr.length; i < len; i++)
			{
				// An empty word from a leading or doubled space has no first character to raise.
				if(arr[i].length() > 0)
				{
					arr[i] = Character.toUpperCase(arr[i].charAt(0)) + arr[i].substring(1, arr[i].length());
				}
			}

			// join drops the empty and blank words, so runs of spaces collapse to one.
			return join(arr, " ");
		}

		return "";
	}

	/**
	 * Join an array of objects using the given delimiter
	 */
	public static String join(Object[] arr, String delimiter)
	{
		String retString = "";

		for(int arrIndex = 0, arrCount = arr.length; arrIndex < arrCount; arrIndex++)
		{
			// Null and blank entries are skipped and kept entries are trimmed, so no doubled
			// delimiters appear.
			if(arr[arrIndex] != null && !arr[arrIndex].toString().trim().equals(""))
			{
				retString += arr[arrIndex].toString().trim();
				retString += delimiter;
			}
		}

		// Removes the trailing delimiter; an empty result with a non-empty delimiter stays empty.
		if(retString.length() >= delimiter.length())
		{
			retString = retString.substring(0, retString.length() - delimiter.length());
		}

		return retString;
	}

	// Wrapper for join() method
	public static String join(Collection arr, String delimiter)
	{
		return join(arr.toArray(), delimiter);
	}

	// Split a string into an array of trimmed strings by a given delimiter
	public static String[] split(String str, String delimiter)
	{
		// The delimiter is a regular expression, so "." or "|" must be escaped.
		String arr[] = str.split(delimiter);

		return (String[])ArrayUtils.map(arr, new ArrayUtils.MapInterface()
		{
			@Override
			public Object apply(Object o, int position)
			{
				return ((String)o).trim();
			}
		});
	}

	// Pad a string with a character (wrapper for padTo)
	public static String padTo(String str, int size, String pad)
	{
		return padTo(str, size, pad, false);
	}

	// Pad a string to a certain size
	public static String padTo(String str, int size, String pad, boolean left_pad)
	{
		int strLen = str.length();

		if(strLen >= size)
		{
			return str;
		}

		String padStr = "";

		// The pad is added once per missing character, so a multi-character pad overshoots the
		// size.
		for(int i = 0; i < size - strLen; i++)
		{
			padStr += pad;
		}

		if(left_pad)
		{
			str = padStr + str;
		}

		else
		{
			str = str + padStr;
		}

		return str;
	}

	// Create a string preview
	public static String preview(String str, int maxLen)
	{
		int origMaxLen = maxLen;

		if(str.length() > maxLen)
		{
			// Looks up to 12 characters past maxLen for a space to cut at, e.g. maxLen 10 checks
			// indexes 10 to 21.
			do
			{
				// Reaching the last character cuts there, so the final character is dropped before
				// "...".
				if(str.charAt(maxLen) == ' ' || maxLen >= str.length() - 1)
				{
					return str.substring(0, maxLen) + "...";
				}

				maxLen++;
			} while(maxLen - origMaxLen != 12);

			// If no space found after x extra characters, crop to original, saves being too greedy
			str = str.substring(0, origMaxLen) + "...";
		}

		return str;
	}

	public static boolean isEmpty(final String str)
	{
		// Unlike TextUtils.isEmpty, null returns false here.
		if(str != null && str.length() < 1)
		{
			return true;
		}

		else
		{
			return false;
		}
	}
}
