/*
 * Startup screen that clears the cached content once for each app version, loads the bundled app
 * and manifest descriptors, and then hands off to the main tabbed screen. onCreate compares the
 * stored "version" preference with the app_version resource. When they differ, clearCache removes
 * the cached pages, content, languages and descriptor files through deleteRecursive, and only then
 * is the new version recorded. skip parses app.json into the global app entry and passes the
 * manifest timestamp with the app_id to the update check. It then starts MainTabbedActivity with
 * the app's vector as file_name and finishes itself.
 */
package com.garmerex.gdpc.chn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.garmerex.gdpc.MainTabbedActivity;
import com.garmerex.gdpc.base.BaseActivity;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.lib.manager.UpdateManager;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.App;
import com.google.gson.JsonElement;

import java.io.File;

/**
 * Boot activity
 *
 */
public class BootActivity extends BaseActivity
{

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        if(!prefs.getString("version", "").equals(this.getString(R.string.app_version)))
        {
            this.clearCache();
            // The version is written only after the cache is cleared, so the wipe runs once per
            // change of app_version.
            prefs.edit().putString("version", this.getString(R.string.app_version)).apply();
        }

        // skip takes a View so it can also act as a click handler; null is passed because no view
        // triggered this call.
        skip(null);
    }

    public void clearCache()
    {
        String path = CacheManager.getInstance().getCachePath();

        this.deleteRecursive(new File(path, "pages/"));
        this.deleteRecursive(new File(path, "content/"));
        this.deleteRecursive(new File(path, "languages/"));
        this.deleteRecursive(new File(path, "app.json"));
        this.deleteRecursive(new File(path, "manifest.json"));
    }

    private void deleteRecursive(File fileOrDirectory)
    {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
            {
                this.deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Loads the app entry, checks for updates and launches the main activity
     *
     */
    public void skip(View v)
    {
        JsonElement jsonElement = BundleManager.getInstance().readFileAsJson(getApplicationContext(), "app.json");
        JsonElement manifestElement = BundleManager.getInstance().readFileAsJson(getApplicationContext(), "manifest.json");
        App app = ViewParser.buildGson(jsonElement, App.class);

        StormApplication.setAppEntry(app);

        long timestamp = manifestElement.getAsJsonObject().get("timestamp").getAsLong();
        UpdateManager.getInstance(this).checkForUpdates(this.getResources().getInteger(R.integer.app_id), timestamp);

        Intent home = new Intent(this, MainTabbedActivity.class);
        home.putExtra("file_name", app.getVector());
        startActivity(home);

        // Finishing takes the boot screen off the back stack, so pressing Back on the main screen
        // does not return here.
        finish();
    }
}
