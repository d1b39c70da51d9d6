/*
 * Main tabbed screen that shows a long toast with the localized emergency hint near the top when
 * created. It adds a localized settings menu item that opens SettingsActivity, passes activity
 * results to the current tab's fragment, and dispatches stats when destroyed.
 */
package com.garmerex.gdpc;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerex.storm.R;
import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.event.RefreshContentEvent;
import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.activity.StormTabbedActivity;
import com.squareup.otto.Subscribe;

public class MainTabbedActivity extends StormTabbedActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Show emergency toast
			Toast toast = Toast.makeText(this, LanguageManager.getInstance().getValue(this, "_HINT_EMERGENCY"), Toast.LENGTH_LONG);
			TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
			if (v != null) v.setGravity(Gravity.CENTER);
			// The toast is offset from the top by twice the default action bar height in pixels;
			// any failure while building or showing it is swallowed, so creation still completes.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height) * 2);
			toast.show();
		} catch (Exception e) {}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded by hand so the fragment in the current tab also receives them;
		// nothing is forwarded when no fragment is current.
		if (getCurrentFragment() != null) getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

    @Override
    @Subscribe
    public void onContentUpdate(RefreshContentEvent event) {
        super.onContentUpdate(event);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.garmerex.gdpc.chn.R.menu.main, menu);
		// Only index 0 of the inflated menu gets the localized settings title, so the settings
		// item must stay first in the menu resource.
		menu.getItem(0).setTitle(LanguageManager.getInstance().getValue(this, "_TITLE_SETTINGS"));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here
		boolean handled = false;
		int id = item.getItemId();
		if (id == com.garmerex.gdpc.chn.R.id.settings) {
			Intent intent = new Intent(getContext(), SettingsActivity.class);
			this.startActivity(intent);
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		StatsManager.getInstance().dispatch(true, this);
		super.onDestroy();
	}
}
