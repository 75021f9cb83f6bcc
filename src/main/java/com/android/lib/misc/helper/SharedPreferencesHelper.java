/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed getters
 * and setters. Objects are stored as JSON strings and parsed back by class. Each put and remove
 * applies its own edit asynchronously, so reads see the value at once while the disk write happens
 * later.
 */
package com.android.lib.misc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.app.AppMain;
import com.android.lib.misc.JsonUtil;

/**
 * The app's private key/value store. Objects are kept as JSON through JsonUtil.
 */
public class SharedPreferencesHelper
{
	private static final String PREFS_NAME = "lib_shared_preferences";
	private static SharedPreferencesHelper mInstance;
	private final SharedPreferences mPrefs;

	private SharedPreferencesHelper(Context context)
	{
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Must first be called after AppMain.onCreate has set the application instance, because the
	 * first call builds the helper from that instance.
	 */
	public static synchronized SharedPreferencesHelper getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new SharedPreferencesHelper(AppMain.getApp());
		}
		return mInstance;
	}

	public void putString(String key, String value)
	{
		mPrefs.edit().putString(key, value).apply();
	}

	/** A missing key reads as "". */
	public String getString(String key)
	{
		return getString(key, "");
	}

	public String getString(String key, String defValue)
	{
		return mPrefs.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value)
	{
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue)
	{
		return mPrefs.getBoolean(key, defValue);
	}

	public void putLong(String key, long value)
	{
		mPrefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue)
	{
		return mPrefs.getLong(key, defValue);
	}

	public void putInteger(String key, int value)
	{
		mPrefs.edit().putInt(key, value).apply();
	}

	public int getInteger(String key, int defValue)
	{
		// As with the other typed getters, reading a key stored under another type makes
		// SharedPreferences throw ClassCastException.
		return mPrefs.getInt(key, defValue);
	}

	public void putObject(String key, Object value)
	{
		putString(key, JsonUtil.toJsonString(value));
	}

	/** Null when the key is absent or its JSON does not parse as the given class. */
	public <T> T getObject(String key, Class<T> cls)
	{
		String json = getString(key, null);
		// A stored empty string is treated like an absent key and gives null without calling the
		// parser.
		return json == null || json.length() == 0 ? null : JsonUtil.parseObject(json, cls);
	}

	public void removeByKey(String key)
	{
		mPrefs.edit().remove(key).apply();
	}
}
