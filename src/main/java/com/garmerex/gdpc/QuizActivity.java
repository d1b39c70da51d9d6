/*
 * Quiz screen that records stats pages: the question page title on creation, and the same title
 * with a Win or Lose suffix when the quiz ends. Each is recorded only when the title has text, and
 * the trackers stop on destroy.
 */
package com.garmerex.gdpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.activity.StormQuizActivity;

public class QuizActivity extends StormQuizActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register stats
		if (getQuestionPage() != null) {
			if (getQuestionPage().getTitle() != null && !TextUtils.isEmpty(getQuestionPage().getTitle().getContent())) StatsManager.getInstance().registerPage(getQuestionPage().getTitle().getContent().toString(), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsManager.getInstance().stopTrackers();
	}

	@Override
	public void onWin() {
		super.onWin();
		// For a title of First aid this registers the page First aid - Win, while onLose registers
		// First aid - Lose.
		if (getQuestionPage().getTitle() != null && !TextUtils.isEmpty(getQuestionPage().getTitle().getContent())) StatsManager.getInstance().registerPage(getQuestionPage().getTitle().getContent().toString() + " - Win", this);
	}

	@Override
	public void onLose() {
		super.onLose();
		if (getQuestionPage().getTitle() != null && !TextUtils.isEmpty(getQuestionPage().getTitle().getContent())) StatsManager.getInstance().registerPage(getQuestionPage().getTitle().getContent().toString() + " - Lose", this);
	}
}
