/*
 * Common contract for indexed frame animations played on an ImageView, with an optional listener
 * that implementations call on each frame change.
 */
package com.garmerex.storm.lib.view.drawable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class SupportAnimationDrawable
{
	public interface OnFrameChangedListener
	{
		public void onFrameChange(View image, int previousIndex, int newIndex);
	}

	/**
	 * This is set through setOnFrameChangedListener and read by subclasses on each tick; it may be
	 * null.
	 */
	protected OnFrameChangedListener onFrameChangedListener;

	public abstract void addFrame(Drawable frame, long duration);

	public abstract void start(ImageView image);

	public abstract void destroy();

	public abstract int getNumberOfFrames();

	public abstract int getHeight();

	public abstract Drawable getCurrentFrame();

	public abstract int getIndex();

	public abstract void stop();

	public abstract boolean isRunning();

	public abstract void setOneShot(boolean oneShot);

	public void setOnFrameChangedListener(OnFrameChangedListener onFrameChangedListener)
	{
		this.onFrameChangedListener = onFrameChangedListener;
	}
}
