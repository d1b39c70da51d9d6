/*
 * Builds a tabbed screen with a navigation drawer from a page file. The "file_name" extra is
 * resolved to a URI and checked for existence, then parsed into a TabbedPage. Each page descriptor
 * of that TabbedPage is paired with a fragment class in a page adapter. A navigation fragment in
 * the left menu container is given that adapter and the support fragment manager, and the action
 * bar toggle opens and closes the drawer. The activity stays registered on the shared bus from
 * creation until destruction.
 */
package com.garmerex.storm.viewbuilder.base.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.helper.BusHelper;
import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.util.Views;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.base.fragment.StormNavigationFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormFragmentPageAdapter;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.FragmentPackage;
import com.garmerex.storm.viewbuilder.model.PageDescriptor;
import com.garmerex.storm.viewbuilder.model.TabbedPage;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

public class StormDrawerActivity extends ActionBarActivity
{
	@Views.InjectView
	private DrawerLayout drawer;

	private ActionBarDrawerToggle drawerToggle;

	private StormFragmentPageAdapter pageAdapter;

	private StormNavigationFragment navigation;

	/**
	 * This is read only in onCreate, so setMainLayout matters only when it is called before
	 * onCreate runs.
	 */
	protected int mainLayout = R.layout.drawer_activity_view;
	private Context context = this;

	public DrawerLayout getDrawer()
	{
		return drawer;
	}

	public int getMainLayout()
	{
		return mainLayout;
	}

	public void setMainLayout(int mainLayout)
	{
		this.mainLayout = mainLayout;
	}

	public StormFragmentPageAdapter getPageAdapter()
	{
		return pageAdapter;
	}

	public StormNavigationFragment getNavigation()
	{
		return navigation;
	}

	public Context getContext()
	{
		return context;
	}

	public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(mainLayout);
		Views.inject(this);

		// Registration happens before any early finish, and onDestroy unregisters on every path,
		// including when the activity finishes during creation.
		BusHelper.getInstance().register(this);

		if (getIntent().getExtras() == null) {
			finish();
		} else {
			// Enable the drawer and back buttons on the action bar
			ActionBar actionBar = getSupportActionBar();

			String fileUri = getIntent().getExtras().getString("file_name");

			// The existence check is made on the resolved URI, not the raw extra. A missing file
			// shows a toast and ends the activity.
			Uri loadedPage = URIHelper.getUriForAutoFile(getContext(), Uri.parse(fileUri));
			D.out("Loading page %s, File exists? %s", fileUri, BundleManager.getInstance().fileExists(getApplicationContext(), loadedPage));

			if (!BundleManager.getInstance().fileExists(getApplicationContext(), loadedPage)) {
				Toast.makeText(getContext(), "Could not load page", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);

				drawerToggle = new ActionBarDrawerToggle(this, getDrawer(), R.drawable.ic_drawer,
						R.string.drawer_open, R.string.drawer_close);

				// Pages load before the menu because instantiateMenu hands the newly built page
				// adapter to the navigation fragment.
				loadPagesFromUri(loadedPage);
				instantiateMenu();
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		getDrawer().setDrawerListener(new DrawerListener());
		getDrawer().setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// Called after state is restored so the indicator matches whether the drawer is open.
		getDrawerToggle().syncState();
	}

	public void instantiateMenu()
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A fragment already in the left menu container was restored after recreation, so it is
		// reused rather than added again.
		boolean firstLaunch = fragmentManager.findFragmentById(R.id.left_menu) == null;

		if (firstLaunch)
		{
			navigation = (StormNavigationFragment) StormNavigationFragment.instantiate(getContext(), StormNavigationFragment.class.getName());
			navigation.setAdapter(pageAdapter);

			fragmentManager.beginTransaction().add(R.id.left_menu, navigation).commit();

			navigation.setFragmentManager(getSupportFragmentManager());
			// The first tab is selected only on first creation. A restored navigation fragment
			// only has the fragment manager reattached.
			navigation.selectTab(0);
		}
		else
		{
			navigation = (StormNavigationFragment) getSupportFragmentManager().findFragmentById(R.id.left_menu);
			navigation.setFragmentManager(getSupportFragmentManager());
		}
	}

	protected void loadPagesFromUri(Uri file)
	{
		pageAdapter = new StormFragmentPageAdapter(getContext(), getSupportFragmentManager());
		// A LinkedHashMap keeps tabs in the order the pages appear in the file. Keys are tab
		// titles, so with titles Home, News, Home the map holds two entries: the third page
		// replaces the first, and Home stays in first position.
		LinkedHashMap<String, FragmentPackage> fragmentPages = new LinkedHashMap<String, FragmentPackage>();

		JsonObject appObject = BundleManager.getInstance().readFileAsJson(getApplicationContext(), file).getAsJsonObject();
		TabbedPage page = ViewParser.buildGson(appObject, TabbedPage.class);

		for (PageDescriptor p : page.getPages())
		{
			FragmentPackage pagePackage = new FragmentPackage();

			pagePackage.fragment = ((StormApplication)getApplication()).getIntentHelper().getFragmentForPageDescriptor(this, p);
			pagePackage.page = p;

			fragmentPages.put(p.getTabBarItem().getTitle().getContent().toString(), pagePackage);
		}

		pageAdapter.setPages(fragmentPages);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		BusHelper.getInstance().unregister(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The home button toggles the left drawer instead of navigating up.
			if (!drawer.isDrawerOpen(Gravity.LEFT)) {
				drawer.openDrawer(Gravity.LEFT);
			} else {
				drawer.closeDrawers();
			}
		}

		// Returns false for every item, and the superclass is never called.
		return false;
	}

	/**
	 * Forwards every drawer callback to the toggle so its action bar indicator follows the
	 * drawer's state. It is installed in onPostCreate.
	 */
	private class DrawerListener implements DrawerLayout.DrawerListener
    {
		@Override
		public void onDrawerClosed(View drawerView)
		{
			getDrawerToggle().onDrawerClosed(drawerView);
		}

		@Override
		public void onDrawerOpened(View drawerView)
		{
			getDrawerToggle().onDrawerOpened(drawerView);
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset)
		{
			getDrawerToggle().onDrawerSlide(drawerView, slideOffset);
		}

		@Override
		public void onDrawerStateChanged(int newState)
		{
			getDrawerToggle().onDrawerStateChanged(newState);
		}
	}

}
