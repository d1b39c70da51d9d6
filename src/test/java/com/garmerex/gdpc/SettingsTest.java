/*
 * Robolectric tests of the settings screen: its summaries, the badge reset that starts
 * QuizService, and the send-info, Play Store and bug-report entries that start intents. open fixes
 * the Android id first so the device id is predictable. tearDown destroys the screen and removes
 * any manifest a test wrote into the cache.
 */
package com.garmerex.gdpc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.viewbuilder.lib.service.QuizService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private ActivityController<SettingsActivity> controller;
	private File cachedManifest;

	@After
	public void tearDown()
	{
		if (controller != null) controller.destroy();
		// Removing the cached manifest keeps its timestamp out of the next test.
		if (cachedManifest != null) cachedManifest.delete();
	}

	private SettingsActivity open()
	{
		// Set before the activity is built, since deviceId below hashes this same value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-42");
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		return controller.get();
	}

	private static String summary(SettingsActivity a, String key)
	{
		// String.valueOf turns a null summary into "null" instead of throwing.
		return String.valueOf(a.findPreference(key).getSummary());
	}

	private static Intent click(SettingsActivity a, String key)
	{
		Preference p = a.findPreference(key);
		// Calls the click listener directly and returns the activity it started, or null if none.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Base64 of the MD5 of the Android id, '/' made '.' */
	private static String deviceId() throws Exception
	{
		byte[] md5 = MessageDigest.getInstance("MD5").digest("android-42".getBytes());
		// The 16 digest bytes encode to 24 characters ending in "==", and each '/' then becomes
		// '.'.
		return Base64.getEncoder().encodeToString(md5).replace('/', '.');
	}

	@Test
	public void summariesShowStoredVersionBothManifestsAndDeviceId() throws Exception
	{
		// a newer bundle in the cache: content and bundle timestamps now differ
		cachedManifest = new File(CacheManager.getCachePath(), "manifest.json");
		try (FileWriter w = new FileWriter(cachedManifest))
		{
			// The content summary must show this value, while the bundle summary keeps 1700000000.
			w.write("{\"timestamp\": 1800000000}");
		}

		SettingsActivity a = open();

		assertEquals("1.0 build 1", summary(a, "version_number"));
		assertEquals("1800000000", summary(a, "content_timestamp"));
		assertEquals("1700000000", summary(a, "bundle_timestamp"));
		assertEquals(deviceId(), summary(a, "device_id"));
		assertEquals("v1.3/", summary(a, "storm_version"));
	}

	@Test
	public void resetBadgesClearsAchievementsToastsAndStartsQuizService()
	{
		SettingsActivity a = open();
		// commit writes at once, so the flag is stored before the reset.
		a.getSharedPreferences("quiz_achievements", Context.MODE_PRIVATE).edit().putBoolean("quiz1", true).commit();

		// Reset starts no activity, so the click returns null.
		assertNull(click(a, "reset_badges"));

		assertTrue(a.getSharedPreferences("quiz_achievements", Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals("Badges successfully removed", ShadowToast.getTextOfLatestToast());
		Intent service = shadowOf(a).getNextStartedService();
		assertEquals(QuizService.class.getName(), service.getComponent().getClassName());
		// QuizService with no "quiz" extra cancels its badge notification; here only the component
		// and the action are checked.
		assertEquals("com.garmerex.storm.quiz.win", service.getAction());
	}

	@Test
	public void sendInfoVisitPlayAndReportBugStartTheirIntents() throws Exception
	{
		SettingsActivity a = open();

		Intent info = mail(click(a, "send_info"));
		assertEquals("GDPC GDPC-CHN: Developer information", info.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = info.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The body opens with the device id, push id and app version lines, in that order.
		assertTrue(body, body.startsWith("Device id: " + deviceId() + "\nPush id: pushId\nApp version: 1.0\n"));
		assertTrue(body, body.contains("\nBuild number: 1\n"));

		Intent play = click(a, "visit_play");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("market://details?id=com.garmerex.gdpc.chn", play.getDataString());

		Intent bug = mail(click(a, "report_bug"));
		assertEquals("GDPC GDPC-CHN: Bug report", bug.getStringExtra(Intent.EXTRA_SUBJECT));
		// A bug report carries no body text.
		assertNull(bug.getExtras().get(Intent.EXTRA_TEXT));
	}

	private static Intent mail(Intent chooser)
	{
		// Both mail entries wrap an ACTION_SEND of text/html in a chooser; this checks the
		// wrapping and the recipient, then returns the inner intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertArrayEquals(new String[] {"developer@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return mail;
	}
}
