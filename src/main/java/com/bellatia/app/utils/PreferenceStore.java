/*
 * Reads and writes string and boolean settings in one private SharedPreferences file. The file is
 * opened through the application context, so a store holds no activity. Reads return the caller's
 * default for an absent key.
 */
package com.bellatia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file. Each put is saved at once. */
public class PreferenceStore {
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// commit() is synchronous, so a read right after sees the new value, even through another
		// PreferenceStore.
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
