package com.garmerex.storm.lib.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class ViewUtils
{
	/**
	 * Every descendant of the group that is an instance of the type, in layout order
	 */
	public static ArrayList<View> getAllChildrenByInstance(ViewGroup group, Class<?> type)
	{
		ArrayList<View> found = new ArrayList<View>();

		for (int i = 0; i < group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);

			if (type.isInstance(child))
			{
				found.add(child);
			}

			if (child instanceof ViewGroup)
			{
				found.addAll(getAllChildrenByInstance((ViewGroup) child, type));
			}
		}

		return found;
	}

	/**
	 * The nearest ancestor of the view with the id, or null
	 */
	public static View getFirstParentWithId(int id, View view)
	{
		ViewParent parent = view.getParent();

		while (parent instanceof View)
		{
			if (((View) parent).getId() == id)
			{
				return (View) parent;
			}

			parent = parent.getParent();
		}

		return null;
	}
}
