/*
 * Serves one fragment per entry of a title-to-package map, in the map's insertion order: position
 * n takes the n-th key as its title, plus that entry's page descriptor and fragment class. getItem
 * loads the page data and passes it, with the descriptor's source, in the fragment's arguments. It
 * then instantiates the named fragment class and records it by position for the base-class
 * lookups. setPages must run before the pager asks for a count, since getCount reads the map
 * directly.
 */
package com.garmerex.storm.viewbuilder.lib.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garmerex.storm.viewbuilder.lib.view.SwipeViewPager;
import com.garmerex.storm.viewbuilder.model.FragmentPackage;
import com.garmerex.storm.viewbuilder.model.Page;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;

import java.util.LinkedHashMap;

public class StormFragmentPageAdapter extends StormBasePageAdapter {

    private LinkedHashMap<String, FragmentPackage> pages;

    public LinkedHashMap<String, FragmentPackage> getPages() {
        return pages;
    }

    public StormFragmentPageAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public void setPager(SwipeViewPager pager) {
        this.pager = pager;
    }

    public void setPages(LinkedHashMap<String, FragmentPackage> pages) {
        this.pages = pages;
    }

    @Override
    public Fragment getCurrentFragment() {
        return fragments.get(index);
    }

    @Override
    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The keys are copied to an array on every call so that a position can index them; with
        // keys "Home" then "Help", position 1 gives "Help".
        String titles[] = pages.keySet().toArray(new String[getCount()]);
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        String[] titles = pages.keySet().toArray(new String[getCount()]);
        final PageDescriptor pageDesc = pages.get(titles[position]).page;
        // Page content is loaded each time the pager creates this position's fragment, not when
        // setPages runs.
        final Page pageData = pageDesc.loadPage(context);

        Bundle bundle = new Bundle();
        bundle.putSerializable("payload", pageData);
        bundle.putSerializable("file_name", pageDesc.getSrc());

        Fragment fragment = Fragment.instantiate(
                context,
                pages.get(titles[position]).fragment.getName(),
                bundle
        );

        fragments.put(position, fragment);

        return fragment;
    }
}
