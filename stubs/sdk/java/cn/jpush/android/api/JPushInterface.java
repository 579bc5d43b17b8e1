// Stand-in for the JPush SDK (not served by any registry): the push service is the vendor's server, so nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** 未注册推送，没有注册ID */
	public static String getRegistrationID(Context context) {
		return "";
	}
}
