/*
 * Keeps one shared list of opened activities and finishes them all on exit. Activities must be
 * added through addActivity to be closed by exit.
 */
package com.dorridex.cpt.logic;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记下打开的界面，退出时全部关闭。
 */
public class ExitApplication {

	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	/**
	 * Synchronized so two threads calling at once still get one instance.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭所有记下的界面 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a second exit does nothing unless new activities
		// were added.
		activityList.clear();
	}
}
