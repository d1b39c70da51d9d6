package com.garmerex.storm.crashreporting;

import com.garmerex.storm.crashreporting.model.CrashReport;
import com.garmerex.storm.lib.manager.CacheManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stores every uncaught exception as a crash report in the files path of the
 * {@link ExceptionHandler}, then hands it on to the handler that was there before
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private final Thread.UncaughtExceptionHandler previousHandler;

	public DefaultExceptionHandler(Thread.UncaughtExceptionHandler previousHandler)
	{
		this.previousHandler = previousHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception)
	{
		sendException(exception, "UNCAUGHT EXCEPTION");

		if (previousHandler != null)
		{
			previousHandler.uncaughtException(thread, exception);
		}
	}

	/**
	 * Stores an exception as a crash report, to be submitted at the next registration
	 */
	public static void sendException(Throwable exception, String tag)
	{
		try
		{
			File folder = new File(ExceptionHandler.getInstance().getFilesPath());
			folder.mkdirs();

			FileOutputStream out = new FileOutputStream(File.createTempFile(System.currentTimeMillis() + "-", ".stacktrace", folder));
			out.write(CacheManager.serializeObject(new CrashReport(exception, tag)));
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
