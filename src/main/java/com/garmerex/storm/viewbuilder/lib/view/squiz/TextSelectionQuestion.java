/*
 * Shows a quiz question as checkbox rows and judges the picks. createView inflates one row per
 * option and tags the root with a holder. populate labels the rows, checks those in selectHistory
 * and sends their taps to onClick, which toggles the tapped index. isCorrect compares the picks
 * and the answer as sets.
 */
package com.garmerex.storm.viewbuilder.lib.view.squiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Quiz question whose answer is a set of text options
 */
public class TextSelectionQuestion extends QuizQuestion {
	/**
	 * Position in this array is the index that answer and selectHistory use.
	 */
	private TextProperty[] options;
	private int[] answer;

	/**
	 * The options picked, in the order picked
	 */
	private ArrayList<Integer> selectHistory = new ArrayList<Integer>();

	public TextProperty[] getOptions() {
		return options;
	}

	public int[] getAnswer() {
		return answer;
	}

	public ArrayList<Integer> getSelectHistory() {
		return selectHistory;
	}

	/**
	 * Correct when the options picked are those of the answer
	 */
	@Override
	public boolean isCorrect() {
		HashSet<Integer> expected = new HashSet<Integer>();
		// Example: answer {0, 2} with picks [2, 0] gives true, while picks [0] or [0, 1, 2] give
		// false; order and repeats do not count.
		for (int i : answer) {
			expected.add(i);
		}
		return expected.equals(new HashSet<Integer>(selectHistory));
	}

	@Override
	public View createView(Context c) {
		ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.s_text_selection_question, null, false);
		ViewGroup container = (ViewGroup) root.findViewById(R.id.options_container);

		ViewHolder holder = new ViewHolder(root);
		holder.items = new ViewGroup[options.length];
		for (int i = 0; i < options.length; i++) {
			holder.items[i] = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.s_text_selection_row, container, false);
			container.addView(holder.items[i]);
		}

		root.setTag(R.id.TAG_VIEW_HOLDER, holder);
		return root;
	}

	@Override
	public void populate(View view) {
		super.populate(view);
		setItems((ViewHolder) view.getTag(R.id.TAG_VIEW_HOLDER));
	}

	protected void setItems(ViewHolder holder) {
		for (int i = 0; i < holder.items.length; i++) {
			// The id carries the index: i = 3 gives 0x1003, and onClick XORs 0x1000 to get 3 back.
			holder.items[i].setId(0x1000 | i);
			holder.items[i].setOnClickListener(this);
			((TextView) holder.items[i].findViewById(R.id.label)).setText(options[i].getContent());
			((CheckBox) holder.items[i].findViewById(R.id.checkbox)).setChecked(selectHistory.contains(i));
		}
	}

	/**
	 * Picks the tapped option, or unpicks it when it was picked
	 */
	@Override
	public void onClick(View view) {
		// Boxed, so that remove below takes out the value and not the element at that position.
		Integer index = view.getId() ^ 0x1000;
		// Only ids 0x1000 to 0x1FFF pass; id 5 turns into 0x1005 and is ignored.
		if (index < 0 || index >= 0x1000) {
			return;
		}

		if (!selectHistory.remove(index)) {
			selectHistory.add(index);
		}
		((CheckBox) view.findViewById(R.id.checkbox)).setChecked(selectHistory.contains(index));
	}

	protected class ViewHolder extends QuizQuestion.ViewHolder {
		ViewGroup[] items;

		public ViewHolder(View view) {
			super(view);
		}
	}
}
