/*
 * Captures a throwable as a serializable record: at construction its printed stack trace, the tag,
 * the current time and the current Settings values are copied into final fields, so the record
 * keeps the state at crash time even when it is stored and read back later. toEntity turns those
 * fields into a JSON object with one property per field, under the field's name.
 */
package com.garmerex.storm.crashreporting.model;

import com.google.gson.JsonObject;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

import net.callumtaylor.asynchttp.obj.entity.JsonEntity;

/**
 * A stored crash: the exception's trace with the device and app {@link Settings} and the time
 */
public class CrashReport implements Serializable
{
	private final String tag;
	private final String stackTrace;
	/**
	 * Set when the report is built, so it is the crash time and not the time the report is sent.
	 */
	private final long timestamp = System.currentTimeMillis();
	private final String packageName = Settings.PACKAGE_NAME;
	private final String version = Settings.VERSION;
	private final String versionCode = Settings.VERSION_CODE;
	private final String deviceId = Settings.DEVICE_ID;
	private final String screenSize = Settings.SCREEN_SIZE;
	private final String screenDensity = Settings.SCREEN_DENSITY;
	private final String contentDensity = Settings.CONTENT_DENSITY;

	public CrashReport(Throwable exception, String tag)
	{
		StringWriter trace = new StringWriter();
		// printStackTrace writes the type, the message, every frame and any chain of causes into
		// the writer.
		exception.printStackTrace(new PrintWriter(trace));

		this.tag = tag;
		this.stackTrace = trace.toString();
	}

	/**
	 * The JSON body that is posted to the crash report server
	 */
	public JsonEntity toEntity()
	{
		JsonObject json = new JsonObject();
		json.addProperty("tag", tag);
		json.addProperty("stackTrace", stackTrace);
		json.addProperty("timestamp", timestamp);
		json.addProperty("packageName", packageName);
		json.addProperty("version", version);
		json.addProperty("versionCode", versionCode);
		json.addProperty("deviceId", deviceId);
		json.addProperty("screenSize", screenSize);
		json.addProperty("screenDensity", screenDensity);
		json.addProperty("contentDensity", contentDensity);

		return new JsonEntity(json);
	}
}
