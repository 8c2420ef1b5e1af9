/*
 * Thin wrapper over one private SharedPreferences file: every save is its own edit, applied in
 * memory at once and written to disk in the background, and loads return the default when the key
 * is missing.
 */
package com.dorralor.vampylite;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings and the hall of fame, kept in the SharedPreferences file "vampylite".
 */
class RMSSupport
{
	private final SharedPreferences prefs;

	public RMSSupport(Context ctx)
	{
		prefs = ctx.getSharedPreferences("vampylite", Context.MODE_PRIVATE);
	}

	public void saveInt(String key, int v)
	{
		prefs.edit().putInt(key, v).apply();
	}

	public int loadInt(String key, int def)
	{
		return prefs.getInt(key, def);
	}

	public void saveString(String key, String v)
	{
		prefs.edit().putString(key, v).apply();
	}

	public String loadString(String key, String def)
	{
		return prefs.getString(key, def);
	}
}
