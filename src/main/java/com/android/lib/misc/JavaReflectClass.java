package com.android.lib.misc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads public static fields of a class named at run time. The class is optional: when it is
 * missing, getStaticFileds returns null and the getters return their defaults.
 */
public class JavaReflectClass
{
	private final String mClassName;
	private Class<?> mClass;
	private boolean mLoaded;

	public JavaReflectClass(String className)
	{
		mClassName = className;
	}

	private synchronized Class<?> getReflectClass()
	{
		if(!mLoaded)
		{
			mLoaded = true;
			try
			{
				mClass = Class.forName(mClassName);
			}
			catch(Throwable e)
			{
				mClass = null;
			}
		}
		return mClass;
	}

	/** The public static fields of the class, or null when the class is missing. */
	public List<Field> getStaticFileds()
	{
		Class<?> cls = getReflectClass();
		if(cls == null)
		{
			return null;
		}
		List<Field> fields = new ArrayList<Field>();
		for(Field field : cls.getFields())
		{
			if(Modifier.isStatic(field.getModifiers()))
			{
				fields.add(field);
			}
		}
		return fields;
	}

	private Object getStaticField(String fieldName)
	{
		Class<?> cls = getReflectClass();
		if(cls == null || fieldName == null)
		{
			return null;
		}
		try
		{
			Field field = cls.getField(fieldName);
			return Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
		}
		catch(Throwable e)
		{
			return null;
		}
	}

	public String getStaticFieldString(String fieldName, String def)
	{
		Object value = getStaticField(fieldName);
		return value == null ? def : String.valueOf(value);
	}

	public long getStaticFieldLong(String fieldName, long def)
	{
		Object value = getStaticField(fieldName);
		return value instanceof Number ? ((Number) value).longValue() : def;
	}
}
