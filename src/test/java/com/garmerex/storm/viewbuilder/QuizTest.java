/*
 * Drives the quiz screen end to end under Robolectric. Each test launches the activity on a quiz
 * page and answers its four questions with real clicks and touches on the fragments' views. It
 * then checks the finish screen, the stored achievement, the badge event, the started service and
 * the started intents. The helpers share the controller field, so fragment, question, next,
 * progress and text read from the most recently started activity. Every started controller is also
 * kept in a list for tearDown. Steps that post work to the main looper are followed by idle(), so
 * assertions see the settled state.
 */
package com.garmerex.storm.viewbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmerex.gdpc.QuizActivity;
import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.viewbuilder.base.fragment.StormQuizFragment;
import com.garmerex.storm.viewbuilder.lib.event.BadgeAchievedEvent;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.lib.service.QuizService;
import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuizTest
{
	/**
	 * Holds every controller started in a test, including relaunches after Retake. controller is
	 * overwritten on each start, so tearDown needs this list to shut down the earlier activities
	 * too.
	 */
	private final ArrayList<ActivityController<QuizActivity>> controllers = new ArrayList<>();

	/**
	 * The activity the helpers act on. start replaces it, so after a second start the helpers
	 * fragment, question and progress read the new screen, not the old one.
	 */
	private ActivityController<QuizActivity> controller;

	public static class BadgeListener
	{
		final ArrayList<BadgeAchievedEvent> events = new ArrayList<>();

		@Subscribe
		public void onBadge(BadgeAchievedEvent event)
		{
			events.add(event);
		}
	}

	@After
	public void tearDown()
	{
		// Each controller goes through pause, stop and destroy, the reverse of the steps setup
		// ran, so no activity is left resumed into the next test.
		for (ActivityController<QuizActivity> c : controllers) c.pause().stop().destroy();
	}

	private QuizActivity start(Intent intent)
	{
		// setup() runs the activity through create, start, resume and visible. After it returns,
		// the view pager and its first fragments have been built.
		controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		controllers.add(controller);
		// Drains posted main-looper work, such as pending fragment transactions, before the test
		// looks at the views.
		idle();
		return controller.get();
	}

	private QuizActivity start()
	{
		// The tests below expect this page to hold four questions; for example, the first progress
		// value is 25.
		return start(new Intent().putExtra("file_name", "cache://pages/5.json"));
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private StormQuizFragment fragment(int position)
	{
		// FragmentPagerAdapter tags each fragment it adds as android:switcher:{pager
		// id}:{position}, so this finds a page's fragment without reaching into the adapter.
		// findFragmentByTag gives null for a position the pager has not created.
		return (StormQuizFragment) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
	}

	private View question(int position)
	{
		return fragment(position).getView();
	}

	private void next()
	{
		// The item with id 1 acts as Next here. Calling onOptionsItemSelected directly needs no
		// inflated menu. The finish tests later assert that id 1 is gone from the menu.
		controller.get().onOptionsItemSelected(new RoboMenuItem(1));
		idle();
	}

	private static void touch(View canvas, int action, float rx, float ry)
	{
		long t = SystemClock.uptimeMillis();
		// rx and ry are fractions of the measured size. On the 400 by 200 canvas of
		// eachQuestionKindJudgesItsAnswer, (0.25, 0.75) becomes the point (100, 150). If the view
		// has not been measured, both sizes are 0 and the touch lands at (0, 0).
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, action, rx * canvas.getMeasuredWidth(), ry * canvas.getMeasuredHeight(), 0));
	}

	private static void touch(View canvas, float rx, float ry)
	{
		// A bare touch is a press; eachQuestionKindJudgesItsAnswer shows that a release on its own
		// does not change the answer.
		touch(canvas, MotionEvent.ACTION_DOWN, rx, ry);
	}

	private static RadioButton radio(View question, int row, int column)
	{
		// getTouchables lists the row container's touchable descendants. Each category radio
		// button carries an int[] tag of row then column, so a cell is found by position without
		// knowing its id.
		for (View v : question.findViewById(R.id.row_container).getTouchables())
		{
			if (v.getTag() instanceof int[] && ((int[]) v.getTag())[0] == row && ((int[]) v.getTag())[1] == column) return (RadioButton) v;
		}
		// Null when no button has that tag; the caller's performClick then fails with a
		// NullPointerException.
		return null;
	}

	/** Answers the four questions right, but the first one wrong when asked, pressing Next after each */
	private void answerAll(boolean firstWrong)
	{
		// 0x1002 is the pick that eachQuestionKindJudgesItsAnswer shows to be right for the first
		// question; 0x1000 makes it wrong.
		question(0).findViewById(firstWrong ? 0x1000 : 0x1002).performClick();
		next();
		question(1).findViewById(0x1000).performClick();
		next();
		// The canvas question is answered by touching a quarter of its width and height, a point
		// judged right.
		touch(question(2).findViewById(R.id.canvas), 0.25f, 0.25f);
		next();
		// The category question needs both picks: with only row 1, column 1 checked, it is still
		// judged wrong.
		radio(question(3), 1, 1).performClick();
		radio(question(3), 2, 1).performClick();
		next();
	}

	private int progress()
	{
		// The weight of the indicator's second child is the percent done. The tests assert 25
		// after start, 50 after one Next and 75 after two.
		View second = ((ViewGroup) controller.get().findViewById(R.id.progress_indicator)).getChildAt(1);
		return (int) ((LinearLayout.LayoutParams) second.getLayoutParams()).weight;
	}

	private String text(int id)
	{
		// Scoping the lookup to finish_container means the text read belongs to the finish screen.
		// An id missing there throws a NullPointerException.
		return ((TextView) controller.get().findViewById(R.id.finish_container).findViewById(id)).getText().toString();
	}

	@Test
	public void allRightWinsStoresAndSharesTheBadge()
	{
		BadgeListener listener = new BadgeListener();
		// Registered before start, so the event posted during answerAll reaches the listener. The
		// finally block unregisters it even if a step fails, which keeps the shared bus singleton
		// from holding this listener into later tests.
		BusHelper.getInstance().register(listener);
		QuizActivity quiz;
		try
		{
			quiz = start();
			// Four questions, so the first one shows 25.
			assertEquals(25, progress());
			answerAll(false);
		}
		finally
		{
			BusHelper.getInstance().unregister(listener);
		}

		assertEquals("First aid badge", listener.events.get(0).getBadge().getTitle().getContent().toString());
		// The achievement is stored under the quiz's file_name extra in the quiz_achievements
		// preferences.
		assertTrue(quiz.getSharedPreferences("quiz_achievements", Context.MODE_PRIVATE).getBoolean("cache://pages/5.json", false));
		Intent service = shadowOf(quiz).getNextStartedService();
		assertEquals(QuizService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) delivers the queued intent with no flags and start id 1. The service
		// then posts the notification read on the next line.
		Robolectric.buildService(QuizService.class, service).create().startCommand(0, 1);
		Notification n = shadowOf((NotificationManager) quiz.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("First aid badge", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("You passed the quiz", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		assertEquals(View.VISIBLE, quiz.findViewById(R.id.finish_container).getVisibility());
		assertEquals(View.GONE, quiz.findViewById(R.id.quiz_container).getVisibility());
		assertEquals("Well done, you passed!", text(R.id.win_title));
		assertEquals("Burns", text(R.id.button));
		Menu menu = shadowOf(quiz).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.menu_item_share_action_provider_action_bar));
		// Once the quiz is finished, the item with id 1 used as Next is absent while the share
		// item is present.
		assertNull(menu.findItem(1));

		quiz.findViewById(R.id.home_button).performClick();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void oneWrongAnswerLosesListsItAndRetakeRestarts()
	{
		QuizActivity quiz = start();
		// Only the first answer is wrong, so the remember list below is expected to hold one row,
		// numbered 1.
		answerAll(true);

		assertEquals("Not quite, try again.", text(R.id.lose_title));
		ViewGroup rows = quiz.findViewById(R.id.remember_container);
		assertEquals(1, rows.getChildCount());
		assertEquals("1", ((TextView) rows.findViewById(R.id.number_label)).getText().toString());
		assertEquals("Which number calls an ambulance in China?", ((TextView) rows.findViewById(R.id.title)).getText().toString());
		assertEquals("The ambulance number is 120", ((TextView) rows.findViewById(R.id.description)).getText().toString());
		// contains is checked rather than getBoolean, so even a stored false would fail: a lost
		// quiz must write no entry at all.
		assertFalse(quiz.getSharedPreferences("quiz_achievements", Context.MODE_PRIVATE).contains("cache://pages/5.json"));
		assertNull(shadowOf(quiz).getNextStartedService());
		assertNull(shadowOf(quiz).getOptionsMenu().findItem(R.id.menu_item_share_action_provider_action_bar));

		// The second related link opens the video
		ViewGroup links = quiz.findViewById(R.id.related_container);
		// The page's two related links each give one child here.
		assertEquals(2, links.getChildCount());
		links.getChildAt(1).findViewById(R.id.button).performClick();
		assertEquals("cache://content/cpr.mp4", shadowOf(quiz).getNextStartedActivity().getStringExtra("file_name"));

		// Retake finishes this activity and starts a new one. That started intent is passed to
		// start, so controller now points at the new activity, and the old one stays in
		// controllers for tearDown.
		quiz.findViewById(R.id.retake).performClick();
		assertTrue(quiz.isFinishing());
		QuizActivity again = start(shadowOf(quiz).getNextStartedActivity());
		assertEquals(View.VISIBLE, again.findViewById(R.id.quiz_container).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.finish_container).getVisibility());
		assertEquals("First aid quiz", again.getTitle().toString());
		assertEquals(25, progress());
		// The new run keeps no answer from the lost run.
		assertFalse(fragment(0).isCorrectAnswer());
	}

	private View view(QuizQuestion question)
	{
		// Builds a question's view outside the pager, with the activity as context. populate fills
		// the view that createView made, so the choice views exist before the test clicks them.
		View view = question.createView(controller.get());
		question.populate(view);
		return view;
	}

	@Test
	public void eachQuestionKindJudgesItsAnswer()
	{
		// The same question objects receive the clicks below, so each isCorrect call reflects the
		// picks made on views built from them.
		QuizQuestion[] q = start().getQuestionPage().getChildren();

		View text = view(q[0]);
		text.findViewById(0x1002).performClick();
		assertTrue(q[0].isCorrect());
		text.findViewById(0x1000).performClick();
		assertFalse(q[0].isCorrect());
		// The three steps go right, then wrong, then right again. A second click on 0x1000 undoes
		// that pick instead of keeping it.
		text.findViewById(0x1000).performClick();
		assertTrue(q[0].isCorrect());

		View image = view(q[1]);
		image.findViewById(0x1001).performClick();
		assertFalse(q[1].isCorrect());
		// Clicking 0x1001 again undoes the wrong pick before 0x1000 is chosen.
		image.findViewById(0x1001).performClick();
		image.findViewById(0x1000).performClick();
		assertTrue(q[1].isCorrect());

		// A wide canvas, so x and y are scaled by their own side
		View canvas = view(q[2]).findViewById(R.id.canvas);
		// measure and layout give the canvas 400 by 200 pixels for touch to scale by; without
		// them, every touch would land at (0, 0).
		canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		canvas.layout(0, 0, 400, 200);
		touch(canvas, 0.25f, 0.25f);
		assertTrue(q[2].isCorrect());
		// (0.25, 0.75) maps to (100, 150) and is judged wrong. (0.45, 0.45) maps to (180, 90) and
		// is right again, so each new press replaces the previous answer.
		touch(canvas, 0.25f, 0.75f);
		assertFalse(q[2].isCorrect());
		touch(canvas, 0.45f, 0.45f);
		assertTrue(q[2].isCorrect());
		// Only a press counts, not a release
		touch(canvas, MotionEvent.ACTION_UP, 0.75f, 0.25f);
		assertTrue(q[2].isCorrect());
		// A press at the same point, (300, 50), is wrong, which shows the release before it
		// changed nothing.
		touch(canvas, 0.75f, 0.25f);
		assertFalse(q[2].isCorrect());

		View category = view(q[3]);
		radio(category, 1, 1).performClick();
		assertFalse(q[3].isCorrect());
		radio(category, 2, 1).performClick();
		assertTrue(q[3].isCorrect());
		// A pick in row 0 makes the answer wrong again. The last assertion checks that the button
		// at row 0, column 0 is not checked afterwards.
		radio(category, 0, 1).performClick();
		assertFalse(q[3].isCorrect());
		assertFalse(radio(category, 0, 0).isChecked());
	}

	@Test
	public void questionsWithoutImagesOrCategoriesStillShow()
	{
		start();
		// One option with answer index 0 and no image or category fields. The test passes if
		// createView and populate throw nothing.
		String options = "\"options\": [{\"content\": \"Yes\"}], \"answer\": [0]";
		// The class value names the question kind that ViewParser.buildGson is asked to build.
		QuizQuestion image = ViewParser.buildGson("{\"class\": \"ImageSelectionQuestion\", " + options + "}", QuizQuestion.class);
		view(image);
		QuizQuestion category = ViewParser.buildGson("{\"class\": \"CategorySelectionQuestion\", " + options + "}", QuizQuestion.class);
		view(category);
	}

	@Test
	public void relatedLinksOfAnUnknownKindAreLeftOut() throws Exception
	{
		// Reads the bundled page and writes an edited copy under CacheManager's cache path, the
		// copy this test then expects the quiz to load.
		String quiz = BundleManager.getInstance().readFileAsString(RuntimeEnvironment.getApplication(), "pages/5.json");
		File file = new File(CacheManager.getCachePath(), "pages/5.json");
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		// Puts a link of class NoSuchLink ahead of the existing entries in RelatedLinks. The later
		// assertions show that the known links still work, with the video still at child index 1.
		out.write(quiz.replace("RelatedLinks\": [", "RelatedLinks\": [{\"class\": \"NoSuchLink\"}, "));
		out.close();

		start();
		answerAll(false);
		// On a win, the finish screen's button starts pages/6.json.
		controller.get().findViewById(R.id.finish_container).findViewById(R.id.button).performClick();
		assertEquals("cache://pages/6.json", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("file_name"));

		// A second run within the same test. controller now points to it, and the first run's
		// controller stays in the list for tearDown.
		start();
		answerAll(true);
		ViewGroup links = controller.get().findViewById(R.id.related_container);
		links.getChildAt(1).findViewById(R.id.button).performClick();
		assertEquals("cache://content/cpr.mp4", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("file_name"));
	}

	@Test
	public void backStepsToThePreviousQuestionAndNextRecordsAgain()
	{
		QuizActivity quiz = start();
		question(0).findViewById(0x1002).performClick();
		next();
		// One Next moves progress from 25 to 50.
		assertEquals(50, progress());

		// Back steps the pager to the first question instead of leaving. Progress returns to 25,
		// and the earlier right pick is still shown as correct.
		quiz.onBackPressed();
		idle();
		assertFalse(quiz.isFinishing());
		assertEquals(25, progress());
		assertTrue(fragment(0).isCorrectAnswer());
		question(0).findViewById(0x1000).performClick();
		next();
		// Next records the changed pick, overwriting the right answer stored earlier for question
		// 0.
		assertFalse(quiz.getCorrectAnsers()[0]);

		quiz.onBackPressed();
		// The first Back returns from question 1 to question 0; Back on question 0 finishes the
		// activity.
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void recreationKeepsTheQuestionTheAnswersAndTheResults()
	{
		start();
		question(0).findViewById(0x1002).performClick();
		next();
		// Two Nexts and one Back leave the pager on question 1 with progress 50. The pick made on
		// question 1 below is not recorded yet.
		next();
		controller.get().onBackPressed();
		idle();
		question(1).findViewById(0x1000).performClick();

		// recreate saves state, destroys the activity and builds a new one, and controller then
		// returns the new instance. That instance has to restore the page, the recorded answers
		// and the unrecorded pick.
		controller.recreate();
		idle();
		assertEquals(50, progress());
		assertTrue(controller.get().getCorrectAnsers()[0]);
		// The pick made before recreation is recorded by Next
		next();
		assertTrue(controller.get().getCorrectAnsers()[1]);
		assertEquals(75, progress());

		// This touch is the only wrong answer, so the rebuilt finish screen lists number 3.
		touch(question(2).findViewById(R.id.canvas), 0.75f, 0.75f);
		next();
		radio(question(3), 1, 1).performClick();
		radio(question(3), 2, 1).performClick();
		next();

		controller.recreate();
		idle();
		ViewGroup finish = controller.get().findViewById(R.id.finish_container);
		assertEquals(View.VISIBLE, finish.getVisibility());
		// A single child shows the restored finish screen is not added twice.
		assertEquals(1, finish.getChildCount());
		ViewGroup rows = finish.findViewById(R.id.remember_container);
		assertEquals(1, rows.getChildCount());
		assertEquals("3", ((TextView) rows.findViewById(R.id.number_label)).getText().toString());
		// The item with id 1 used as Next stays out of the menu after recreation.
		assertNull(shadowOf(controller.get()).getOptionsMenu().findItem(1));
	}

	@Test
	public void aMissingQuizClosesTheScreen()
	{
		// A page that cannot be loaded finishes the activity with a toast, and an intent with no
		// file_name finishes it too.
		assertTrue(start(new Intent().putExtra("file_name", "cache://pages/none.json")).isFinishing());
		assertEquals("Could not load page", ShadowToast.getTextOfLatestToast());
		assertTrue(start(new Intent()).isFinishing());
	}
}
