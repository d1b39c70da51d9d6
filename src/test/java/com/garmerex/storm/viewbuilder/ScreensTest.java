/*
 * Launches the drawer, video and web screens under Robolectric on bundled pages. Taps are followed
 * from one screen to the next by taking the intent each tap starts and passing it to start. Every
 * controller built is kept so tearDown can destroy it, and main-looper work is drained after each
 * launch. find walks a view tree depth first for an exact text match, and tapGuide uses it to pick
 * a Guide list row. settle and home drive the drawer's slide frame by frame to learn whether it
 * ended open.
 */
package com.garmerex.storm.viewbuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.viewbuilder.base.activity.StormDrawerActivity;
import com.garmerex.storm.viewbuilder.base.activity.VideoViewActivity;
import com.garmerex.storm.viewbuilder.base.activity.WebViewActivity;
import com.garmerex.storm.viewbuilder.base.fragment.StormGridFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	/**
	 * The wildcard type lets controllers of different activity classes share one list.
	 */
	private final List<ActivityController<?>> built = new ArrayList<>();

	@After
	public void tearDown()
	{
		// Each built controller is destroyed, including the one drawerClosesOnAMissingPage only
		// created.
		for (ActivityController<?> c : built) c.destroy();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent)
	{
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		built.add(c);
		idle();
		return c.get();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent page(String fileName)
	{
		return new Intent().putExtra("file_name", fileName);
	}

	/** The view showing text within root, or null */
	private static View find(View root, String text)
	{
		// Matches the whole text exactly; buttons count too, since Button extends TextView.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				// Depth first, returning the first match in child order.
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		// Null when nothing under root shows the text.
		return null;
	}

	/** Clicks the Guide list row showing text, or a view of the row when inner */
	private static Intent tapGuide(StormDrawerActivity a, String text, boolean inner)
	{
		ListView list = a.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Rows are built fresh from the adapter rather than read from the list, so this works
			// before the list has laid out any children. A null convertView asks the adapter for a
			// new row.
			View row = list.getAdapter().getView(i, null, list);
			View hit = find(row, text);
			if (hit == null) continue;
			// With inner, the matched view itself is clicked, as for the Website link. Otherwise
			// the list gets an item click, with the row's index as both position and id.
			if (inner) hit.performClick();
			else list.performItemClick(row, i, i);
			// The first activity the tap started, or null if it started none.
			return shadowOf(a).getNextStartedActivity();
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void contentLinkPlaysTheBundledVideo() throws Exception
	{
		StormDrawerActivity drawer = start(StormDrawerActivity.class, page("cache://pages/1.json"));
		Intent next = tapGuide(drawer, "Watch CPR video", false);
		assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());

		VideoViewActivity video = start(VideoViewActivity.class, next);
		ShadowVideoView shadow = shadowOf((VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0));
		Uri played = Uri.parse(shadow.getVideoURIString());
		assertEquals("file", played.getScheme());
		byte[] asset = CacheManager.getInstance().readFile(video.getAssets().open("content/cpr.mp4"));
		// The video plays from a file URI whose bytes equal the bundled asset, so the asset was
		// written to disk before playing.
		assertArrayEquals(asset, Files.readAllBytes(new File(played.getPath()).toPath()));
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
	}

	@Test
	public void videoPlaysTheCachedCopyInPlace() throws Exception
	{
		File cached = new File(CacheManager.getCachePath(), "content/cpr.mp4");
		cached.getParentFile().mkdirs();
		// The bytes are never read; the test checks only that the video URI points at this cached
		// file.
		Files.write(cached.toPath(), new byte[] {1, 2, 3});

		VideoViewActivity video = start(VideoViewActivity.class, page("cache://content/cpr.mp4"));
		VideoView view = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Uri.fromFile(cached).toString(), shadowOf(view).getVideoURIString());
	}

	@Test
	public void externalLinkShowsTheWebAddress()
	{
		StormDrawerActivity drawer = start(StormDrawerActivity.class, page("cache://pages/1.json"));
		Intent next = tapGuide(drawer, "Website", true);

		WebViewActivity web = start(WebViewActivity.class, next);
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.example.org/first-aid", shadowOf(view).getLastLoadedUrl());
		assertNotNull(shadowOf(view).getWebViewClient());
	}

	/** Runs the drawer's slide as frames would; whether it ends open */
	private static boolean settle(DrawerLayout drawer)
	{
		// 100 frames of 16 ms advance the clock by 1.6 seconds. computeScroll runs after each
		// frame so the drawer's slide moves forward.
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		idle();
		return drawer.isDrawerOpen(GravityCompat.START);
	}

	/** Taps the action bar's home; whether the drawer ends open */
	private static boolean home(StormDrawerActivity a)
	{
		// Each home tap toggles the drawer, as the open, closed, open assertions below show.
		shadowOf(a).clickMenuItem(android.R.id.home);
		return settle(a.getDrawer());
	}

	@Test
	public void drawerListsTheEntryPagesAndSwapsOnTap() throws Exception
	{
		StormDrawerActivity a = start(StormDrawerActivity.class, page("cache://pages/1.json"));
		LinearLayout menu = a.getNavigation().menuContainer;
		// Two entry pages, Guide then Topics, with the first one selected at launch.
		assertEquals(2, menu.getChildCount());
		assertNotNull(find(menu.getChildAt(0), "Guide"));
		assertNotNull(find(menu.getChildAt(1), "Topics"));
		assertTrue(menu.getChildAt(0).isSelected());

		// icons load off the main thread
		ImageView icon = menu.getChildAt(1).findViewById(R.id.icon);
		// Real time is waited, up to 10 seconds in 20 ms sleeps, because the icon loads on another
		// thread. idle between sleeps runs any main-looper work the load has posted.
		long end = System.currentTimeMillis() + 10000;
		while (icon.getDrawable() == null && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			idle();
		}
		assertNotNull(icon.getDrawable());

		assertTrue(home(a));
		assertFalse(home(a));
		assertTrue(home(a));

		// The drawer was left open. Tapping Topics closes it, swaps in the grid fragment and moves
		// the selection to Topics.
		menu.getChildAt(1).performClick();
		assertFalse(settle(a.getDrawer()));
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof StormGridFragment);
		assertTrue(menu.getChildAt(1).isSelected());
		assertFalse(menu.getChildAt(0).isSelected());

		// the swapped in grid is live: its video cell opens the video
		GridView grid = ((StormGridFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)).getGridView();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			View cell = grid.getAdapter().getView(i, null, grid);
			// Cells are built from the adapter as in tapGuide, and each one showing CPR video gets
			// an item click.
			if (find(cell, "CPR video") != null) grid.performItemClick(cell, i, i);
		}
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("cache://content/cpr.mp4", video.getStringExtra("file_name"));
	}

	@Test
	public void drawerClosesOnAMissingPage()
	{
		// Only create is run, not setup: the activity is already finishing after create, with the
		// toast shown.
		ActivityController<StormDrawerActivity> c = Robolectric.buildActivity(StormDrawerActivity.class, page("cache://pages/99.json")).create();
		built.add(c);
		assertTrue(c.get().isFinishing());
		assertEquals("Could not load page", ShadowToast.getTextOfLatestToast());
	}
}
