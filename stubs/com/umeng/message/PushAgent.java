package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent). There is no push server here, so
 * enabling it and reporting the app start do nothing.
 */
public class PushAgent {

	private static PushAgent instance;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
