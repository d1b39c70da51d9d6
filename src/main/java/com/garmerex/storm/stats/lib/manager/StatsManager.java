package com.garmerex.storm.stats.lib.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.garmerex.storm.lib.D;
import com.garmerex.storm.lib.Dimension;
import com.garmerex.storm.lib.util.DeviceUtils;
import com.garmerex.storm.stats.ModuleSettings;
import com.garmerex.storm.stats.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.callumtaylor.asynchttp.AsyncHttpClient;
import net.callumtaylor.asynchttp.obj.entity.JsonEntity;
import net.callumtaylor.asynchttp.response.JsonResponseHandler;
import net.callumtaylor.asynchttp.response.StringResponseHandler;

/**
 * Stats Manager.
 *
 * Handles registration, push notification registration and page tracking with
 * the stats module and Google Analytics.
 */
public class StatsManager
{
	/**
	 * Single shared instance, created lazily by getInstance(). Queued actions, pending payloads
	 * and the registration flag live here for the whole process.
	 */
	private static StatsManager instance;

	/**
	 * Device registration flag
	 */
	private boolean deviceRegistered = false;

	/**
	 * ArrayList of actions to perform once registration is complete
	 */
	private ArrayList<Action> statsActions = new ArrayList<Action>();

	/**
	 * Collection of payloads waiting to be sent to the server
	 */
	private ArrayList<JsonObject> payloads = new ArrayList<JsonObject>();

	/**
	 * Time the last set of payloads were sent. Stops the payloads being sent too aggressively
	 */
	private long lastSent = System.currentTimeMillis();

	/**
	 * Not synchronized, so the first call should come from one thread (typically the main thread)
	 * to avoid creating two instances.
	 */
	public static StatsManager getInstance()
	{
		if (instance == null)
		{
			instance = new StatsManager();
		}

		return instance;
	}

	/**
	 * Register the current device to the stats service. This is performed using the following rules:
	 * <ul>
	 *     <li>SDK Device ID - Used as the master ID to identify the device</li>
	 *     <li>Push ID - read from the stored preferences</li>
	 * </ul>
	 * @param context Context to use
	 */
	@SuppressWarnings ("deprecation")
	public void registerDevice(final Context context)
	{
		try
		{
			// Set up Analytics tracker
			if (ModuleSettings.MODULE_GANALYTICS_ENABLED)
			{
				EasyTracker.getInstance().setContext(context);
			}

			// Get current registered version
			final String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			String currentVersion = prefs.getString("stats_registered", "");

			// The device only posts a registration when the stored version differs from the
			// running app version. An empty stored value means first install ("registration"), any
			// other mismatch means "upgrade". Otherwise the queue is flushed at once with no
			// request.
			if (!currentVersion.equals(appVersion))
			{
				// Device registration values
				final String deviceHash = DeviceUtils.getDeviceId(context);
				final String locale = context.getResources().getConfiguration().locale.getCountry();
				final String version = Build.VERSION.RELEASE;
				Dimension mDimension = new Dimension(context);
				final String screenWidth = mDimension.getScreenWidth() + "";
				final String screenHeight = mDimension.getScreenHeight() + "";
				final String screenDensity = mDimension.getScreenDensity() + "";
				final String manufacturer = Build.MANUFACTURER;
				final String model = Build.MODEL;

				// Save the device ID for later use
				prefs.edit().putString("device_id", deviceHash).apply();

				String pushId = prefs.getString("push", "");

				final JsonObject postJson = new JsonObject();

				// Basic information
				postJson.addProperty("deviceId", deviceHash);

				// App information
				JsonObject appJson = new JsonObject();
				appJson.addProperty("id", context.getString(R.string.stats_trackingId));
				appJson.addProperty("version", appVersion);

				// Payload information
				JsonObject payloadJson = new JsonObject();
				// An empty stored version is read as a first registration. Any other mismatch is
				// sent as "upgrade", e.g. stored "1.0" with running "1.1".
				payloadJson.addProperty("event", TextUtils.isEmpty(currentVersion) ? "registration" : "upgrade");

				JsonObject deviceJson = new JsonObject();
				deviceJson.addProperty("model", model);
				deviceJson.addProperty("manufacturer", manufacturer);

				JsonObject idiomJson = new JsonObject();
				idiomJson.addProperty("type", "Android");
				idiomJson.addProperty("version", version);

				JsonObject userJson = new JsonObject();
				userJson.addProperty("locale", locale);
				userJson.addProperty("pushId", pushId);

				JsonObject screenJson = new JsonObject();
				screenJson.addProperty("width", screenWidth);
				screenJson.addProperty("height", screenHeight);
				screenJson.addProperty("density", screenDensity);

				payloadJson.add("idiom", idiomJson);
				payloadJson.add("user", userJson);
				payloadJson.add("screen", screenJson);
				payloadJson.add("device", deviceJson);

				// Create the payload array and add the payload object
				JsonArray payloadArray = new JsonArray();
				payloadArray.add(payloadJson);

				// Add payloads and app info to JSON
				postJson.add("app", appJson);
				postJson.add("payloads", payloadArray);

				// Send the request
				new AsyncHttpClient(ModuleSettings.STATS_BASE_URL).post(ModuleSettings.STATS_VERSION, new JsonEntity(postJson), new JsonResponseHandler()
				{
					@Override
					public void onSuccess()
					{
						// The flag must be set before executeQueue(). registerPage() re-queues
						// itself while the flag is false, so flushing first would put the actions
						// straight back on the queue.
						deviceRegistered = true;

						executeQueue();

						D.out(getConnectionInfo());
						D.out(getContent());

						// Store the version we have registered against
						SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
						// The version is stored only after a successful response. A failed post
						// leaves the old value, so registration is retried on the next call.
						prefs.edit().putString("stats_registered", appVersion).apply();
					}
				});
			}
			else
			{
				deviceRegistered = true;
				executeQueue();
			}
		}
		catch (Exception e)
		{
			// Any failure (package lookup, missing resource) is swallowed. The device then stays
			// unregistered and page views keep queuing until a later call succeeds.
			e.printStackTrace();
		}
	}

	/**
	 * Perform the stats actions gathered up while the device is being registered
	 */
	private void executeQueue()
	{
		try
		{
			// Each queued action's params are in the order its Action was built: PAGE is
			// (pageName, context), PUSH is (context, string). Casts rely on that order.
			for (Action action : statsActions)
			{
				if (action.mode == Action.Mode.PAGE)
				{
					registerPage((String)action.params[0], (Context)action.params[1]);
				}
				else if (action.mode == Action.Mode.LOCATION)
				{
					// Location actions are not handled
				}
				else if (action.mode == Action.Mode.PUSH)
				{
					registerForPush((Context)action.params[0], (String)action.params[1]);
				}
			}
		}
		catch (Exception e)
		{
			// If it's not ready or something goes wrong, don't do anything
		}

		// The queue is cleared even if an action threw part-way, so remaining actions are dropped
		// rather than retried.
		statsActions.clear();
	}

	public void registerForPush(Context context, String pushId)
	{
		if (!deviceRegistered)
		{
			// Only queues while unregistered. Once registered, the call does nothing, and a
			// replayed PUSH action is therefore a no-op.
			statsActions.add(new Action(Action.Mode.PUSH, context, pushId));
		}
	}

	public void stopTrackers()
	{
		if (ModuleSettings.MODULE_GANALYTICS_ENABLED)
		{
			// Send any un-tracked requests
			EasyTracker.getInstance().dispatch();
		}
	}

    /**
     * Sends unconditionally, without checking MODULE_GANALYTICS_ENABLED or registration, with a
     * fixed value of 1.
     */
    public void registerEvent(String pageName, String action, String label) {
        EasyTracker.getTracker().sendEvent(pageName, action, label, 1L);
    }

    /**
	 * Track the user navigating to a new page
	 *
	 * @param pageName New page name
	 */
	public void registerPage(String pageName, Context context)
	{
		if (!deviceRegistered)
		{
			statsActions.add(new Action(Action.Mode.PAGE, pageName, context));
		}
		else
		{
			try
			{
				if (ModuleSettings.MODULE_GANALYTICS_ENABLED)
				{
					// Google Analytics tracking
					EasyTracker.getTracker().sendView(pageName);
				}

				// Stats module tracking
				JsonObject event = new JsonObject();
				JsonObject page = new JsonObject();

				page.addProperty("name", pageName);
				page.addProperty("src", "");

				// The timestamp is in whole seconds, not milliseconds.
				event.addProperty("timestamp", System.currentTimeMillis() / 1000);
				event.addProperty("event", "pageView");
				event.add("page", page);

				payloads.add(event);

				// Each page view is appended to payloads. dispatch() only sends them once at least
				// 60 seconds have passed, so views accumulate between sends.
				dispatch(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void dispatch(Context context)
	{
		dispatch(false, context);
	}

	/**
	 * Send events to the server
	 *
	 * @param forceSend Overwrite time check
	 */
	public void dispatch(boolean forceSend, final Context context)
	{
		try
		{
			// Throttle: sends at most once per 60000 ms unless forced. lastSent starts at
			// construction time, so the first unforced send waits a minute after the manager is
			// created.
			if (System.currentTimeMillis() - lastSent >= 60000 || forceSend)
			{

				// lastSent is updated before the request completes, so a failed post still blocks
				// unforced retries for another minute.
				lastSent = System.currentTimeMillis();
				final String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
				final String deviceHash = DeviceUtils.getDeviceId(context);
				final JsonObject postJson = new JsonObject();

				// Basic information
				postJson.addProperty("deviceId", deviceHash);

				// App information
				JsonObject appJson = new JsonObject();
				appJson.addProperty("id", context.getString(R.string.stats_trackingId));
				appJson.addProperty("version", appVersion);

				// Create the payload array and add the payload object
				JsonArray payloadArray = new JsonArray();

				// The current payloads are copied into the request, and only these are removed from
				// the list on success. Events added while the request is in flight stay for the
				// next send.
				for (JsonObject obj : payloads)
				{
					payloadArray.add(obj);
				}

				// Add payloads and app info to JSON
				postJson.add("app", appJson);
				postJson.add("payloads", payloadArray);

				// Send the request
				new AsyncHttpClient(ModuleSettings.STATS_BASE_URL)
						.post(ModuleSettings.STATS_VERSION, new JsonEntity(postJson), new StringResponseHandler()
						{
							@Override
							public void onSuccess()
							{
								D.out(getConnectionInfo());
								D.out(getContent());

								for (JsonElement sent : payloadArray)
								{
									payloads.remove(sent);
								}
							}
						});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Represent actions to perform when finished registering
	 */
	private static class Action
	{
		/**
		 * Mode to execute
		 */
		public Mode mode;

		/**
		 * Execute parameters to use
		 */
		public Object[] params;

		/**
		 * List of action to perform when registration has finished
		 */
		public static enum Mode
		{
			PAGE,
			LOCATION,
			PUSH
		}

		/**
		 * Create a new action
		 *
		 * @param mode Mode to execute
		 * @param params Parameters to execute with
		 */
		public Action(Mode mode, Object... params)
		{
			this.mode = mode;
			this.params = params;
		}
	}
}
