/*
 * Base activity for the app's screens; it exposes the application-wide IntentHelper by casting the
 * Application to StormApplication.
 */
package com.garmerex.gdpc.base;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.helper.IntentHelper;

/**
 * Base Activity
 *
 */
public class BaseActivity extends ActionBarActivity
{
    private Context context = this;

    public IntentHelper getIntentHelper()
    {
        // The cast throws ClassCastException unless the manifest's Application class is a
        // StormApplication.
        return ( (StormApplication) getApplication() ).getIntentHelper();
    }

}
