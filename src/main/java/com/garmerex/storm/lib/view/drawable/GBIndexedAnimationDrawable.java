/*
 * Plays a list of frames on an ImageView with a Handler, one timeout per frame, and reports each
 * frame change to the listener from the base class. addFrame fills two parallel lists that are
 * indexed together, start shows the current frame and schedules a runnable that advances it, and
 * stop or destroy only clear the running flag. That flag is read on the next tick: a stopped loop
 * then blanks the image, while a one-shot animation that reaches its end keeps its last frame. A
 * restart resumes from the stored index, because start never resets it.
 */
package com.garmerex.storm.lib.view.drawable;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.garmerex.storm.R;

import java.util.ArrayList;

public class GBIndexedAnimationDrawable extends SupportAnimationDrawable
{
	private int 				mFrameIndex = 0;
	private boolean 			mIsRunning = false;
	private boolean				mLoop = true;
	private ArrayList<Drawable>	mFrames = new ArrayList<Drawable>();
	private ArrayList<Long>		mTimeouts = new ArrayList<Long>();
	Handler handler;
	Runnable runnable;

	@Override
	public void addFrame(Drawable frame, long duration)
	{
		mFrames.add(frame);
		// A duration of 100 is stored as 500, so the two lists stay the same length with one
		// timeout per frame.
		mTimeouts.add(Math.max(duration, 500)); // Has to be at least 500ms
	}

	@Override
	public void start(final ImageView image)
	{
		// Flag as running
		mIsRunning = true;
		image.setTag(R.id.gb_animation_image, mIsRunning);

		// This cancels the tick scheduled by an earlier start, so a restart never leaves two
		// runnables advancing the same index.
		if(handler != null && runnable != null)
		{
			handler.removeCallbacks(runnable);
		}

		handler = new Handler();
		runnable = new Runnable()
		{
			public void run()
			{
				if(mIsRunning)
				{
					// Store last position
					int lastIndex = mFrameIndex;

					// Update frame index
					mFrameIndex++;

					// Wraps to the first frame when looping; a one-shot animation stops on its last
					// frame.
					if(mFrameIndex > mFrames.size() - 1)
					{
						if(!mLoop)
						{
							// The index goes back to the frame that is still shown, so getIndex
							// and getCurrentFrame keep matching the image.
							mFrameIndex = lastIndex;
							stop();
							image.setTag(R.id.gb_animation_image, null);
							return;
						}

						mFrameIndex = 0;
					}

					if(onFrameChangedListener != null)
					{
						onFrameChangedListener.onFrameChange(image, lastIndex, mFrameIndex);
					}

					image.setImageDrawable(mFrames.get(mFrameIndex));

					// The delay is the timeout of the frame just shown.
					handler.postDelayed(this, mTimeouts.get(mFrameIndex));
				}

				else
				{
					// The flag was cleared by stop or destroy since the last tick, so the image is
					// emptied and nothing is scheduled again.
					stop();

					image.setTag(R.id.gb_animation_image, null);
					image.setImageDrawable(null);
				}
			}
		};

		// Ensure we can go into array
		if((mFrameIndex < mFrames.size()) && mFrames.get(mFrameIndex) != null)
		{
			image.setImageDrawable(mFrames.get(mFrameIndex));

			if(onFrameChangedListener != null)
			{
				onFrameChangedListener.onFrameChange(image, 0, mFrameIndex);
			}

			// With a single frame, the image is set once and no tick is scheduled.
			if (mFrames.size() > 1)
			{
				handler.postDelayed(runnable, mTimeouts.get(mFrameIndex));
			}
		}
	}

	@Override
	public void destroy()
	{
		mIsRunning = false;
	}

	@Override
	public int getHeight()
	{
		return mFrames.get(mFrameIndex).getIntrinsicHeight();
	}

	@Override
	public Drawable getCurrentFrame()
	{
		return mFrames.get(mFrameIndex);
	}

	@Override
	public int getNumberOfFrames()
	{
		return mFrames.size();
	}

	@Override
	public int getIndex()
	{
		return mFrameIndex;
	}

	@Override
	public void stop()
	{
		mIsRunning = false;
	}

	@Override
	public boolean isRunning()
	{
		return mIsRunning;
	}

	@Override
	public void setOneShot(boolean oneShot)
	{
		mLoop = !oneShot;
	}
}
