/*
 * Wraps the app's private preference file for string reads and writes.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好设置（文件 CommonSetting.SHARED_PREF_FILE_NAME）
 */
public class SharedPreUtils {

	private SharedPreferences sp;

	public SharedPreUtils(Context context) {
		sp = context.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		sp.edit().putString(key, value).commit();
	}
}
