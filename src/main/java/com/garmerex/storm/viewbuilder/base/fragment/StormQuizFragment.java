/*
 * Shows one QuizQuestion from the "payload" argument as a single-row list. Its adapter is built on
 * the hosting StormQuizActivity's question page. Taps go to the question's onClick, and
 * isCorrectAnswer asks the question whether it was answered correctly.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.activity.StormQuizActivity;
import com.garmerex.storm.viewbuilder.lib.adapter.StormListPageAdapter;
import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;

public class StormQuizFragment extends ListFragment {

	private StormListPageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout_ attributes are ignored.
		return inflater.inflate(R.layout.list_page_view, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter();
	}

	public void setAdapter() {
		QuizQuestion payload = (QuizQuestion) getArguments().getSerializable("payload");
		// The cast requires the host to be a StormQuizActivity. The array holds only the payload,
		// so the list has exactly one row.
		adapter = new StormListPageAdapter(getActivity(), ((StormQuizActivity) getActivity()).getQuestionPage(), new BaseView[]{payload});
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		BaseView view = adapter.getItem(position);
		view.onClick(v);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is null only before onActivityCreated has run. After that, every resume redraws
		// the row.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isCorrectAnswer() {
		// The question is the last and only item, so with a count of 1 this reads position 0.
		QuizQuestion q = (QuizQuestion) adapter.getItem(adapter.getCount() - 1);
		return q.isCorrect();
	}

}
