package com.garmerex.storm.viewbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmerex.gdpc.ContentActivity;
import com.garmerex.gdpc.MainTabbedActivity;
import com.garmerex.gdpc.QuizActivity;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormListPageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The links of the guide tab, tapped as a user taps them
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest
{
	private ActivityController<MainTabbedActivity> controller;
	private ListView list;
	private StormListPageAdapter adapter;

	@Before
	public void openGuide()
	{
		controller = Robolectric.buildActivity(MainTabbedActivity.class, new Intent().putExtra("file_name", "cache://pages/1.json")).setup();
		StormListFragment fragment = (StormListFragment) controller.get().getCurrentFragment();
		list = fragment.getListView();
		adapter = fragment.getAdapter();
	}

	@After
	public void close()
	{
		controller.destroy();
	}

	/**
	 * Taps the row whose title is the text, and gives the activity it started
	 */
	private Intent tapRow(String title)
	{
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
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("text/plain", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		Intent sms = tapButton("Send SMS");
		assertEquals("smsto:120", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);
	}

	@Test
	public void emptyDestinationShowsItsToast()
	{
		assertNull(tapButton("Coming soon"));
		assertEquals("File not found", ShadowToast.getTextOfLatestToast());
	}
}
