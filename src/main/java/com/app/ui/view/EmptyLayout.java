/*
 * Centered vertical view that shows a spinner and a message for the loading, failed and empty
 * states, or hides itself. setErrorType records the state in mErrorState. onClick checks that
 * state before it forwards a tap to the listener set with setOnLayoutClickListener, so only the
 * failed state reloads. The view starts out in the loading state.
 */
package com.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 空数据、加载中、加载失败的提示布局<br>
 * 1：加载失败，点击重试 2：加载中 4：隐藏 5：暂无数据
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	private ProgressBar mProgressBar;
	private TextView mMessage;
	private int mErrorState;
	private View.OnClickListener mListener;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context);
		mMessage = new TextView(context);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setPadding(0, 20, 0, 20);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
		// Starts in state 2, so the spinner and the loading text show until a caller picks another
		// state.
		setErrorType(2);
	}

	/** 设置显示状态 */
	public void setErrorType(int type) {
		mErrorState = type;
		// Only state 4 hides the whole view; every other value keeps it visible, and the spinner
		// shows only for 2.
		setVisibility(type == 4 ? GONE : VISIBLE);
		mProgressBar.setVisibility(type == 2 ? VISIBLE : GONE);
		// Text is set only for 1, 2 and 5. For 4 or any other value the previous text stays, so 1
		// followed by 3 still shows the failure text, without a spinner.
		if (type == 1) {
			mMessage.setText("加载失败，点击重试");
		} else if (type == 2) {
			mMessage.setText("加载中...");
		} else if (type == 5) {
			mMessage.setText("暂无数据");
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		mListener = listener;
	}

	/** 只有加载失败时点击才重新加载 */
	@Override
	public void onClick(View v) {
		// A listener must also be set; taps in the failed state with no listener are ignored.
		if (mErrorState == 1 && mListener != null) {
			mListener.onClick(v);
		}
	}
}
