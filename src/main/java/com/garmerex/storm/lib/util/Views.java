/*
 * Injects views into annotated fields by reflection. For each field marked InjectView in the
 * target's class and its superclasses, inject looks up the resource id whose name equals the
 * field's name and stores the view found under that id in the root. reset writes null into the
 * same fields. Both walk the same field list, so a marked field's type must accept a View.
 */
package com.garmerex.storm.lib.util;

import android.app.Activity;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Injects views into fields marked with {@link InjectView}; a field's name is the id of its view
 */
public class Views
{
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface InjectView
	{
	}

	public static void inject(Activity activity)
	{
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object target, View root)
	{
		for (Field field : getInjectedFields(target))
		{
			// getIdentifier returns 0 when the root's package has no id of that name.
			int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
			set(field, target, root.findViewById(id));
		}
	}

	/**
	 * Clears the injected fields, so the object no longer holds the views
	 */
	public static void reset(Object target)
	{
		for (Field field : getInjectedFields(target))
		{
			set(field, target, null);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(int id, View root)
	{
		return (T) root.findViewById(id);
	}

	private static List<Field> getInjectedFields(Object target)
	{
		List<Field> fields = new ArrayList<Field>();

		// Walks every superclass up to Object, so marked fields declared in base classes are found
		// too.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Field field : type.getDeclaredFields())
			{
				if (field.isAnnotationPresent(InjectView.class))
				{
					// Lets set write private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}

		return fields;
	}

	private static void set(Field field, Object target, View view)
	{
		try
		{
			field.set(target, view);
		}
		catch (IllegalAccessException e)
		{
			// Wrapped as unchecked, so callers need no catch.
			throw new RuntimeException(e);
		}
	}
}
