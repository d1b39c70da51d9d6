package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.lib.D;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds the class that a JSON object's "class" names, from the package of its base type
 */
public class ClassHelper<T> implements JsonDeserializer<T>
{
	private final Class<T> base;

	private final String classPackage;

	public ClassHelper(Class<T> base, String classPackage)
	{
		this.base = base;
		this.classPackage = classPackage;
	}

	@Override
	public T deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		Class<? extends T> concrete = getClass(json);
		return concrete == null ? null : (T) context.deserialize(json, concrete);
	}

	/**
	 * The class that the object names, or null for an unknown name; the base type itself is not
	 * built, as its adapter is this helper
	 */
	protected Class<? extends T> getClass(JsonElement json)
	{
		String name = json.getAsJsonObject().get("class").getAsString();

		try
		{
			Class<?> concrete = Class.forName(classPackage + "." + name);

			if (base.isAssignableFrom(concrete) && concrete != base)
			{
				return concrete.asSubclass(base);
			}
		}
		catch (ClassNotFoundException e)
		{
			// Reported below
		}

		D.out("Unknown %s class %s", base.getSimpleName(), name);
		return null;
	}
}
