package com.garmerex.storm.viewbuilder.lib.view.squiz;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

/**
 * A question of a quiz, with its title, hint and the text shown when it was answered wrong
 */
public abstract class QuizQuestion extends BaseView {

	private TextProperty title;
	private TextProperty hint;
	private TextProperty failure;

	public TextProperty getTitle() {
		return title;
	}

	public TextProperty getHint() {
		return hint;
	}

	public TextProperty getFailure() {
		return failure;
	}

	public abstract boolean isCorrect();

	/**
	 * Shows the title and the hint; the hint is hidden when it is empty
	 */
	@Override
	public void populate(View view) {
		ViewHolder holder = (ViewHolder) view.getTag(R.id.TAG_VIEW_HOLDER);

		holder.questionTitle.setText(title == null ? "" : title.getContent());

		boolean hasHint = hint != null && !TextUtils.isEmpty(hint.getContent());
		holder.questionHint.setText(hasHint ? hint.getContent() : "");
		holder.questionHint.setVisibility(hasHint ? View.VISIBLE : View.GONE);
	}

	protected class ViewHolder {
		TextView questionTitle;
		TextView questionHint;

		public ViewHolder(View view) {
			questionTitle = (TextView) view.findViewById(R.id.question_title);
			questionHint = (TextView) view.findViewById(R.id.question_hint);
		}
	}
}
