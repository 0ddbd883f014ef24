package com.minifast.lib.util.spr;

import android.content.Context;

/**
 * Stand-in for the minifast SharedPreferences helper (com.minifast.lib.util.spr.SprUtil): boolean
 * values kept in the preferences file fileName.
 */
public class SprUtil {

	public static boolean getSprBoolean(Context context, String fileName, String key, boolean defValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void saveSprBoolean(Context context, String fileName, String key, boolean value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
