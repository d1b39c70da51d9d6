/*
 * Serves one quiz fragment per entry of a title-to-question map, in its insertion order: position
 * n takes the n-th key as its title and that key's question as its payload. getItem always
 * instantiates StormQuizFragment by class name with the question in its arguments, then records it
 * by position for the base-class lookups. setPages must run before the pager asks for a count,
 * since getCount reads the map directly.
 */
package com.garmerex.storm.viewbuilder.lib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garmerex.storm.viewbuilder.base.fragment.StormQuizFragment;
import com.garmerex.storm.viewbuilder.lib.view.SwipeViewPager;
import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;

import java.util.LinkedHashMap;

public class StormQuizFragmentPageAdapter extends StormBasePageAdapter{

    private LinkedHashMap<String, QuizQuestion> pages;

    public LinkedHashMap<String, QuizQuestion> getPages() {
        return pages;
    }

    public StormQuizFragmentPageAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void setPager(SwipeViewPager pager) {
        this.pager = pager;
    }

    public void setPages(LinkedHashMap<String, QuizQuestion> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String titles[] = pages.keySet().toArray(new String[getCount()]);
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {

        // Titles are copied in map order on each call; with keys "Q1" then "Q2", position 1 loads
        // the question stored under "Q2".
        String[] titles = pages.keySet().toArray(new String[getCount()]);
        final QuizQuestion question = pages.get(titles[position]);

        Bundle bundle = new Bundle();
        bundle.putSerializable("payload", question);

        Fragment fragment = Fragment.instantiate(
                context,
                StormQuizFragment.class.getName(),
                bundle
        );

        // Recorded so getCurrentFragment and getFragmentAt can reach this quiz fragment later; a
        // position the pager has not created stays null.
        fragments.put(position, fragment);

        return fragment;
    }
}
