package com.garmerex.storm.viewbuilder.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays the video that the "file_name" extra addresses, from the cache or the bundle, with
 * playback controls
 */
public class VideoViewActivity extends ActionBarActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		VideoView video = new VideoView(this);
		setContentView(video);

		Uri file = URIHelper.getUriForAutoFile(this, getIntent().getStringExtra("file_name"));

		// A video player cannot open the assets, so a bundled video is copied out first
		if ("assets".equals(file.getScheme()))
		{
			try
			{
				File copy = new File(getCacheDir(), file.getLastPathSegment());
				FileOutputStream out = new FileOutputStream(copy);
				out.write(BundleManager.getInstance().readFile(this, file));
				out.close();
				file = Uri.fromFile(copy);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		video.setMediaController(new MediaController(this));
		video.setVideoURI(file);
		video.start();
	}
}
