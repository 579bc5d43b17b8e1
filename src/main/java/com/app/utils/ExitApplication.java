/*
 * Finishes only the given activity; no other activity is touched here.
 */
package com.app.utils;

import android.app.Activity;

public class ExitApplication {

	/** 退出程序 */
	public static void exit(Activity activity) {
		activity.finish();
	}
}
