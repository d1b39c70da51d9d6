/*
 * Adapts a platform AnimationDrawable to the SupportAnimationDrawable contract. An inner subclass
 * keeps its own frame counter and reports each change to the listener before the platform advances
 * the frame.
 */
package com.garmerex.storm.lib.view.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ICSIndexedAnimationDrawable extends SupportAnimationDrawable
{
	private IndexedAnimationDrawable drawable = new IndexedAnimationDrawable();

	@Override
	public void addFrame(Drawable frame, long duration)
	{
		if(frame != null)
		{
			// The duration is narrowed to int for the platform call and raised to at least 500, so
			// 120 becomes 500; null frames are skipped.
			drawable.addFrame(frame, Math.max((int)duration, 500)); // Has to be at least 500ms
		}
	}

	@Override
	public void start(final ImageView image)
	{
		drawable.setView(image);
		image.setImageDrawable(drawable);
		if (drawable.getNumberOfFrames() > 1)
		{
			// Start is posted to the view's message queue, so it runs on the UI thread after the
			// drawable has been set on the image.
			image.post(new Runnable()
			{
				@Override
				public void run()
				{
					drawable.start();
				}
			});
		}
	}

	@Override
	public void destroy()
	{
		drawable.stop();
	}

	@Override
	public int getNumberOfFrames()
	{
		return drawable.getNumberOfFrames();
	}

	@Override
	public int getHeight()
	{
		// Before the first tick the index is -1, while the first frame is shown.
		return drawable.getFrame(Math.max(drawable.getIndex(), 0)).getIntrinsicHeight();
	}

	@Override
	public Drawable getCurrentFrame()
	{
		return drawable.getFrame(Math.max(drawable.getIndex(), 0));
	}

	@Override
	public int getIndex()
	{
		return drawable.getIndex();
	}

	@Override
	public void stop()
	{
		drawable.stop();
	}

	@Override
	public boolean isRunning()
	{
		return drawable.isRunning();
	}

	@Override
	public void setOneShot(boolean oneShot)
	{
		drawable.setOneShot(oneShot);
	}

	private class IndexedAnimationDrawable extends AnimationDrawable
	{
		/**
		 * The counter stays at -1 until the first tick; with three frames it then runs 0, 1, 2, 0.
		 */
		private int index = -1;
		private View view;

		public int getIndex()
		{
			return this.index;
		}

		public void setView(View view)
		{
			this.view = view;
		}

		/**
		 * The platform calls run for each scheduled frame advance. The counter wraps by itself,
		 * whatever the one-shot setting.
		 */
		@Override
		public void run()
		{
			// Store last index
			int previousIndex = index;
			index++;
			if(index > getNumberOfFrames() -1){
				index = 0;
			}

			if(onFrameChangedListener!= null)
			{
				onFrameChangedListener.onFrameChange(view, previousIndex, index);
			}

			super.run();
		}
	}
}
