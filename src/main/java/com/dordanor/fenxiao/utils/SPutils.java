package com.dordanor.fenxiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings in the "config" file, the same file the shop's PreferencesService uses.
 */
public class SPutils {

	public static void save(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(ConstantValues.PFNAME, Context.MODE_PRIVATE);
		// commit writes synchronously and blocks the caller until the file is saved.
		sp.edit().putString(key, value).commit();
	}
}
