/*
 * Reports whether the device has a connection by delegating to NetUtil.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;

/**
 * 设备相关
 */
public class DeviceUtils {

	/**
	 * 是否能上网，与 NetUtil.checkNet 相同
	 */
	public static boolean haveInternet(Context context) {
		return NetUtil.checkNet(context);
	}
}
