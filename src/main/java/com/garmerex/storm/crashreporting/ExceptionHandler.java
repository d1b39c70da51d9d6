package com.garmerex.storm.crashreporting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garmerex.storm.crashreporting.model.CrashReport;
import com.garmerex.storm.crashreporting.model.Settings;
import com.garmerex.storm.lib.Constants;
import com.garmerex.storm.lib.Dimension;
import com.garmerex.storm.lib.manager.CacheManager;
import com.garmerex.storm.lib.util.DeviceUtils;

import java.io.File;
import java.io.FilenameFilter;

import net.callumtaylor.asynchttp.SyncHttpClient;
import net.callumtaylor.asynchttp.obj.ConnectionInfo;
import net.callumtaylor.asynchttp.processor.StringProcessor;

/**
 * The Exception Handler is what processes your unhandled exceptions and submits them to your web service. It also filters through the files
 * directory and submits any stored crash reports that might be stored from the last crash.
 * This handler is Singleton, get the instance by calling {@link #getInstance()} and register to submit unhandled exceptions to your web service
 * by calling {@link #register(Context)} in your application or base activity.
 * <br>
 * To handle and send any exception to your crash report server call {@link #sendException(Exception)}
 *
 */
public class ExceptionHandler
{
	/**
	 * The instance
	 */
	private static ExceptionHandler instance;

	/**
	 * The URL to submit exceptions to
	 */
	private String reportUrl = "localhost";

	/**
	 * The relative base path of where the file get written to
	 */
	private String filesPath = "/";

	/**
	 * List of all the crash reports
	 */
	private String[] stackTraceFileList = null;

	/**
	 * Gets the report URL
	 *
	 * @return The URL
	 */
	public String getReportUrl()
	{
		return reportUrl;
	}

	/**
	 * Get the files path
	 *
	 * @return The files path
	 */
	public String getFilesPath()
	{
		return filesPath;
	}

	/**
	 * Registers the {@link ExceptionHandler}. Call this method in your activity or application.
	 *
	 */
	public void register(Context context)
	{
		StringBuilder builder = new StringBuilder();

		// The report URL is the base URL followed directly by the version, so the base must carry
		// any separator.
		builder.append(ModuleSettings.CRASH_BASE_URL).append(ModuleSettings.CRASH_VERSION);

		this.register(context, builder.toString());
	}

	/**
	 * Registers the {@link ExceptionHandler}. Call this method in your activity or application.
	 *
	 * @param context The application context
	 * @param url The URL to submit any unhandled exception to
	 */
	@Deprecated
	public void register(Context context, String url)
	{
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;

		// Any failure while gathering device details is only printed; the handler still registers
		// with whatever Settings fields were filled before it.
		try
		{
			Dimension dimension = new Dimension(context);

			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			Settings.PACKAGE_NAME = packageInfo.packageName;
			Settings.VERSION = String.valueOf(packageInfo.versionName);
			Settings.VERSION_CODE = String.valueOf(packageInfo.versionCode);
			Settings.DEVICE_ID = DeviceUtils.getDeviceId(context);
			Settings.SCREEN_SIZE = dimension.getScreenWidth() + "x" + dimension.getScreenHeight();
			Settings.SCREEN_DENSITY = String.valueOf(dimension.getScreenDensity());
			Settings.CONTENT_DENSITY = Constants.ContentDensity.getDensityForSize(context).getDensity();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		this.reportUrl = url;
		// Reports live in a "files/" folder inside the app files directory, and each report file
		// name is appended straight onto this path.
		this.filesPath = context.getFilesDir().getAbsolutePath() + "/files/";

		// Run this on a separate thread to allow the current UI thread to continue to do its thing; as submitStackTraces() is a NetworkOnMain method
		new Thread()
		{
			@Override
			public void run()
			{
				// Old reports are submitted before the global handler is installed, so a crash
				// during submission still goes to the previous handler.
				submitStackTraces();

				Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();

				// Checking the type keeps repeated register calls from wrapping the handler around
				// itself more than once.
				if (!(currentHandler instanceof DefaultExceptionHandler))
				{
					Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(currentHandler));
				}
			}
		}.start();
	}

	/**
	 * Search for any stack traces
	 *
	 * @return Stack trace files found in the filesPath folder
	 */
	private String[] searchForStackTraces()
	{
		String[] result;

		// The list is read from disk once for a submission, which clears it when done, so the
		// next submission sees the reports deleted and written since.
		if (stackTraceFileList != null)
		{
			result = stackTraceFileList;
		}
		else
		{
			File dir = new File(filesPath);
			// mkdir only creates the last folder and reports failure by returning false, which is
			// ignored here; dir.list then returns null if the folder is still missing.
			dir.mkdir(); // Try to create the files folder if it doesn't exist
			FilenameFilter filter = new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name)
				{
					return name.endsWith(".stacktrace");
				}
			};

			result = dir.list(filter);

			stackTraceFileList = result;
		}

		return result;
	}

	/**
	 * Sends an exception to your crash report web service
	 *
	 * @param e The exception
	 */
	public void sendException(Exception e)
	{
		DefaultExceptionHandler.sendException(e, "CAUGHT EXCEPTION");
	}

	/**
	 * Submit stack traces
	 */
	public void submitStackTraces()
	{
		String[] stacktraces = searchForStackTraces();
		CrashReport report;
		SyncHttpClient<String> client;
		String response;

		try
		{
			if (stacktraces != null && stacktraces.length > 0)
			{
				for (String stacktrace : stacktraces)
				{
					report = CacheManager.getInstance().readFileAsObject(new File(filesPath, stacktrace), CrashReport.class);

					client = new SyncHttpClient<String>(reportUrl);
					response = client.post(report.toEntity(), new StringProcessor());
					ConnectionInfo info = client.getConnectionInfo();

					// Any 2xx status counts as accepted, e.g. 201 / 100 = 2; only then is the
					// local report file deleted.
					if (info.responseCode / 100 == 2)
					{
						File file = new File(filesPath + stacktrace);
						file.delete();
					}
					else
					{
						// If any stacktrace isn't submitted - abort so we can try catch these ones again on next exception catch
						break;
					}

				}
			}
		}
		catch (Exception e)
		{
			// An unreadable report or network error stops the whole loop, leaving the remaining
			// files for a later attempt.
			e.printStackTrace();
		}

		stackTraceFileList = null;
	}

	/**
	 * Gets the instance
	 *
	 * @return The instance
	 */
	public static ExceptionHandler getInstance()
	{
		// Safe & lazy thread-safe singleton
		if (instance == null)
		{
			synchronized (ExceptionHandler.class)
			{
				if (instance == null)
				{
					instance = new ExceptionHandler();
				}
			}
		}

		return instance;
	}

}
