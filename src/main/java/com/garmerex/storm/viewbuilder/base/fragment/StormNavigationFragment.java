/*
 * Builds a drawer menu with one row per page of a StormFragmentPageAdapter and swaps the chosen
 * page's fragment into R.id.fragment_holder. setAdapter and onActivityCreated rebuild the rows
 * through notifyDataSetChanged, which does nothing until menuContainer has been injected.
 * setFragmentManager must be called before selectTab. A row click calls selectTab and then closes
 * the drawer of the hosting StormDrawerActivity. selectedIndex marks the highlighted row and is
 * saved under "index" when state is saved.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.util.Views;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.activity.StormDrawerActivity;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.adapter.StormFragmentPageAdapter;
import com.garmerex.storm.viewbuilder.model.FragmentPackage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StormNavigationFragment extends Fragment implements View.OnClickListener {

	@Views.InjectView public LinearLayout menuContainer;
	private StormFragmentPageAdapter pageAdapter;
	private int selectedIndex;
	private FragmentManager fragmentManager;

	public StormFragmentPageAdapter getPageAdapter() {
		return pageAdapter;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.drawer_navigation_view, container, false);
		Views.inject(this, v);
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("index", selectedIndex);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps pageAdapter and fragmentManager across a configuration
		// change, since only outside callers set them.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			// Only restored when saved state exists; otherwise the current value stays, which is 0
			// on first creation.
			selectedIndex = savedInstanceState.getInt("index", 0);
		}
		if (getPageAdapter() != null) {
			notifyDataSetChanged();
		}
	}

	public void setFragmentManager (FragmentManager manager) {
		fragmentManager = manager;
	}
	
	public void setAdapter(StormFragmentPageAdapter adapter) {
		pageAdapter = adapter;
		notifyDataSetChanged();
	}
	
	public void selectTab(int index)
	{
		// Throws if setFragmentManager or setAdapter was not called first. The page at index
		// replaces whatever fragment_holder shows.
		fragmentManager.beginTransaction()
			.replace(R.id.fragment_holder, pageAdapter.getItem(index))
			.commit();
		
		if (menuContainer != null) {
			// Clears every row before marking the new one, so one row is highlighted. Row i
			// matches page i because notifyDataSetChanged adds rows in adapter order.
			for(int i = 0, count = pageAdapter.getCount(); i < count; i++) {
				menuContainer.getChildAt(i).setSelected(false);
			}
			menuContainer.getChildAt(index).setSelected(true);
		}
		selectedIndex = index;
	}
	
	public void notifyDataSetChanged() {
		if (menuContainer != null) {
			// Removing old rows first keeps repeated calls from duplicating the menu.
			menuContainer.removeAllViews();
			for(int i = 0, count = pageAdapter.getCount(); i < count; i++) {
				View item = LayoutInflater.from(getActivity()).inflate(R.layout.drawer_navigation_item, menuContainer, false);
				ImageView icon = Views.findViewById(R.id.icon, item);
				TextView title = Views.findViewById(R.id.title, item);

				// The page is looked up by its title, so row i gets the icon of the page whose
				// title is getPageTitle(i).
				String src = pageAdapter.getPages().get(pageAdapter.getPageTitle(i)).page.getTabBarItem().getImage().getSrc();
				Uri iconUri = URIHelper.getUriForAutoFile(getActivity(), src);
				// If the primary icon file is not in the bundle, the fallback source is used
				// instead.
				if (!BundleManager.getInstance().fileExists(getActivity(), iconUri)) {
					iconUri = URIHelper.getUriForAutoFile(getActivity(), pageAdapter.getPages().get(pageAdapter.getPageTitle(i)).page.getTabBarItem().getImage().getFallbackSrc());
				}

				ImageLoader.getInstance().displayImage(iconUri.toString(), icon, StormApplication.getImageOptions());
				item.setSelected(false);
				item.setOnClickListener(this);
				title.setText(pageAdapter.getPageTitle(i));
				menuContainer.addView(item);
				// Re-highlights the saved selection, so it survives a rebuild.
				if (i == selectedIndex) {
					item.setSelected(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The row's position in the container is its page index, because rows are added in adapter
		// order. The cast below requires the host to be a StormDrawerActivity.
		int position = menuContainer.indexOfChild(v);
		selectTab(position);
		((StormDrawerActivity)getActivity()).getDrawer().closeDrawers();
	}

}
