/*
 * Lazily created singleton that shows short toasts on the application context, so callers need no
 * Activity.
 */
package com.app.utils;

import android.widget.Toast;

import com.app.ThisAppApplication;

public class DebugUntil {
	private static DebugUntil mDebugUntil;

	public static synchronized DebugUntil createInstance() {
		if (mDebugUntil == null)
			mDebugUntil = new DebugUntil();
		return mDebugUntil;
	}

	/** 弹出提示 */
	public void toastStr(String str) {
		Toast.makeText(ThisAppApplication.getInstance(), str, Toast.LENGTH_SHORT).show();
	}
}
