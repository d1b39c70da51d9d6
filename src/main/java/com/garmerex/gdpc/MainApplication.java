/*
 * Configures the library modules at startup: cache location, crash reporting, languages, analytics
 * and content endpoints, in that order. It then copies the package version details into default
 * preferences, where the settings screen reads them. It registers itself on the event bus so
 * content-update events reach the superclass handler. It also supplies an IntentHelper that picks
 * which activity opens a page descriptor.
 */
package com.garmerex.gdpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.garmerex.gdpc.chn.R;
import com.garmerex.storm.crashreporting.ExceptionHandler;
import com.garmerex.storm.crashreporting.ModuleSettings;
import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.event.UpdateContentEvent;
import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.activity.VideoViewActivity;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;
import com.squareup.otto.Subscribe;

import java.io.File;

public class MainApplication extends StormApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Register just in-case
        BusHelper.getInstance().register(this);

        // Set the location to store files if the sdcard is present
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The cache path is set only when external storage is mounted, and the files directory
            // is created beneath it only in that case.
            CacheManager.setCachePath(this.getExternalCacheDir().getAbsolutePath());
            if (!CacheManager.getInstance().fileExists("files/")) new File(CacheManager.getCachePath() + "/files/").mkdirs();
        }

        D.setDebugMode(false);

        // Setup crash reporting
        ModuleSettings.CRASH_BASE_URL = System.getProperty("storm.crash_url", "https://bugs.vendor.example/");
        ModuleSettings.CRASH_VERSION = "v1.1/crashes/";
        ExceptionHandler.getInstance().register(this);

        // Load languages
        com.garmerex.storm.viewbuilder.ModuleSettings.MODULE_LANGUAGE_ENABLED = true;
        com.garmerex.storm.viewbuilder.ModuleSettings.MODULE_LANGUAGE_MANAGER = LanguageManager.getInstance();
        LanguageManager.getInstance().loadLanguage(this);

        // Analytics
        com.garmerex.storm.stats.ModuleSettings.MODULE_GANALYTICS_ENABLED = true;
        com.garmerex.storm.stats.ModuleSettings.STATS_BASE_URL = System.getProperty("storm.stats_url", "https://stats.vendor.example/");
        com.garmerex.storm.stats.ModuleSettings.STATS_VERSION = "v0.3/stats/";
        StatsManager.getInstance().registerDevice(this);

        // Register for content updating
        com.garmerex.storm.ModuleSettings.APP_ID = getString(R.string.storm_app_id);
        com.garmerex.storm.ModuleSettings.CONTENT_BASE_URL = System.getProperty("storm.content_url", "https://content.vendor.example/");
        com.garmerex.storm.ModuleSettings.CONTENT_VERSION = "v1.3/";

        // Register intent helper
        setIntentHelper(new IntentHelper());

        // Load settings
        loadSettings();
    }

    public void loadSettings() {

        // With readAgain false, the XML defaults are applied only the first time, so values the
        // user has already changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // If the package lookup fails, neither version value is written and the failure is only
        // printed; the settings screen then falls back to its defaults.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            prefs.edit().putInt("build_number", info.versionCode).apply();
            prefs.edit().putString("version_number", info.versionName).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe
    public void onContentUpdate(UpdateContentEvent event) {
        super.onContentUpdate(event);
    }

    public static class IntentHelper extends com.garmerex.storm.viewbuilder.lib.helper.IntentHelper
    {
        @Override
        public Class getActivityForPageDescriptor(Context c, PageDescriptor page)
        {
            // QuizPage types open QuizActivity; _content pages whose src ends in .mp4 or .m4v, in
            // any letter case, open VideoViewActivity; everything else opens ContentActivity. For
            // example, type _content with src clip.MP4 lowercases to clip.mp4 and goes to the
            // video activity.
            return page.getType().equals("QuizPage") ? QuizActivity.class : ((page.getType().equals("_content") && (page.getSrc().toLowerCase().endsWith(".mp4") || page.getSrc().toLowerCase().endsWith(".m4v"))) ? VideoViewActivity.class : ContentActivity.class);
        }
    }

}
