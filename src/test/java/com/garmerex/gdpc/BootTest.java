package com.garmerex.gdpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerex.gdpc.chn.BootActivity;
import com.garmerex.storm.lib.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BootTest
{
	/**
	 * Makes an empty cached page, creating its folder first, so a test can tell whether boot
	 * cleared the cache.
	 */
	private static File cachedPage() throws Exception
	{
		File page = new File(CacheManager.getCachePath(), "pages/2.json");
		page.getParentFile().mkdirs();
		page.createNewFile();
		return page;
	}

	/**
	 * The preferences file named after the package, where boot is expected to keep "version".
	 */
	private static android.content.SharedPreferences prefs()
	{
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	@Test
	public void bootOnANewVersionClearsTheCacheAndOpensTheEntryPage() throws Exception
	{
		File page = cachedPage();

		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();

		// Nothing was stored, so the version read is "", unlike "1.0", and boot clears the cache.
		assertFalse(page.exists());
		assertEquals("1.0", prefs().getString("version", ""));
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainTabbedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cache://pages/1.json", next.getStringExtra("file_name"));
		assertTrue(boot.isFinishing());
	}

	@Test
	public void bootOnTheSameVersionKeepsTheCache() throws Exception
	{
		// Stored before the activity is built, so boot finds the same version and keeps the cache.
		prefs().edit().putString("version", "1.0").apply();
		File page = cachedPage();

		Robolectric.buildActivity(BootActivity.class).setup();

		assertTrue(page.exists());
	}

	/**
	 * Robolectric's text toasts have no view; on a device the app's target SDK 25 gives them one
	 */
	@Implements(Toast.class)
	public static class TargetSdkToast extends ShadowToast
	{
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration)
		{
			// Gives the toast a TextView with id android.R.id.message, which the main-screen test
			// reads the text from.
			Toast toast = new Toast(context);
			TextView message = new TextView(context);
			message.setId(android.R.id.message);
			message.setText(text);
			toast.setView(message);
			return toast;
		}
	}

	@Test
	@Config(shadows = TargetSdkToast.class)
	public void mainScreenKeepsTabsPagerAndTitleInStep()
	{
		ActivityController<MainTabbedActivity> controller = Robolectric.buildActivity(MainTabbedActivity.class, new Intent().putExtra("file_name", "cache://pages/1.json")).setup();
		MainTabbedActivity main = controller.get();
		ActionBar bar = main.getSupportActionBar();

		assertEquals(2, bar.getTabCount());
		assertEquals("Guide", bar.getTabAt(0).getText());
		assertEquals("Topics", bar.getTabAt(1).getText());
		assertEquals("Guide", bar.getTitle());
		assertEquals("In an emergency call 120", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());

		// Selecting a tab must move the pager adapter and the title.
		bar.selectTab(bar.getTabAt(1));
		assertEquals(1, main.getPageAdapter().getIndex());
		assertEquals("Topics", bar.getTitle());

		// The other direction: a pager callback must select the matching tab.
		main.onPageSelected(0);
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertEquals("Guide", bar.getTitle());

		// A fake menu; item 0 is expected to be Settings, which opens SettingsActivity.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		MenuItem settings = menu.getItem(0);
		assertEquals("Settings", settings.getTitle().toString());
		main.onOptionsItemSelected(settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		controller.destroy();
	}
}
