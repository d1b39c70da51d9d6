package com.garmerex.storm.viewbuilder.lib.helper;

import android.content.Context;

import com.garmerex.storm.viewbuilder.base.activity.StormActivity;
import com.garmerex.storm.viewbuilder.base.activity.StormQuizActivity;
import com.garmerex.storm.viewbuilder.base.activity.StormTabbedActivity;
import com.garmerex.storm.viewbuilder.base.fragment.StormGridFragment;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.base.fragment.StormQuizFinishFragment;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;

/**
 * Picks the activity that opens a page and the fragment that shows it. Apps override it to use
 * their own classes.
 */
public class IntentHelper
{
	public Class getActivityForPageDescriptor(Context c, PageDescriptor page)
	{
		if ("QuizPage".equals(page.getType()))
		{
			return StormQuizActivity.class;
		}
		else if ("TabbedPage".equals(page.getType()))
		{
			return StormTabbedActivity.class;
		}

		return StormActivity.class;
	}

	/**
	 * The activity for a page type, as chosen for a descriptor of that type
	 */
	public Class getActivityForPage(Context c, String type)
	{
		PageDescriptor page = new PageDescriptor();
		page.setType(type);

		return getActivityForPageDescriptor(c, page);
	}

	/**
	 * The fragment for a page class: grid pages and the quiz results have their own, every other
	 * page is a list
	 */
	public Class getFragmentForPage(Context c, String className)
	{
		if ("GridPage".equals(className))
		{
			return StormGridFragment.class;
		}
		else if ("QuizFinishFragment".equals(className))
		{
			return StormQuizFinishFragment.class;
		}

		return StormListFragment.class;
	}

	public Class getFragmentForPageDescriptor(Context c, PageDescriptor page)
	{
		return getFragmentForPage(c, page.getType());
	}
}
