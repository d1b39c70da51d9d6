/*
 * Shows a content page whose up button closes it, registers the page title with the stats manager
 * when the title has text, and stops the stats trackers when the activity is destroyed.
 */
package com.garmerex.gdpc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.garmerex.storm.stats.lib.manager.StatsManager;
import com.garmerex.storm.viewbuilder.base.activity.StormActivity;

public class ContentActivity extends StormActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Enable home button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Register stats titles; a page that could not load has none
		if (getPage() != null && getPage().getTitle() != null && !TextUtils.isEmpty(getPage().getTitle().getContent())) StatsManager.getInstance().registerPage(getPage().getTitle().getContent().toString(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsManager.getInstance().stopTrackers();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		// The home (up) item finishes this activity instead of navigating to a parent; every other
		// item is left to the superclass.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
