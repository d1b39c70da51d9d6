/*
 * Hosts a set of pages in a view pager with action bar tabs, built from a JSON page description
 * named by the launching intent. onCreate registers with the event bus, inflates mainLayout,
 * resolves the "file_name" extra to a bundle file and passes it to loadPagesFromUri, which
 * subclasses may override to build a different adapter. Page selection keeps the selected tab and
 * the action bar title in step with the pager, and onDestroy unregisters from the bus. Refresh
 * events, activity results and new intents are applied to the page currently shown.
 */
package com.garmerex.storm.viewbuilder.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.event.RefreshContentEvent;
import com.garmerex.storm.lib.event.UpdateContentEvent;
import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormBasePageAdapter;
import com.garmerex.storm.viewbuilder.lib.adapter.StormFragmentPageAdapter;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.lib.view.SwipeViewPager;
import com.garmerex.storm.viewbuilder.model.FragmentPackage;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;
import com.garmerex.storm.viewbuilder.model.TabbedPage;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.LinkedHashMap;

/**
 * Base class for an application that uses a "tabbed" style UI
 */
public class StormTabbedActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener
{
	protected StormBasePageAdapter pageAdapter;

	protected SwipeViewPager pager;

	protected Uri loadedFile;

	/**
	 * Layout inflated in onCreate; subclasses change it with setMainLayout before calling
	 * super.onCreate.
	 */
	protected int mainLayout = R.layout.main;

	private Context context = this;

	public int getMainLayout()
	{
		return mainLayout;
	}

	public void setMainLayout(int mainLayout)
	{
		this.mainLayout = mainLayout;
	}

	public StormBasePageAdapter getPageAdapter()
	{
		return pageAdapter;
	}

	/**
	 * Context holder
	 */
	public Context getContext()
	{
		return context;
	}

	/**
	 * Handles a bus RefreshContentEvent: it notifies the application with an UpdateContentEvent,
	 * then refreshes the visible page only if that page is a list fragment.
	 */
	@Subscribe
	public void onContentUpdate(RefreshContentEvent event)
	{
		((StormApplication) getApplication()).onContentUpdate(new UpdateContentEvent());
		if (pageAdapter != null && pageAdapter.getCurrentFragment() instanceof StormListFragment)
		{
			((StormListFragment) pageAdapter.getCurrentFragment()).refreshContent();
		}
	}

	/**
	 * Base method to load the pages from the given URI and setup any tabs or other properties required
	 */
	protected void loadPagesFromUri(Uri file)
	{
		// Each descriptor becomes a fragment package keyed by its tab title and a tab tagged with
		// that package, with the pager as every tab's listener. A repeated title replaces the
		// earlier entry in the map, though a tab is still added for each descriptor.
		pageAdapter = new StormFragmentPageAdapter(this, getSupportFragmentManager());
		ActionBar bar = getSupportActionBar();

		LinkedHashMap<String, FragmentPackage> fragmentPages = new LinkedHashMap<>();

		JsonObject appObject = BundleManager.getInstance().readFileAsJson(getApplicationContext(), file).getAsJsonObject();

		TabbedPage page = ViewParser.buildGson(appObject, TabbedPage.class);

		for (PageDescriptor p : page.getPages())
		{
			FragmentPackage pagePackage = new FragmentPackage();
			pagePackage.fragment = ((StormApplication) getApplication()).getIntentHelper().getFragmentForPageDescriptor(this, p);
			pagePackage.page = p;
			fragmentPages.put(p.getTabBarItem().getTitle().getContent().toString(), pagePackage);
			ActionBar.Tab t = bar.newTab().setText(p.getTabBarItem().getTitle().getContent().toString()).setTag(pagePackage);
			t.setTabListener(pager);
			bar.addTab(t);
		}

		((StormFragmentPageAdapter) pageAdapter).setPages(fragmentPages);
		pageAdapter.setPager(pager);
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		BusHelper.getInstance().unregister(this);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registration happens before any early finish, so the unregister in onDestroy always has
		// a matching call.
		BusHelper.getInstance().register(this);
		setContentView(this.mainLayout);

		// Without extras there is no file name to load, so the activity closes immediately.
		if (getIntent().getExtras() == null)
		{
			finish();
		}
		else
		{
			ActionBar bar = getSupportActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			pager = (SwipeViewPager) findViewById(R.id.view_pager);

			String fileName = getIntent().getExtras().getString("file_name");

			Uri uri = Uri.parse(fileName);

			// The raw name is resolved through URIHelper before checking that the bundle contains
			// the file.
			final Uri loadedPage = URIHelper.getUriForAutoFile(getContext(), uri);

			D.out("Loading page %s, File exists? %s", fileName, BundleManager.getInstance().fileExists(getApplicationContext(), loadedPage));

			if (!BundleManager.getInstance().fileExists(getApplicationContext(), loadedPage))
			{
				Toast.makeText(getContext(), "Could not load page", Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				loadPagesFromUri(loadedPage);

				int startIndex = 0;

				if (getIntent().getExtras() != null)
				{
					startIndex = getIntent().getExtras().getInt("start_page", 0);
				}

				// setCurrentItem does not report a page that is already current, such as the
				// default 0, so the title and tab are synced here first.
				onPageSelected(startIndex);
				pager.setCurrentItem(startIndex);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	/**
	 * Get the currently visible fragment
	 */
	public Fragment getCurrentFragment()
	{
		// Finds the fragment by the tag formed from the pager's id and current position; returns
		// null when no fragment is registered under that tag.
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed to the fragment shown in the pager, so that fragment receives
		// them too.
		if (this.getCurrentFragment() != null)
		{
			this.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * When a new intent is sent to an already open activity, re-use it
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (intent.getExtras() != null)
		{
			// Jumps to the requested page, defaulting to the first, and removes the extra so it is
			// not applied again.
			pager.setCurrentItem(intent.getExtras().getInt("start_page", 0), true);
			intent.removeExtra("start_page");
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// Only tab navigation has a selected item to move; subclasses in standard mode, such as
		// the quiz, only get the title.
		if (getSupportActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS)
		{
			getSupportActionBar().setSelectedNavigationItem(position);
		}
		getSupportActionBar().setTitle(pageAdapter.getPageTitle(position));
	}

}
