package com.garmerex.gdpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;

import com.garmerex.gdpc.chn.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BootTest
{
	@Test
	public void bootOpensTheEntryPage()
	{
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainTabbedActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(boot.isFinishing());

		MainTabbedActivity main = Robolectric.buildActivity(MainTabbedActivity.class, next).setup().get();
		ActionBar bar = main.getSupportActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Guide", bar.getTabAt(0).getText());
	}
}
