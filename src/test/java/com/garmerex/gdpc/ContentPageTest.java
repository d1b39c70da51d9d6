/*
 * Robolectric tests of the content screen opened by a "file_name" extra: a list page, a grid page
 * whose cells run their links, and an empty name that closes the screen with a toast.
 */
package com.garmerex.gdpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.fragment.StormGridFragment;
import com.garmerex.storm.viewbuilder.base.fragment.StormListFragment;
import com.garmerex.storm.viewbuilder.lib.adapter.StormGridPageAdapter;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.GridPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentPageTest
{
	/**
	 * setup runs the activity up to resume, so its fragment is in place.
	 */
	private static ActivityController<ContentActivity> open(String file)
	{
		return Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("file_name", file)).setup();
	}

	@Test
	public void listPageShowsItsRowsAndUpClosesIt()
	{
		ActivityController<ContentActivity> controller = open("cache://pages/3.json");
		ContentActivity page = controller.get();

		assertEquals("Bleeding", page.getTitle().toString());
		StormListFragment list = (StormListFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		assertEquals(4, list.getAdapter().getCount());

		// The list builds again when it returns from the back stack
		page.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, new Fragment()).addToBackStack(null).commit();
		// commit is deferred, so the replace is run now, before the pop brings the list back; a
		// count still of 4, not 8, shows the rows are not added twice.
		page.getSupportFragmentManager().executePendingTransactions();
		page.getSupportFragmentManager().popBackStackImmediate();
		assertEquals(4, list.getAdapter().getCount());

		// Up arrives as android.R.id.home and must finish the screen.
		page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(page.isFinishing());
		controller.destroy();
	}

	@Test
	public void gridPageShowsItsCellsInItsColumns()
	{
		ActivityController<ContentActivity> controller = open("cache://pages/4.json");
		StormGridFragment grid = (StormGridFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		GridView view = grid.getGridView();

		// The grid shows two columns of four cells.
		assertEquals(2, view.getNumColumns());
		assertEquals(4, view.getAdapter().getCount());
		// A cell bound to another cell's view gets the page name too
		GridPage page = ViewParser.buildGson(BundleManager.getInstance().readFileAsString(grid.getContext(), "pages/4.json"), GridPage.class);
		StormGridPageAdapter cells = new StormGridPageAdapter(grid.getContext(), page, page.getChildren());
		// Position 1 is bound to the view made for position 0, as a recycled view would be.
		cells.getView(1, cells.getView(0, null, view), view);
		// Cell 1 is then expected to hold the page name "Topics".
		assertEquals("Topics", cells.getItem(1).getPageName().getContent().toString());

		// A tap runs the cell's link
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cache://pages/3.json", next.getStringExtra("file_name"));
		controller.destroy();
	}

	@Test
	public void emptyFileNameClosesWithAToast()
	{
		// Only create runs, since the screen finishes there on an empty name.
		ContentActivity page = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("file_name", "")).create().get();

		assertTrue(page.isFinishing());
		assertEquals("Could not load page - empty filename", ShadowToast.getTextOfLatestToast());
	}
}
