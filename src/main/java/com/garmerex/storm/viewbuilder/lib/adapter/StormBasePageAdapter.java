/*
 * Base for fragment pagers: subclasses supply the count, titles and fragments, and record each
 * fragment they create in the position-keyed map. getCurrentFragment and getFragmentAt read that
 * map, using the index set from outside. On its own it reports zero pages, empty titles and no
 * fragments.
 */
package com.garmerex.storm.viewbuilder.lib.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.garmerex.storm.viewbuilder.lib.view.SwipeViewPager;

public class StormBasePageAdapter extends FragmentPagerAdapter {

    /**
     * Holds only fragments placed here by a subclass's getItem; a position with no entry yields
     * null.
     */
    protected final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    /**
     * Current page position, changed only through setIndex, so callers must keep it in step with
     * the pager.
     */
    protected int index = 0;

    protected final Context context;

    protected final FragmentManager manager;

    protected SwipeViewPager pager;

    public StormBasePageAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;

        this.manager = fm;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPager(SwipeViewPager pager) {
        this.pager = pager;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(index);
    }

    public Fragment getFragmentAt(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

}
