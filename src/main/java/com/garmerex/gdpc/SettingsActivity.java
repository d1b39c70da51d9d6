/*
 * Preference screen that shows build and module details and handles a few action preferences. On
 * creation it loads the preferences XML and reads timestamps from two content manifests. It fills
 * the summaries with module versions, the version stored by MainApplication.loadSettings, those
 * timestamps and the device id. Clicks come back to onPreferenceClick, which branches on the
 * preference key.
 */
package com.garmerex.gdpc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.Toast;

import com.garmerex.gdpc.chn.R;
import com.garmerex.storm.ModuleSettings;
import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.service.QuizService;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    /**
     * Default shared preferences, assigned in onCreate; onPreferenceClick uses its own local prefs
     * for the quiz achievements file instead.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(LanguageManager.getInstance().getValue(this, "_TITLE_SETTINGS"));

        addPreferencesFromResource(R.xml.preferences);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        JsonElement manifest = BundleManager.getInstance().readFileAsJson(getApplicationContext(), "manifest.json");
        long lastUpdate = manifest.getAsJsonObject().get("timestamp").getAsLong();
        JsonElement bundleManifest = BundleManager.getInstance().readFileAsJson(getApplicationContext(), Uri.parse("assets://manifest.json"));
        long bundleUpdate = bundleManifest.getAsJsonObject().get("timestamp").getAsLong();

        findPreference("storm_version").setSummary(ModuleSettings.CONTENT_VERSION);
        findPreference("stats_version").setSummary(com.garmerex.storm.stats.ModuleSettings.STATS_VERSION);
        findPreference("bugs_version").setSummary(com.garmerex.storm.crashreporting.ModuleSettings.CRASH_VERSION);
        // Reads the values saved at startup, giving for example 1.2 build 14; if they were never
        // stored, the summary becomes an empty name followed by build 0.
        findPreference("version_number").setSummary(prefs.getString("version_number", "") + " build " + prefs.getInt("build_number", 0));
        findPreference("content_timestamp").setSummary(String.valueOf(lastUpdate));
        findPreference("bundle_timestamp").setSummary(String.valueOf(bundleUpdate));
        // The cast requires the application class to be MainApplication.
        findPreference("device_id").setSummary(((MainApplication) getApplication()).getDeviceHash());

        // These four preferences route their clicks to onPreferenceClick on this activity.
        findPreference("reset_badges").setOnPreferenceClickListener(this);
        findPreference("send_info").setOnPreferenceClickListener(this);
        findPreference("visit_play").setOnPreferenceClickListener(this);
        findPreference("report_bug").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Home finishes the activity, but the item is still passed to the superclass, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Clears every entry in the quiz_achievements file, shows a toast and starts QuizService
        // with the win action; unlike the other branches, this one returns false.
        if (preference.getKey().equals("reset_badges")) {
            SharedPreferences prefs = getSharedPreferences("quiz_achievements", MODE_PRIVATE);
            prefs.edit().clear().apply();
            Toast.makeText(this, "Badges successfully removed", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, QuizService.class);
            intent.setAction("com.garmerex.storm.quiz.win");
            this.startService(intent);

        } else if (preference.getKey().equals("send_info")) {

            DateFormat.getDateFormat(this);
            DateFormat.getTimeFormat(this);

            // The body is built as HTML with <br /> separators and converted by Html.fromHtml
            // before sending, so the line breaks carry into the email text.
            String message = "";
            message += "Device id: " + ((StormApplication)getApplication()).getDeviceHash();
            message += "<br />";
            message += "Push id: pushId";
            message += "<br />";
            message += "App version: " + getString(R.string.app_version);
            message += "<br />";
            message += "Update time: ";

            // If the package lookup throws, the break is already appended but the build number
            // line is left out.
            try {
                message += "<br />";
                message += "Build number: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (Exception e) {}

            // Gather up some device and device configuration information
            message += "<br /><br />";
            message += "Device: " + Build.MANUFACTURER + " " + Build.MODEL;
            message += "<br />";
            message += "OS Version: " + Build.VERSION.RELEASE;

            // Memory
            Double allocated = (new Double(Debug.getNativeHeapAllocatedSize())) / (new Double(1048576));
            // Byte counts become megabytes by dividing by 1048576 (1024 x 1024), so 3145728 bytes
            // prints as 3.00 with exactly two decimals.
            Double available = (new Double(Debug.getNativeHeapSize())) / 1048576.0;
            Double free = (new Double(Debug.getNativeHeapFreeSize())) / 1048576.0;
            DecimalFormat df = new DecimalFormat();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);

            message += "<br />";
            message += "Memory Heap Native: Allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free) in [" + this.getClass().getName() + "]";

            // These values use long integer division before the Double is made, so they are whole
            // megabytes: 5767168 bytes becomes 5 and prints as 5.00.
            message += "<br />";
            message += "Memory Heap App: "
                    + "Allocated: " + df.format((new Double(Runtime.getRuntime().totalMemory() / 1048576)))
                    + "MB of " + df.format((new Double(Runtime.getRuntime().maxMemory() / 1048576)))
                    + "MB (" + df.format((new Double(Runtime.getRuntime().freeMemory() / 1048576))) + "MB free)";

            // Prepare the intent
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");

            // Add the content
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

            // Add some email details
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    "developer@vendor.example"
            });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GDPC " + getString(R.string.stats_trackingId) + ": Developer information");

            startActivity(Intent.createChooser(emailIntent, "Send via"));
            return true;
        } else if (preference.getKey().equals("visit_play")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store listing for this package through a market: URI; startActivity throws
            // ActivityNotFoundException if no installed app handles that scheme.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
            return true;
        } else if (preference.getKey().equals("report_bug")) {

            // Prepare the intent
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // Uses the same email setup as send_info, but with no body text and a bug report
            // subject.
            emailIntent.setType("text/html");

            // Add some email details
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                    "developer@vendor.example"
            });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "GDPC " + getString(R.string.stats_trackingId) + ": Bug report");

            startActivity(Intent.createChooser(emailIntent, "Send via"));

            return true;
        }

        // Unmatched keys return false, which leaves the click to the default preference handling.
        return false;
    }
}
