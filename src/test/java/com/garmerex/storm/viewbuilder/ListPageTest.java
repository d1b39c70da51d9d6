package com.garmerex.storm.viewbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerex.gdpc.ContentActivity;
import com.garmerex.gdpc.MainTabbedActivity;
import com.garmerex.gdpc.QuizActivity;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormListPageAdapter;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.lib.view.sview.ListItem;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The guide tab of the main screen, pages/2.json, which holds every kind of row and link
 */
@RunWith(RobolectricTestRunner.class)
public class ListPageTest
{
	private ActivityController<MainTabbedActivity> controller;
	private ListView list;
	private StormListPageAdapter adapter;

	@Before
	public void openGuide()
	{
		Intent intent = new Intent().putExtra("file_name", "cache://pages/1.json");
		controller = Robolectric.buildActivity(MainTabbedActivity.class, intent).setup();
		StormListFragment fragment = (StormListFragment) controller.get().getCurrentFragment();
		list = fragment.getListView();
		adapter = fragment.getAdapter();
	}

	@After
	public void close()
	{
		controller.destroy();
	}

	private View row(int position)
	{
		// A null convertView builds a new row on each call, so a row's state has to come from
		// stored data, not from an earlier view.
		return adapter.getView(position, null, list);
	}

	/**
	 * Returns the first position whose item class has that simple name, and throws AssertionError
	 * if there is none.
	 */
	private int position(String kind)
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			if (adapter.getItem(i).getClass().getSimpleName().equals(kind))
			{
				return i;
			}
		}
		throw new AssertionError("No " + kind);
	}

	private static List<String> texts(View view, List<String> into)
	{
		// Only VISIBLE TextViews are collected, so a GONE description is left out. The children of
		// a hidden ViewGroup are still visited.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
		{
			into.add(((TextView) view).getText().toString());
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	@Test
	public void everyRowKindRendersFromTheBundle()
	{
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			texts(row(i), shown);
		}

		// Header and footer rows, titles, descriptions, annotations, buttons and paragraphs
		assertTrue(shown.containsAll(java.util.Arrays.asList("EMERGENCIES", "CALL 120 IF IN DOUBT", "Bleeding", "Stop heavy bleeding",
			"1", "Call now", "Useful links and contacts", "Website", "I have a first aid kit", "What is CPR?", "Burns")));
		// The toggleable row's text stays hidden until it is tapped
		assertFalse(shown.contains("Chest compressions and rescue breaths"));
		// Styled text keeps its spans
		TextView styled = (TextView) row(position("TextListItemView")).findViewById(R.id.description);
		// The styled description keeps three spans from its bundle markup.
		assertEquals(3, ((android.text.Spanned) styled.getText()).getSpans(0, styled.length(), Object.class).length);
	}

	@Test
	public void dividersHideBeforeHeadersAndOnlyClickableRowsAreEnabled()
	{
		// header is the first GroupView in the list.
		int header = position("GroupView");
		// The tools group has no footer, so its last row stands directly above the next header
		int last = position("ToggleableListItemView");
		assertEquals("GroupView", adapter.getItem(last + 1).getClass().getSimpleName());
		// The row directly above a header hides its divider, while the first row under a header
		// shows its own.
		assertEquals(View.GONE, row(last).findViewById(R.id.divider).getVisibility());
		assertEquals(View.VISIBLE, row(header + 1).findViewById(R.id.divider).getVisibility());

		// Headers, plain text rows and image rows are disabled; link rows and checkable rows are
		// enabled.
		assertFalse(adapter.isEnabled(header));
		assertFalse(adapter.isEnabled(position("TextListItemView")));
		assertFalse(adapter.isEnabled(position("ImageListItemView")));
		assertTrue(adapter.isEnabled(position("ListItemView")));
		assertTrue(adapter.isEnabled(position("CheckableListItemView")));
	}

	@Test
	public void tappedRowsToggleAndKeepTheirCheck()
	{
		int toggle = position("ToggleableListItemView");
		View toggleRow = row(toggle);
		// The same view is tapped twice, so the second tap hides the description again.
		list.performItemClick(toggleRow, toggle, 0);
		assertEquals(View.VISIBLE, toggleRow.findViewById(R.id.description).getVisibility());
		list.performItemClick(toggleRow, toggle, 0);
		assertEquals(View.GONE, toggleRow.findViewById(R.id.description).getVisibility());

		int check = position("CheckableListItemView");
		View checkRow = row(check);
		list.performItemClick(checkRow, check, 0);
		assertTrue(((CheckBox) checkRow.findViewById(R.id.checkbox)).isChecked());
		// The check is stored in the package-named preferences under "checkbox_7".
		assertTrue(controller.get().getSharedPreferences(controller.get().getPackageName(), 0).getBoolean("checkbox_7", false));
		// A row built again reads the stored check
		assertTrue(((CheckBox) row(check).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void timerLinkCountsDown()
	{
		// The timer ticks on a row that is on screen
		View linksRow = row(position("GroupedTextListItemView"));
		// addContentView attaches the row to the activity's window.
		controller.get().addContentView(linksRow, new ViewGroup.LayoutParams(-1, -2));
		Button timer = (Button) ((ViewGroup) linksRow.findViewById(R.id.embedded_links)).getChildAt(0).findViewById(R.id.button);
		assertEquals("Start 2 min", timer.getText().toString());

		timer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
		// 120 s less three ticks gives 117 s, or 01:57.
		assertEquals("01:57 remaining", timer.getText().toString());

		// A second tap stops it
		timer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
		assertEquals("01:57 remaining", timer.getText().toString());

		// Stopped and started again within a second, it still ticks once a second
		timer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		timer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		timer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		// 117 s less three more ticks gives 114 s, or 01:54.
		assertEquals("01:54 remaining", timer.getText().toString());
	}

	/**
	 * Taps the row whose title is the text, and gives the activity it started
	 */
	private Intent tapRow(String title)
	{
		// Builds each row afresh and taps the first row whose title matches.
		// getNextStartedActivity gives null if the tap started nothing.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View row = adapter.getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.title);
			if (text != null && title.equals(text.getText().toString()))
			{
				list.performItemClick(row, i, 0);
				return shadowOf(controller.get()).getNextStartedActivity();
			}
		}
		throw new AssertionError("No row " + title);
	}

	/**
	 * Taps the embedded link or row button with the text, and gives the activity it started
	 */
	private Intent tapButton(String title)
	{
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Collects every Button in a freshly built row and clicks the first one whose text
			// matches. null comes back when the click started nothing, as in the toast cases.
			for (View button : com.garmerex.storm.lib.util.ViewUtils.getAllChildrenByInstance((ViewGroup) adapter.getView(i, null, list), Button.class))
			{
				if (title.equals(((Button) button).getText().toString()))
				{
					button.performClick();
					return shadowOf(controller.get()).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("No button " + title);
	}

	@Test
	public void internalAndNativeLinksOpenTheirPages()
	{
		Intent page = tapRow("Bleeding");
		assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
		// The internal link opens ContentActivity with the target page's file_name extra.
		assertEquals("cache://pages/3.json", page.getStringExtra("file_name"));

		// The quiz page's class picks its activity
		assertEquals(QuizActivity.class.getName(), tapRow("Take the quiz").getComponent().getClassName());

		Intent nativePage = tapRow("Bleeding steps");
		assertEquals(ContentActivity.class.getName(), nativePage.getComponent().getClassName());
		assertEquals("cache://pages/3.json", nativePage.getStringExtra("file_name"));
	}

	@Test
	public void deviceLinksStartTheirIntents()
	{
		Intent dial = tapButton("Call now");
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel://999", dial.getDataString());

		assertEquals("tel:120", tapButton("Phone 120").getDataString());

		Intent share = tapButton("Share");
		// Share is wrapped in a chooser, and the inner intent has type text/plain.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		Intent sms = tapButton("Send SMS");
		assertEquals("smsto:120", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);

		// The email intent is also inside a chooser, and it is read out of EXTRA_INTENT.
		Intent email = tapButton("Send email").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(java.util.Arrays.asList("help@example.org"), java.util.Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("Hello, I have a question", email.getStringExtra(Intent.EXTRA_TEXT));

		// An SMS link with no recipients does nothing
		ViewParser.buildGson("{\"class\": \"SmsLinkProperty\"}", LinkProperty.class).handleClick(controller.get());
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		// With no dialer, the emergency call shows a toast and records no event
		int calls = emergencyEvents();
		// With checkActivities on, Robolectric throws when no activity can handle an intent, which
		// is how the missing dialer is produced.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(tapButton("Call now"));
		assertEquals("Could not make the call", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, emergencyEvents());
	}

	private static int emergencyEvents()
	{
		int events = 0;
		// Counts the messages Robolectric captured under the EasyTracker tag that contain
		// "Emergency number".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker"))
		{
			events += item.msg.contains("Emergency number") ? 1 : 0;
		}
		return events;
	}

	@Test
	public void rowsBoundAgainShowOnlyTheirOwnItem() throws Exception
	{
		// The rows are built and checked before the refresh so that they can be passed back as
		// convertView.
		int check = position("CheckableListItemView");
		View checkRow = row(check);
		list.performItemClick(checkRow, check, 0);
		int item = position("ListItemView");
		View itemRow = row(item);
		View linksRow = row(position("GroupedTextListItemView"));
		View buttonRow = row(position("ButtonListItemView"));
		// The image row's loader is held until the row is bound to another item
		final CountDownLatch hold = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in order, so this waiting task blocks the image
		// row's loader, queued after it, until countDown.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					hold.await();
				}
				catch (InterruptedException e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		View imageRow = row(position("AnimatedImageListItemView"));

		// A refreshed page's new items are bound to the rows on screen
		((StormListFragment) controller.get().getCurrentFragment()).refreshContent();
		// After the refresh, the rebound checkable row still reads its stored check.
		assertTrue(((CheckBox) adapter.getView(check, checkRow, list).findViewById(R.id.checkbox)).isChecked());
		adapter.getView(item, itemRow, list);
		assertEquals("First aid guide", adapter.getItem(item).getPageName().getContent().toString());

		// Items of the same kinds with no links or a link of an unknown kind, no button title, no images
		ViewParser.buildGson("{\"class\": \"GroupedTextListItemView\"}", ListItem.class).populate(linksRow);
		// A rebound row with no links removes the old link views. An unknown link class adds no
		// view.
		assertEquals(0, ((ViewGroup) linksRow.findViewById(R.id.embedded_links)).getChildCount());
		ViewParser.buildGson("{\"class\": \"GroupedTextListItemView\", \"embeddedLinks\": [{\"class\": \"NoSuchLink\"}]}", ListItem.class).populate(linksRow);
		assertEquals(0, ((ViewGroup) linksRow.findViewById(R.id.embedded_links)).getChildCount());
		ViewParser.buildGson("{\"class\": \"ButtonListItemView\", \"button\": {}}", ListItem.class).populate(buttonRow);
		// A button with no title hides the button view.
		assertEquals(View.GONE, buttonRow.findViewById(R.id.button).getVisibility());
		ViewParser.buildGson("{\"class\": \"AnimatedImageListItemView\"}", ListItem.class).populate(imageRow);
		hold.countDown();
		// Gives the released loader about 1 s of real time to finish and post its result.
		for (int i = 0; i < 50; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The image view holds a BitmapDrawable with no bitmap, so the old item's image did not
		// land on the row that was bound again.
		assertNull(((BitmapDrawable) ((ImageView) imageRow.findViewById(R.id.image_view)).getDrawable()).getBitmap());
	}

	@Test
	public void emptyDestinationShowsItsToast()
	{
		// Nothing is started, so tapButton gives null and only the toast shows.
		assertNull(tapButton("Coming soon"));
		assertEquals("File not found", ShadowToast.getTextOfLatestToast());
	}
}
