package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework.ShareSDK), which is not served by a
 * registry. The app only initialises it before sharing; nothing here needs an app key or a server.
 */
public class ShareSDK {

	public static void initSDK(Context context, String appkey) {
	}
}
