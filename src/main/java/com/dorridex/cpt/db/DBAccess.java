/*
 * Reads login state and pending points from two private preference files. Login checks and profile
 * reads use the main settings file; points are read as a whole from the separate points file.
 */
package com.dorridex.cpt.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorridex.cpt.common.util.CommonSetting;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息与积分，保存在偏好设置中：登录用户在 CommonSetting.SHARED_PREF_FILE_NAME
 * （键 loginUserName / loginUserId），待上传的积分在 CommonSetting.KEY_FILE_POINTS。
 */
public class DBAccess {

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(
				CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return key 下存有非空值时为 true
	 */
	public static boolean isLogin(Context context, String key) {
		String value = config(context).getString(key, null);
		// An empty string counts the same as a missing key, so both give false.
		return value != null && value.length() > 0;
	}

	/**
	 * @return key 下的值，没有时为 null
	 */
	public static String getProfileRecord(Context context, String key) {
		return config(context).getString(key, null);
	}

	/**
	 * @return 积分文件中的全部记录（键 -> 值），没有时为空 Map
	 */
	public static Map<String, Object> getUserPoints(Context context) {
		Map<String, ?> all = context.getSharedPreferences(
				CommonSetting.KEY_FILE_POINTS, Context.MODE_PRIVATE).getAll();
		// Copies into a new HashMap, since the map from getAll must not be modified; the caller
		// can change the copy freely.
		return new HashMap<String, Object>(all);
	}
}
