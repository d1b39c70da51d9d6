/*
 * Sets up process-wide state when the app starts: the cache folder for CacheManager, the content
 * density and the image loader's default options, which other code reads through the static
 * getters. onContentUpdate rebuilds the app entry from app.json through ViewParser and reloads the
 * language. getDeviceHash passes the call on to DeviceUtils.
 */
package com.garmerex.storm.viewbuilder.base.application;

import android.app.Application;

import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.Constants;
import com.garmerex.storm.lib.event.UpdateContentEvent;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.lib.util.DeviceUtils;
import com.garmerex.storm.viewbuilder.lib.helper.IntentHelper;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.App;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base application of a storm app: sets up the cache, the content density and the image loader,
 * and holds the app entry and the intent helper
 */
public class StormApplication extends Application
{
	private static App appEntry;

	private static DisplayImageOptions imageOptions;

	/**
	 * Default until onCreate picks the density for this screen.
	 */
	private static Constants.ContentDensity density = Constants.ContentDensity.x1_00;

	private IntentHelper intentHelper = new IntentHelper();

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Must run before anything reads the cache, as the path otherwise stays at "/".
		CacheManager.setCachePath(getCacheDir().getAbsolutePath());
		density = Constants.ContentDensity.getDensityForSize(this);

		imageOptions = new DisplayImageOptions.Builder().cacheInMemory().build();
		// The loader is set up once here, and the in-memory options built above become the default
		// for every image it shows.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(imageOptions).build());
	}

	/**
	 * Reloads the app entry and the language, so that content an update brought is used
	 */
	public void onContentUpdate(UpdateContentEvent event)
	{
		// Reads app.json through BundleManager and parses it with every view adapter of the module
		// registered.
		setAppEntry(ViewParser.buildGson(BundleManager.getInstance().readFileAsJson(this, "app.json"), App.class));
		LanguageManager.getInstance().loadLanguage(this);
	}

	public IntentHelper getIntentHelper()
	{
		return intentHelper;
	}

	public void setIntentHelper(IntentHelper intentHelper)
	{
		this.intentHelper = intentHelper;
	}

	public String getDeviceHash()
	{
		return DeviceUtils.getDeviceId(this);
	}

	public static App getAppEntry()
	{
		return appEntry;
	}

	public static void setAppEntry(App app)
	{
		appEntry = app;
	}

	public static DisplayImageOptions getImageOptions()
	{
		return imageOptions;
	}

	public static Constants.ContentDensity getDensity()
	{
		return density;
	}
}
