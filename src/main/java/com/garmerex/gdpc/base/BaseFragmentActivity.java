/*
 * Bare ActionBarActivity subclass that only keeps a private reference to itself as a Context.
 */
package com.garmerex.gdpc.base;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

public class BaseFragmentActivity
        extends ActionBarActivity
{
    private final Context context = this;

}
