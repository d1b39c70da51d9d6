/*
 * Runs the app's network paths against a local VendorServer on port 8099: content updates through
 * UpdateManager, stats registration and page views through StatsManager, and crash reports through
 * ExceptionHandler. The server records update request paths, stats posts and crash posts in lists.
 * Tests poll those lists with await and filter them by markers with with. Before each test, settle
 * joins the background threads left from earlier work and runs the main looper, and reset nulls a
 * manager singleton so its start-up work runs again. Each stats test sets its own ANDROID_ID, and
 * the device id it yields is one of the markers.
 */
package com.garmerex.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.gdpc.MainTabbedActivity;
import com.garmerex.gdpc.chn.BootActivity;
import com.garmerex.storm.crashreporting.DefaultExceptionHandler;
import com.garmerex.storm.crashreporting.ExceptionHandler;
import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.lib.manager.UpdateManager;
import com.garmerex.storm.lib.util.DeviceUtils;
import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Content update, stats and crash reports against the vendor stand-in on port 8099. Other runs on
 * this machine may post to the same port, so posts are picked by a marker of this test.
 */
@RunWith(RobolectricTestRunner.class)
public class ServersTest
{
	/**
	 * Gives a test its own copy of the content tree, which it can edit and serve.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private VendorServer server;

	/** Waits for the app's background requests (start-up's too), then runs what they posted */
	@Before
	public void settle() throws Exception
	{
		// Background threads are found by class and thread name: anonymous inner classes of
		// ExceptionHandler and UpdateManager, and the async HTTP client's threads. Each one gets
		// up to 5 s to end, and idling afterwards runs what they posted to the main thread.
		for (Thread t : Thread.getAllStackTraces().keySet())
		{
			String name = t.getClass().getName() + " " + t.getName();
			if (name.contains("ExceptionHandler$") || name.contains("UpdateManager$") || name.contains("AsyncHttpClient")) t.join(5000);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopServer()
	{
		if (server != null) server.stop();
	}

	/**
	 * start reports a busy port as UncheckedIOException. The loop retries every 50 ms, 601 tries
	 * in all over about 30 s, then rethrows the last failure.
	 */
	private VendorServer serve(File folder) throws InterruptedException
	{
		server = new VendorServer(8099, folder);
		for (int i = 0; ; i++)
		{
			try
			{
				server.start();
				return server;
			}
			catch (UncheckedIOException portInUse)
			{
				if (i == 600) throw portInUse;
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Sets the static field named instance to null. It throws NoSuchFieldException if the class
	 * has no such field.
	 */
	private static void reset(Class<?> singleton) throws Exception
	{
		java.lang.reflect.Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Checks up to 250 times, 20 ms apart, about 5 s, and idles the main looper each time so
	 * callbacks from background threads can run. If the condition still fails, assertTrue fails
	 * the test.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The server adds to these lists from its own threads, so iteration holds the list's lock. A
	 * post counts only if it contains every marker given.
	 */
	private static List<String> with(List<String> posts, String... markers)
	{
		List<String> found = new ArrayList<>();
		synchronized (posts)
		{
			for (String p : posts) if (Stream.of(markers).allMatch(p::contains)) found.add(p);
		}
		return found;
	}

	/**
	 * Joins the text of each TextView, depth first, with "|" after each one, so a test can match
	 * the start of a list as one string.
	 */
	private static String texts(View v)
	{
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder s = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	private File[] reports()
	{
		// listFiles gives null when the folder is missing, and that becomes an empty array.
		File[] files = new File(ExceptionHandler.getInstance().getFilesPath()).listFiles((d, n) -> n.endsWith(".stacktrace"));
		return files == null ? new File[0] : files;
	}

	private String cached(String file)
	{
		byte[] bytes = CacheManager.getInstance().readFile(file);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	@Test
	public void newerBundleRefreshesTheOpenListAndReloadsTheLanguageWithNoScreenOpen() throws Exception
	{
		// Copies the assets tree into the temporary folder so the served bundle can be edited
		// without touching the source tree. The manifest is then raised to timestamp 1800000000
		// and a group title in pages/2.json is changed.
		Path src = new File("src/main/assets").toPath(), dst = tmp.getRoot().toPath();
		try (Stream<Path> walk = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) walk::iterator)
			{
				Path to = dst.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to);
			}
		}
		Files.write(dst.resolve("manifest.json"), "{\"timestamp\": 1800000000}".getBytes(StandardCharsets.UTF_8));
		Path page = dst.resolve("pages/2.json");
		Files.write(page, new String(Files.readAllBytes(page), StandardCharsets.UTF_8).replace("_GROUP_EMERGENCIES", "Updated emergencies").getBytes(StandardCharsets.UTF_8));
		serve(dst.toFile());

		ActivityController<BootActivity> boot;
		ActivityController<MainTabbedActivity> main;
		// The stand-in records the request in a synchronized list before answering, so holding
		// the list holds the answer until the main screen is open
		synchronized (server.updateRequests)
		{
			boot = Robolectric.buildActivity(BootActivity.class).setup();
			main = Robolectric.buildActivity(MainTabbedActivity.class, shadowOf(boot.get()).getNextStartedActivity()).setup();
		}
		// The first screen still shows the shipped, upper-cased group title. The await below
		// passes only once the update is stored and the open list is drawn again with the new
		// title.
		StormListFragment list = (StormListFragment) main.get().getPageAdapter().getCurrentFragment();
		assertTrue(texts(list.getListView()).startsWith("EMERGENCIES|Bleeding|"));

		await(() -> texts(list.getListView()).startsWith("UPDATED EMERGENCIES|Bleeding|"));
		assertTrue(cached("pages/2.json").contains("Updated emergencies"));
		// The update request sends the shipped timestamp, 1700000000, as its query.
		assertTrue(server.updateRequests.contains("/content/v1.3/apps/1/update?timestamp=1700000000"));
		// Both screens are closed so that the next update arrives with no screen open.
		main.destroy();
		boot.destroy();

		// A later bundle lands while no screen is open, and brings a key only it has
		Files.write(dst.resolve("manifest.json"), "{\"timestamp\": 1900000000}".getBytes(StandardCharsets.UTF_8));
		Path language = dst.resolve("languages/chn_en.json");
		// Replacing the first "{" adds a new key at the front of the language's JSON object.
		Files.write(language, new String(Files.readAllBytes(language), StandardCharsets.UTF_8).replaceFirst("\\{", "{\"_NEW_KEY\": \"From the new bundle\",").getBytes(StandardCharsets.UTF_8));
		// Asks with app id 1 and timestamp 1800000000, while the served manifest now says
		// 1900000000.
		UpdateManager.getInstance(app).checkForUpdates(1, 1800000000L);
		await(() -> "From the new bundle".equals(LanguageManager.getInstance().getValue(app, "_NEW_KEY")));
	}

	@Test
	public void bundleThatIsNotNewerLeavesTheCacheAsItWas() throws Exception
	{
		// The served assets carry the same timestamp, 1700000000, that is sent, so the bundle is
		// not newer.
		serve(new File("src/main/assets"));
		new File(CacheManager.getCachePath(), "pages").mkdirs();
		Files.write(new File(CacheManager.getCachePath(), "pages/2.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

		UpdateManager.getInstance(app).checkForUpdates(1, 1700000000L);
		await(() -> server.updateRequests.contains("/content/v1.3/apps/1/update?timestamp=1700000000"));
		// settle waits for the update thread, so the checks below see the final cache. The page
		// stays "{}" and no manifest is cached.
		settle();
		assertEquals("{}", cached("pages/2.json"));
		assertEquals(null, cached("manifest.json"));
	}

	@Test
	public void registersOncePerVersionAndSendsQueuedViewsOnForcedDispatch() throws Exception
	{
		// A test-specific ANDROID_ID gives a deviceId that sets this test's posts apart from other
		// runs on the shared port.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "servers-test");
		String me = "\"deviceId\":\"" + DeviceUtils.getDeviceId(app) + "\"";
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		// Removing the stored version makes this the device's first registration.
		prefs.edit().remove("stats_registered").commit();
		serve(new File("src/main/assets"));

		reset(StatsManager.class);
		StatsManager.getInstance().registerPage("Guide", app);
		StatsManager.getInstance().registerDevice(app);
		await(() -> with(server.statsPosts, me, "\"event\":\"registration\"").size() == 1);
		await(() -> "1.0".equals(prefs.getString("stats_registered", "")));

		// A true first argument sends the queued Guide view now.
		StatsManager.getInstance().dispatch(true, app);
		await(() -> with(server.statsPosts, me, "\"event\":\"pageView\",\"page\":{\"name\":\"Guide\"").size() == 1);

		// The next start of the same version registers without a post, and sends its views
		reset(StatsManager.class);
		StatsManager.getInstance().registerPage("Topics", app);
		StatsManager.getInstance().registerDevice(app);
		StatsManager.getInstance().dispatch(true, app);
		await(() -> with(server.statsPosts, me, "\"name\":\"Topics\"").size() == 1);
		// Registration was still posted only once across both starts.
		assertEquals(1, with(server.statsPosts, me, "\"event\":\"registration\"").size());
	}

	@Test
	public void olderRegisteredVersionPostsUpgradeAndUnforcedViewsWaitForTheMinute() throws Exception
	{
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "servers-test-upgrade");
		String me = "\"deviceId\":\"" + DeviceUtils.getDeviceId(app) + "\"";
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		// A stored version of "0.9" differs from the app's "1.0", which gives an upgrade post
		// instead of a registration.
		prefs.edit().putString("stats_registered", "0.9").commit();
		serve(new File("src/main/assets"));

		reset(StatsManager.class);
		StatsManager.getInstance().registerDevice(app);
		await(() -> "1.0".equals(prefs.getString("stats_registered", "")));
		assertEquals(1, with(server.statsPosts, me, "\"event\":\"upgrade\"").size());

		StatsManager.getInstance().registerPage("Later", app);
		// After settle there is still no post for the view queued without a forced dispatch.
		settle();
		assertEquals(0, with(server.statsPosts, me, "Later").size());
	}

	@Test
	public void storedReportsArePostedAtRegisterKeptOnFailureDeletedOn2xx() throws Exception
	{
		// Each sendException stores one .stacktrace file, so two calls leave two reports.
		for (int i = 0; i < 2; i++) ExceptionHandler.getInstance().sendException(new IllegalStateException("servers-test report " + i));
		assertEquals(2, reports().length);
		// The server now answers every crash post with 500.
		serve(new File("src/main/assets")).crashResponseCode = 500;

		// A refused report stops the submission, and every report stays for the next register
		reset(ExceptionHandler.class);
		// register sends the stored reports. After the first refusal it stops, so only one post
		// arrives and both files stay.
		ExceptionHandler.getInstance().register(app);
		await(() -> with(server.crashPosts, "servers-test report").size() == 1);
		settle();
		assertEquals(2, reports().length);

		server.crashResponseCode = 201;
		reset(ExceptionHandler.class);
		ExceptionHandler.getInstance().register(app);
		// With 201 the count reaches 3: the one refused post plus both reports sent again. Both
		// files are then deleted.
		await(() -> with(server.crashPosts, "servers-test report").size() == 3);
		settle();
		assertEquals(0, reports().length);
		for (int i = 0; i < 2; i++) assertTrue(with(server.crashPosts, "servers-test report " + i, "\"tag\":\"CAUGHT EXCEPTION\"").size() > 0);
	}

	@Test
	public void exceptionsStoredAtTheSameTimeAreEachKept() throws Exception
	{
		// The barrier lets all four threads go together, so their sendException calls overlap.
		// Four files must remain, one for each exception.
		CyclicBarrier together = new CyclicBarrier(4);
		List<Thread> threads = new ArrayList<>();
		for (int i = 0; i < 4; i++)
		{
			threads.add(new Thread(() -> {
				try { together.await(5, TimeUnit.SECONDS); } catch (Exception e) { throw new RuntimeException(e); }
				ExceptionHandler.getInstance().sendException(new IllegalStateException("servers-test at once"));
			}));
			threads.get(i).start();
		}
		for (Thread t : threads) t.join(5000);
		assertEquals(4, reports().length);
	}

	@Test
	public void uncaughtExceptionIsStoredAndReachesThePreviousHandler() throws Exception
	{
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> seen = new CopyOnWriteArrayList<>();
		// This handler stands in as the previous one, which register must keep passing crashes on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
		try
		{
			reset(ExceptionHandler.class);
			ExceptionHandler.getInstance().register(app);
			settle();
			// register puts DefaultExceptionHandler in place as the default handler.
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);

			IllegalStateException crash = new IllegalStateException("servers-test uncaught");
			Thread crashing = new Thread(() -> { throw crash; });
			crashing.start();
			crashing.join(5000);
			// The crash reached the previous handler exactly once and left one report. The report
			// is read as ISO-8859-1, which maps every byte to a character, so the read cannot fail
			// on decoding.
			assertEquals(List.of(crash), seen);
			assertEquals(1, reports().length);
			String report = new String(Files.readAllBytes(reports()[0].toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(report.contains("servers-test uncaught") && report.contains("UNCAUGHT EXCEPTION"));
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
