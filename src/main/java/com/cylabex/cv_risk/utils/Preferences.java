package com.cylabex.cv_risk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One key at a time over the app's SharedPreferences. A key never saved reads as false, "" or 0.
 */
public class Preferences {
	private SharedPreferences prefs;

	public Preferences(Context ctx) {
		prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void setString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public void setInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
