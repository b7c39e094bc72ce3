/*
 * Saves and reads strings in the app's default shared preferences, so a value saved under a key is
 * read back under that key.
 */
package com.renrizo.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class IoTools {
	public static void saveStringInPreferences(String key, String value, Context context) {
		// commit() writes synchronously before returning, unlike apply().
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/** A key never saved reads as "". */
	public static String getStringInPreferences(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
