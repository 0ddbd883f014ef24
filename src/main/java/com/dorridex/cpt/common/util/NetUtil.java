/*
 * Asks ConnectivityManager for the active network and treats only a connected one as online.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * @return 当前有已连接的网络时为 true
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service counts as offline rather than throwing.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and a network that is present but not connected both give false.
		return info != null && info.isConnected();
	}
}
