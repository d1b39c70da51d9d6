/*
 * Base fragment that keeps the hosting activity as its Context and remembers the view it inflates.
 * Subclasses call getContentView to inflate a layout, then use the generic findViewById to look up
 * children without casting.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StormFragment extends Fragment {
	private Context context;
	private View rootView;

	public Context getContext() {
		return context;
	}

	public View getRootView() {
		return rootView;
	}

	public View getContentView(int layoutId, ViewGroup container) {
		// Inflates with the stored context, so onAttach must have run first. Passing false means
		// the view is not added to container here.
		rootView = LayoutInflater.from(this.getContext()).inflate(layoutId, container, false);
		return  rootView;
	}

	public <T extends View> T findViewById(int id) {
		// Throws NullPointerException if getContentView has not been called yet.
		return (T) rootView.findViewById(id);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		context = getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}
}
