/*
 * Sets activity transitions: push-left animations when a screen opens and push-right when it
 * closes. Each helper must be called right after startActivity or finish.
 */
package com.app.utils;

import android.app.Activity;

import com.csh.fitnessconverge.R;

//点开走的效果
public class ActivityStartAndFinshAnimation {
	public static void ActivityStartAnimation(Activity mContext) {
		mContext.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}
	
	//加入平行的效果

	public static void ActivityFinish(Activity mContext) {
		mContext.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}
}
