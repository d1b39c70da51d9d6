/*
 * Fills the screen with a WebView and loads the address passed in the "file_name" extra.
 */
package com.garmerex.storm.viewbuilder.base.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web address of the "file_name" extra
 */
public class WebViewActivity extends ActionBarActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		WebView web = new WebView(this);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		web.setWebViewClient(new WebViewClient());
		setContentView(web);

		web.loadUrl(getIntent().getStringExtra("file_name"));
	}
}
