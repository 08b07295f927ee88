/*
 * Writes and removes int values in the app's default SharedPreferences, committing each change
 * synchronously before the method returns.
 */
package com.valvadex.bookstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 保存在SharedPreferences中的键值
 */
public class PrefsStore {
	private SharedPreferences prefs;

	public PrefsStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
