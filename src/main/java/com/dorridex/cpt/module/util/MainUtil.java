/*
 * Ends the app by closing every activity recorded in ExitApplication.
 */
package com.dorridex.cpt.module.util;

import android.app.Activity;

import com.dorridex.cpt.logic.ExitApplication;

public class MainUtil {

	/** 退出应用：关闭所有记下的界面 */
	public static void exitSys(Activity activity) {
		ExitApplication.getInstance().exit();
	}
}
