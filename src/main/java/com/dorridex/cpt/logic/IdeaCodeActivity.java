/*
 * Declares the init and refresh hooks that each subclass activity must supply.
 */
package com.dorridex.cpt.logic;

import android.app.Activity;

/**
 * 应用各界面的基类：init 准备界面，refresh 以任务结果刷新界面。
 */
public abstract class IdeaCodeActivity extends Activity {

	public abstract void init();

	public abstract void refresh(Object... param);
}
