/*
 * Shows a Page from the "payload" argument as a list and passes each item click to the matching
 * BaseView. While subscribed to the shared bus, it redraws the list when a BadgeAchievedEvent that
 * carries a badge arrives. refreshContent reloads the page from the "file_name" argument into the
 * existing adapter and redraws it.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.adapter.StormListPageAdapter;
import com.garmerex.storm.viewbuilder.lib.event.BadgeAchievedEvent;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.lib.view.sview.ToggleableListItemView;
import com.garmerex.storm.viewbuilder.model.Page;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;
import com.squareup.otto.Subscribe;

public class StormListFragment extends ListFragment {
	private StormListPageAdapter adapter;
	private Page page;

	public StormListPageAdapter getAdapter() {
		return adapter;
	}

	public Page getPage() {
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the layout's root element are
		// ignored.
		return inflater.inflate(R.layout.list_page_view, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered on every onActivityCreated and unregistered in onDestroyView, so a page back
		// from the back stack registers again; the catch in onDestroy absorbs the second unregister.
		BusHelper.getInstance().register(this);
		page = (Page) getArguments().getSerializable("payload");
		adapter = new StormListPageAdapter(getActivity(), page, page.getChildren());
		setListAdapter(adapter);
	}
	
	@Override
	public void onDestroyView() {
		BusHelper.getInstance().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		try {
			BusHelper.getInstance().unregister(this);
		} catch (Exception e) {/* We've already unregistered */}

		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, final View v, int position, long id) {
		// Copied into a final local so the Runnable below can use it.
		final int p = position;

		BaseView view = adapter.getItem(position);
		view.onClick(v);

		if (view instanceof ToggleableListItemView) {
			// Applies only to the last row. With 5 rows, tapping position 4 scrolls and position 3
			// does not. post defers the scroll until after the click has been handled.
			if (position >= (adapter.getCount()-1)) {
				v.post(new Runnable() {
					public void run() {
						getListView().smoothScrollToPosition(p);
					}
				});
			}
		}
	}

	public void refreshContent() {
		// Does nothing without a "file_name" argument. It relies on adapter already existing from
		// onActivityCreated.
		if (getArguments().containsKey("file_name")) {
			PageDescriptor p = new PageDescriptor();
			p.setSrc(getArguments().getString("file_name"));
			page = p.loadPage(getActivity());
			adapter.setContent(page, page.getChildren());
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onBadgeAchieved(BadgeAchievedEvent event) {
		// Only the adapter is redrawn; the page itself is not reloaded. Events without a badge are
		// ignored.
		if (event != null && event.getBadge() != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
