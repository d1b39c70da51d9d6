package com.garmerex.storm.lib.util;

import java.lang.reflect.Array;

public class ArrayUtils
{
	public interface MapInterface
	{
		public Object apply(Object o, int position);
	}

	/**
	 * Applies the function to every element, giving an array of the input's own type
	 */
	public static Object[] map(Object[] array, MapInterface function)
	{
		Object[] out = (Object[]) Array.newInstance(array.getClass().getComponentType(), array.length);

		for (int i = 0; i < array.length; i++)
		{
			out[i] = function.apply(array[i], i);
		}

		return out;
	}
}
