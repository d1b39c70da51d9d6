/*
 * Tests library pieces on their own under Robolectric: BundleManager's choice between cache and
 * assets, ViewParser's mapping from class names to view models, the StringUtils helpers, the
 * indexed frame animations and AnimatedImageView. The animation tests move the main looper's fake
 * clock forward with idleFor, so each frame change falls on an exact millisecond.
 * AnimatedImageView loads its frames on a worker thread, so its test waits with real sleeps and
 * idles the looper after each one to run what the worker posted.
 */
package com.garmerex.storm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.lib.util.StringUtils;
import com.garmerex.storm.lib.view.drawable.GBIndexedAnimationDrawable;
import com.garmerex.storm.lib.view.drawable.ICSIndexedAnimationDrawable;
import com.garmerex.storm.lib.view.drawable.SupportAnimationDrawable;
import com.garmerex.storm.viewbuilder.lib.adapter.StormListPageAdapter;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.lib.view.AnimatedImageView;
import com.garmerex.storm.viewbuilder.lib.view.sview.CheckableListItemView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GroupView;
import com.garmerex.storm.viewbuilder.lib.view.sview.TextListItemView;
import com.garmerex.storm.viewbuilder.model.ListPage;
import com.garmerex.storm.viewbuilder.model.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest
{
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void bundleFilesComeFromTheCacheWhenItHoldsThemElseFromTheAssets() throws Exception
	{
		BundleManager bundle = BundleManager.getInstance();
		assertTrue(bundle.readFileAsString(app, "manifest.json").contains("1700000000"));

		FileWriter out = new FileWriter(new File(CacheManager.getCachePath(), "manifest.json"));
		out.write("{\"timestamp\": 1800000000}");
		out.close();

		assertTrue(bundle.readFileAsString(app, "manifest.json").contains("1800000000"));
		assertTrue(bundle.readFileAsString(app, Uri.parse("cache://manifest.json")).contains("1800000000"));
		// An assets address reads the shipped copy only
		assertTrue(bundle.readFileAsString(app, Uri.parse("assets://manifest.json")).contains("1700000000"));

		assertTrue(bundle.fileExists(app, Uri.parse("cache://pages/1.json")));
		assertFalse(bundle.fileExists(app, Uri.parse("cache://pages/99.json")));
		assertEquals(null, bundle.readFileAsJson(app, Uri.parse("cache://pages/99.json")));
	}

	@Test
	public void classNamesPickTheirViewsAndUnknownOnesAreLeftOut()
	{
		// The "class" key in each JSON object decides which model subclass Gson builds, and this
		// holds for nested children too. An unknown class name becomes a null entry in the
		// children array.
		Page page = ViewParser.buildGson("{\"class\": \"ListPage\", \"children\": [{\"class\": \"NoSuchView\"}, {\"class\": \"GroupView\", \"children\": ["
			+ "{\"class\": \"CheckableListItemView\", \"id\": 3}]}, {\"class\": \"TextListItemView\", \"description\": {\"content\": \"_TAB_GUIDE\"}}]}", Page.class);

		assertTrue(page instanceof ListPage);
		assertEquals(null, page.getChildren()[0]);
		assertTrue(((GroupView) page.getChildren()[1]).getChildren()[0] instanceof CheckableListItemView);
		// Texts pass through the language
		assertEquals("Guide", ((TextListItemView) page.getChildren()[2]).getDescription().getContent().toString());
		// The three top-level children, one of them null, give 2 rows in the adapter.
		assertEquals(2, new StormListPageAdapter(app, page, page.getChildren()).getCount());
	}

	@Test
	public void stringUtilsRules()
	{
		assertEquals("Stop The Bleeding", StringUtils.capitalize("stop the bleeding"));
		assertEquals("", StringUtils.capitalize("a"));
		// Leading and doubled spaces give empty words, which are dropped
		assertEquals("Stop The Bleeding", StringUtils.capitalize(" stop  the bleeding"));
		// join trims each part and skips null and blank parts, so four inputs give "a" and "b".
		// split trims its parts in the same way.
		assertEquals("a, b", StringUtils.join(new Object[]{" a ", null, " ", "b"}, ", "));
		assertArrayEquals(new String[]{"a", "b"}, StringUtils.split(" a | b ", "\\|"));
		// The true flag puts the padding on the left, so "5" padded to width 2 with "0" becomes
		// "05".
		assertEquals("05", StringUtils.padTo("5", 2, "0", true));
		// Limit 5 falls inside "quick", so the cut moves on to the next space at index 9: "The
		// quick" plus "...".
		assertEquals("The quick...", StringUtils.preview("The quick brown fox", 5));
		// No space soon after the limit: cut at the limit
		assertEquals("Abcde...", StringUtils.preview("Abcdefghijklmnopqrstuvwxyz", 5));
		// isEmpty is false for null, so a caller that can hold null needs its own null check.
		assertTrue(StringUtils.isEmpty(""));
		assertFalse(StringUtils.isEmpty(null));
	}

	@Test
	public void indexedAnimationsLoopThroughTheirFrames()
	{
		// The listener records each new index, so changes ends up as the order in which frames
		// were shown.
		final List<Integer> changes = new ArrayList<Integer>();
		SupportAnimationDrawable.OnFrameChangedListener listener = new SupportAnimationDrawable.OnFrameChangedListener()
		{
			@Override
			public void onFrameChange(View image, int previousIndex, int newIndex)
			{
				changes.add(newIndex);
			}
		};
		Drawable first = new ColorDrawable(0xffff0000);
		Drawable second = new ColorDrawable(0xff0000ff);

		GBIndexedAnimationDrawable gb = new GBIndexedAnimationDrawable();
		gb.addFrame(first, 100);
		gb.addFrame(second, 100);
		gb.setOnFrameChangedListener(listener);
		ImageView image = new ImageView(app);
		// start puts frame 0 on the ImageView at once, before any time has passed.
		gb.start(image);
		assertSame(first, image.getDrawable());

		// Frames last at least 500 ms, then the animation wraps round
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertSame(first, image.getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertSame(second, image.getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertSame(first, image.getDrawable());
		// Index 0 at the start, 1 at 500 ms and 0 again at 1000 ms. The 100 ms given to addFrame
		// is not what sets the pace.
		assertEquals(java.util.Arrays.asList(0, 1, 0), changes);

		// After stop, the looper's next run clears the ImageView's drawable to null.
		gb.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(null, image.getDrawable());

		// A one-shot animation stops on its last frame
		GBIndexedAnimationDrawable once = new GBIndexedAnimationDrawable();
		once.addFrame(first, 100);
		once.addFrame(second, 100);
		once.setOneShot(true);
		once.start(image);
		// At 500 ms per frame, 1200 ms covers both frames, so the run ends on the second frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertSame(second, image.getDrawable());
		assertFalse(once.isRunning());

		ICSIndexedAnimationDrawable ics = new ICSIndexedAnimationDrawable();
		ics.addFrame(first, 100);
		ics.addFrame(null, 100);
		ImageView single = new ImageView(app);
		// Idling runs anything start posted before isRunning is checked.
		ics.start(single);
		shadowOf(Looper.getMainLooper()).idle();
		// A null frame is dropped, and a single frame never runs
		assertEquals(1, ics.getNumberOfFrames());
		assertFalse(ics.isRunning());
		assertSame(first, ics.getCurrentFrame());
	}

	@Test
	public void animatedImageViewPlaysBundleFrames() throws Exception
	{
		AnimatedImageView view = new AnimatedImageView(app);
		// The missing middle path is skipped, leaving two images. The first delay read back is
		// 250, not the 100 passed in.
		view.setFrames(100, new String[]{"content/frame1.png", "content/missing.png", "content/frame2.png"});

		assertEquals(2, view.getImages().size());
		assertEquals(64, view.getMaxHeight());
		assertEquals(Long.valueOf(250), view.getDelays().get(0));

		view.start();
		// Waits at most 250 × 20 ms, about 5 s of real time, because the first frame is set from
		// the worker thread.
		for (int i = 0; i < 250 && view.getDrawable() == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		view.stop();
		assertNotNull(view.getDrawable());
		// It plays again after a stop, as on a screen's pause and resume
		view.start();
		view.stop();

		// With no frames, nothing throws on the worker thread
		final List<Throwable> thrown = new ArrayList<Throwable>();
		// A worker thread's exception would never reach JUnit, so a temporary default handler
		// collects it, and finally puts the previous handler back for later tests.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable e)
			{
				thrown.add(e);
			}
		});
		try
		{
			AnimatedImageView empty = new AnimatedImageView(app);
			empty.setFrames(100, new String[]{"content/missing.png"});
			empty.start();
			// Gives the worker 200 ms of real time to run with its one missing frame.
			Thread.sleep(200);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertEquals(new ArrayList<Throwable>(), thrown);
	}
}
