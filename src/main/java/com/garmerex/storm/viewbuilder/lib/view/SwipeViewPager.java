/*
 * A ViewPager that also serves as the action bar's tab listener. Selecting a tab moves to the page
 * whose adapter entry is the tab's tag, and reselecting a tab scrolls a list page back to its top.
 * A flag can stop the pager from taking over touches, which blocks swiping between pages.
 * Horizontal scroll views inside a page are always reported as scrollable, so their drags are not
 * turned into page swipes.
 */
package com.garmerex.storm.viewbuilder.lib.view;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormFragmentPageAdapter;

/**
 * ViewPager with swiping between pages
 *
 */
public class SwipeViewPager extends ViewPager implements ActionBar.TabListener {

	private boolean scrollingEnabled = true;

	public SwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Keeps two pages on each side of the current one alive, so nearby fragments are not
		// rebuilt while swiping.
		setOffscreenPageLimit(2);
	}

	public boolean isScrollingEnabled() {
		return scrollingEnabled;
	}

	public void setScrollingEnabled(boolean scrollingEnabled) {
		this.scrollingEnabled = scrollingEnabled;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Assumes a StormFragmentPageAdapter is set before any tab can be reselected.
		StormFragmentPageAdapter adapter = (StormFragmentPageAdapter) getAdapter();

		// Only list fragments react; setSelectionFromTop(0, 0) puts the first row at the top edge
		// with no offset.
		if (adapter.getCurrentFragment() instanceof StormListFragment) {
			((StormListFragment) adapter.getCurrentFragment()).getListView().setSelectionFromTop(0, 0);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		//swipe fragments
		StormFragmentPageAdapter adapter = (StormFragmentPageAdapter) getAdapter();
		if (adapter != null) {
			// The key iteration order is used as the pager position, so the adapter's map order
			// must match its page order.
			String[] pageNames = adapter.getPages().keySet().toArray(new String[adapter.getCount()]);
			for (int i = 0; i < pageNames.length; i++) {
				// Compares by reference, so the tab's tag must be the same object stored in the
				// pages map; if no page matches, the pager stays where it is.
				if (adapter.getPages().get(pageNames[i]) == tab.getTag()) {
					setCurrentItem(i);
					adapter.setIndex(i);
					break;
				}
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//do nothing
	}


	/**
	 * Fixes parent/child Horizontal Scroll View
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Any HorizontalScrollView counts as scrollable, even at its end, so the pager leaves
		// drags that start over it to that child.
		if (v instanceof HorizontalScrollView) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false means the pager never intercepts, so children keep every touch event.
		if (!scrollingEnabled) {
			//ignore all
			return false;
		}
		return  super.onInterceptTouchEvent(ev);
	}
}
