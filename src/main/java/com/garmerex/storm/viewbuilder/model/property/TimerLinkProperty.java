package com.garmerex.storm.viewbuilder.model.property;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.garmerex.storm.lib.util.StringUtils;
import com.garmerex.storm.viewbuilder.R;

/**
 * A link that acts as a timer within the application
 */
public class TimerLinkProperty extends LinkProperty
{
	/**
	 * The duration of the link in milliseconds
	 */
	private int duration = 0;

	/**
	 * Get the duration in milliseconds
	 */
	public int getDuration()
	{
		// Duration is in milliseconds; a tick is one second.
		return this.duration;
	}

	/**
	 * Whether the timer is occurring
	 */
	private boolean isRunning = false;

	/**
	 * The number of seconds since the start
	 */
	private int tick = 0;


	/**
	 * The handler responsible for running the timer
	 */
	private transient Handler handler = new Handler();

	/**
	 * Keeps hold of the button so the timer can update its text and repost itself.
	 */
	private class ViewRunnable implements Runnable
	{
		private View view;

		public View getView()
		{
			return this.view;
		}
		
		public ViewRunnable(View view)
		{
			this.view = view;
		}

		@Override
		public void run()
		{

		}
	}

	private transient ViewRunnable runnable;

	/**
	 * Initiate the tick handler to run the timer
	 */
	public void initTimer(View v)
	{
		/* Setup the runtime for the timer */
		runnable = new ViewRunnable(v)
		{
			@Override
			public void run()
			{
				/* Check to see if we are running */
				if(isRunning)
				{
					/* Increment the tick and check to see if we are have reached the end */
					tick++;

					// Stops once elapsed time reaches the duration; it is not reposted after that.
					if(tick * 1000 < getDuration())
					{
						/* Get the duration left in milliseconds */
						int durationLeft = (duration - (tick * 1000));

						/* Split the remaining seconds into minutes and seconds */
						double secondsAmount = durationLeft / 1000.0;
						int minutes = (int) (secondsAmount / 60);
						int seconds = (int) (secondsAmount - (minutes * 60));

						((Button) getView()).setText
						(
							StringUtils.padTo(minutes + "", 2, "0", true) +
							":" +
							StringUtils.padTo(seconds + "", 2, "0", true) + " remaining"
						);

						/* Tick 1 second */
						getView().postDelayed(this, 1000);

						/* Cache the tick on the view */
						getView().setTag(R.id.TAG_TIMER_TICK, tick);
					}
				}
			}
		};

		/* Get the state and tick, assign them if the timer is running */
		if(v.getTag(R.id.TAG_TIMER_RUNNING) != null)
		{
			// Restores state from the view tags so recycled views keep their timer running.
			isRunning = (Boolean) v.getTag(R.id.TAG_TIMER_RUNNING);
		}
		if(v.getTag(R.id.TAG_TIMER_TICK) != null)
		{
			tick = (Integer) v.getTag(R.id.TAG_TIMER_TICK);
		}

		/* Check the timer state and start the handler if this is the case */
		if(isRunning)
		{
			// Resumes ticking straight away if the restored state says running.
			v.post(runnable);
		}
	}

	/**
	 * Toggle the timer state
	 */
	public void toggleTimer(View v)
	{
		/* Toggle state */
		isRunning = !isRunning;

		/* Check timer state */
		if(isRunning)
		{
			// Throws if initTimer has not been called, since runnable would be null. Stopping
			// takes effect on the next tick, so a tick still pending from before is dropped here.
			v.removeCallbacks(runnable);
			v.post(runnable);
		}
	}

	@Override
	public void handleClick(Context c)
	{}
}
