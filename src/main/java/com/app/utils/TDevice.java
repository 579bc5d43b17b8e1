/*
 * Reads the screen width in pixels from the application's display metrics and returns it as a
 * float.
 */
package com.app.utils;

import com.app.ThisAppApplication;

public class TDevice {

	/** 屏幕宽度（像素） */
	public static float getScreenWidth() {
		return ThisAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
