/*
 * Runs a quiz as a sequence of pages. It parses a QuizPage from a bundled JSON file and shows one
 * question fragment per page in a pager that cannot be swiped, so questions advance only through
 * the Next menu item. Each Next press records in a per-question array whether the current
 * fragment's answer is correct. After the last question, finishTest decides win or loss, stores
 * and reports a win, and swaps the question container for a finish fragment. The finished flag,
 * the answers array and the current index survive recreation, and the menu is rebuilt whenever the
 * finished or won state changes.
 */
package com.garmerex.storm.viewbuilder.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.base.fragment.StormQuizFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormQuizFragmentPageAdapter;
import com.garmerex.storm.viewbuilder.lib.event.BadgeAchievedEvent;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.lib.service.QuizService;
import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.model.QuizPage;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

public class StormQuizActivity extends StormTabbedActivity
{
	Context context = this;

	/**
	 * True once the last question has been answered; it switches the menu from Next to share and
	 * makes back leave the activity instead of stepping back a page.
	 */
	boolean finished = false;

	/**
	 * Starts true and is only ever cleared, by finishTest, when any recorded answer is false.
	 */
	boolean won = true;

	private QuizPage questionPage;

	private Uri file;

	/**
	 * One entry per question, indexed by pager position; allocated in startTest with the adapter's
	 * count and replaced from saved state on recreation.
	 */
	private boolean[] correctAnsers;

	/**
	 * Context holder
	 *
	 * @return the context
	 */
	@Override
	public Context getContext()
	{
		return context;
	}

	public boolean[] getCorrectAnsers()
	{
		return correctAnsers;
	}

	public QuizPage getQuestionPage()
	{
		return questionPage;
	}

	public Uri getFile()
	{
		return file;
	}

	/**
	 * Resets the pager to the first page, then scores the answers: the loop stops at the first
	 * false entry, so answers {true, false, true} clear won at index 1. A win stores and reports
	 * the badge and posts a BadgeAchievedEvent. Either way, the finish container is shown in place
	 * of the quiz container and holds the fragment the application's intent helper returns for
	 * "QuizFinishFragment".
	 */
	public void finishTest()
	{
		pager.setCurrentItem(0);
		pageAdapter.setIndex(0);
		supportInvalidateOptionsMenu();
		for (boolean b : correctAnsers)
		{
			if (b == false)
			{
				won = false;
				break;
			}
		}
		if (won)
		{
			onWin();
			BusHelper.getInstance().post(new BadgeAchievedEvent(questionPage.getBadge()));
		}
		else
		{
			onLose();
		}
		// The finish fragment receives the outcome under "win", the per-question results under
		// "quiz_states" and the parsed page under "quiz".
		Bundle b = new Bundle();
		b.putBoolean("win", won);
		b.putBooleanArray("quiz_states", correctAnsers);
		b.putSerializable("quiz", questionPage);
		findViewById(R.id.finish_container).setVisibility(View.VISIBLE);
		findViewById(R.id.quiz_container).setVisibility(View.GONE);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.finish_container, Fragment.instantiate(getContext(), ((StormApplication) getApplication()).getIntentHelper().getFragmentForPage(getContext(), "QuizFinishFragment").getName(), b));
		trans.commit();
	}

	/**
	 * Loads the quiz page from the given URI and starts the test
	 */
	@Override
	protected void loadPagesFromUri(Uri filename)
	{
		// Called from the base onCreate in place of the tabbed loader: it uses a quiz adapter and
		// builds no tabs. A missing file shows a toast and finishes instead of starting the test.
		file = filename;
		pageAdapter = new StormQuizFragmentPageAdapter(this, getSupportFragmentManager());

		if (BundleManager.getInstance().fileExists(getApplicationContext(), filename))
		{
			JsonObject appObject = BundleManager.getInstance().readFileAsJson(getApplicationContext(), filename).getAsJsonObject();

			questionPage = ViewParser.buildGson(appObject, QuizPage.class);

			startTest();
		}
		else
		{
			Toast.makeText(getContext(), "Could not load page", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// While the quiz is running, back steps to the previous question; on the first question or
		// after finishing, it falls through to the default behaviour.
		if (pager.getCurrentItem() != 0 && !finished)
		{
			pager.setCurrentItem(pager.getCurrentItem() - 1, true);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must precede super.onCreate, which inflates mainLayout and then loads the quiz through
		// loadPagesFromUri, so startTest has already run when the lines below execute.
		setMainLayout(R.layout.quiz_main);
		super.onCreate(savedInstanceState);
		ActionBar bar = getSupportActionBar();
		// The base class switched to tab navigation; a quiz has no tabs, so standard mode is
		// restored.
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The base onCreate may already have called finish for missing extras or a missing file,
		// in which case no state is restored.
		if (!isFinishing())
		{

			if (savedInstanceState != null)
			{
				if (savedInstanceState.containsKey("states"))
				{
					// Overwrites the fresh array allocated by startTest with the answers recorded
					// before recreation.
					correctAnsers = savedInstanceState.getBooleanArray("states");
				}

				if (savedInstanceState.getBoolean("finish", false))
				{
					finished = savedInstanceState.getBoolean("finish");
					// A finished quiz is scored again from the restored answers, and the finish
					// fragment is shown again.
					finishTest();
				}

				if (savedInstanceState.containsKey("index"))
				{
					pageAdapter.setIndex(savedInstanceState.getInt("index"));
					pager.setCurrentItem(savedInstanceState.getInt("index"), false);
				}
			}
			else
			{
				// On a fresh start this sets the progress bar for the first question; with four
				// questions that is 25%.
				onPageSelected(0);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is rebuilt from scratch on each invalidation, so it reflects the current
		// finished and won state.
		menu.clear();
		if (!finished)
		{
			// Item id 1 is the Next button handled in onOptionsItemSelected.
			MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 1, Menu.NONE, LanguageManager.getInstance().getValue(getContext(), "_BUTTON_NEXT")), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		}
		else
		{
			// Any failure while reading the badge or wiring the share provider is printed and
			// leaves the menu without the share item instead of crashing.
			try
			{
				if (won)
				{
					// The localised share-button text is the fallback when the badge has no share
					// message.
					String shareText = LanguageManager.getInstance().getValue(getContext(), "_BUTTON_SHARE");
					if (getQuestionPage().getBadge().getShareMessage() != null && !TextUtils.isEmpty(getQuestionPage().getBadge().getShareMessage().getContent()))
					{
						shareText = getQuestionPage().getBadge().getShareMessage().getContent().toString();
					}
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

					getMenuInflater().inflate(R.menu.share_action_provider, menu);
					MenuItem shareAction = menu.findItem(R.id.menu_item_share_action_provider_action_bar);

					ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareAction);
					actionProvider.setShareIntent(shareIntent);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void onLose()
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}

		if (item.getItemId() == 1)
		{
			// Stores whether the visible question fragment, found by the tag built from the pager
			// id and position, holds the correct answer, before moving on.
			correctAnsers[pager.getCurrentItem()] = ((StormQuizFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem())).isCorrectAnswer();

			// Advances while questions remain; pressing Next on the last question, position count
			// - 1, marks the quiz finished and scores it.
			if (pager.getCurrentItem() < pageAdapter.getCount() - 1)
			{
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				pageAdapter.setIndex(pager.getCurrentItem());
			}
			else
			{
				finished = true;
				finishTest();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Converts the zero-based page to the percentage of questions reached: page 1 of 4 gives
		// (2.0 / 4) * 100 = 50.
		setQuizProgress((int) (( position + 1.0) / getPageAdapter().getCount() *100));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Either the finished flag or the index is saved, never both, matching onCreate, which
		// either re-runs finishTest or restores the page index.
		outState.putBooleanArray("states", correctAnsers);
		if (finished)
		{
			outState.putBoolean("finish", finished);
		}
		else
		{
			outState.putInt("index", pageAdapter.getIndex());
		}
		super.onSaveInstanceState(outState);
	}

	public void onWin()
	{
		// The badge is serialised and Base64-encoded so it can travel to QuizService as a string
		// extra.
		byte[] badge = CacheManager.serializeObject(questionPage.getBadge());

		String b64 = Base64.encodeToString(badge, Base64.DEFAULT);

		SharedPreferences prefs = getSharedPreferences("quiz_achievements", Context.MODE_PRIVATE);
		// Records the win under a key built from the page id.
		prefs.edit().putBoolean("cache://pages/" + questionPage.getId() + ".json", true).apply();

		Intent quizService = new Intent(getContext(), QuizService.class);
		quizService.setAction("com.garmerex.storm.quiz.win");
		quizService.putExtra("quiz", b64);
		startService(quizService);
		// Rebuilds the menu so the share action for a won quiz appears.
		supportInvalidateOptionsMenu();
	}

	/**
	 * Splits the progress indicator's first two children by layout weight: progress 25 gives the
	 * first view weight 75 and the second 25, so the second view's share grows toward 100 as the
	 * quiz advances.
	 */
	public void setQuizProgress(int progress)
	{
		View firstView = ((ViewGroup) findViewById(R.id.progress_indicator)).getChildAt(0);
		View secondView = ((ViewGroup) findViewById(R.id.progress_indicator)).getChildAt(1);
		LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstView.getLayoutParams();
		firstParams.weight = 100 - (progress);
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondView.getLayoutParams();
		secondParams.weight = progress;
		firstView.setLayoutParams(firstParams);
		secondView.setLayoutParams(secondParams);
	}

	/**
	 * Resets the activity to a fresh run: it hides and empties the finish container, builds one
	 * page per non-null child and allocates the answers array.
	 */
	public void startTest()
	{

		if (getQuestionPage().getTitle() != null && !TextUtils.isEmpty(getQuestionPage().getTitle().getContent()))
		{
			setTitle(getQuestionPage().getTitle().getContent());
		}

		finished = false;
		((ViewGroup) findViewById(R.id.finish_container)).removeAllViews();
		findViewById(R.id.finish_container).setVisibility(View.GONE);
		findViewById(R.id.quiz_container).setVisibility(View.VISIBLE);
		LinkedHashMap<String, QuizQuestion> fragmentPages = new LinkedHashMap<>();

		int index = 0;
		for (BaseView question : questionPage.getChildren())
		{
			if (question != null)
			{
				// Null children are skipped without using an index, so keys stay consecutive from
				// "0"; each remaining child is cast to QuizQuestion.
				fragmentPages.put((index++) + "", (QuizQuestion) question);

			}
		}

		((StormQuizFragmentPageAdapter) pageAdapter).setPages(fragmentPages);
		pageAdapter.setPager(pager);
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);
		// Swiping is disabled so that questions advance only through Next, which records each
		// answer.
		pager.setScrollingEnabled(false);
		pager.setCurrentItem(0);
		pageAdapter.setIndex(0);
		// Sized from the adapter after its pages are set, so it matches the number of non-null
		// questions.
		correctAnsers = new boolean[pageAdapter.getCount()];
	}
}
