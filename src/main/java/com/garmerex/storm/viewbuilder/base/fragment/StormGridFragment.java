/*
 * Shows a GridPage, read from the serialized "payload" argument, as a grid that takes its column
 * count from the page's grid settings. A tap on a cell is passed to the BaseView at that position
 * through its onClick. refreshContent reloads the page from the "file_name" argument into the same
 * adapter.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garmerex.storm.lib.util.Views;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.adapter.StormGridPageAdapter;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.model.GridPage;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;

public class StormGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	@Views.InjectView public GridView gridView;
	private StormGridPageAdapter adapter;
	private GridPage page;

	public GridView getGridView() {
		return gridView;
	}

	public StormGridPageAdapter getAdapter() {
		return adapter;
	}

	public GridPage getPage() {
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.grid_page_view, container, false);
		// Paired with Views.reset in onDestroyView. Nothing else in this class assigns gridView,
		// so onActivityCreated depends on this step.
		Views.inject(this, v);
		return v;
	}

	@Override
	public void onDestroyView() {
		Views.reset(this);
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The arguments bundle must hold a GridPage under "payload". Otherwise the next line
		// throws when it calls getChildren.
		page = (GridPage) getArguments().getSerializable("payload");
		adapter = new StormGridPageAdapter(getActivity(), page, page.getChildren());
		getGridView().setAdapter(adapter);
		getGridView().setNumColumns(page.getGrid().getColumns());
		getGridView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		BaseView view = adapter.getItem(position);
		view.onClick(v);
	}

	public void refreshContent() {
		// Does nothing when no "file_name" argument was given. Must run after onActivityCreated,
		// because the adapter is created there.
		if (getArguments().containsKey("file_name")) {
			PageDescriptor p = new PageDescriptor();
			p.setSrc(getArguments().getString("file_name"));
			page = (GridPage) p.loadPage(getActivity());
			adapter.setContent(page, page.getChildren());
			// Invalidated rather than changed, so the grid rebuilds from the new page instead of
			// treating its current items as still valid.
			adapter.notifyDataSetInvalidated();
		}
	}
}
