/*
 * Same-named subclass of the systembartint library manager that only passes its Activity to the
 * parent constructor.
 */
package com.app.utils;

import android.app.Activity;

/**
 * 状态栏着色
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
