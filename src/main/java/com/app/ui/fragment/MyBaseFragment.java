/*
 * Base fragment that inflates a layout from a stored resource id and runs the subclass's init()
 * once the host activity exists. It also acts as the UI callback for a lazily created
 * HttpRequestTool. Subclasses call newRequest() before sending a request and requestData() to show
 * the host's progress dialog; the result then arrives in success or failed. Both handlers dismiss
 * the dialog, and failed also passes the error to error(). Progress dialogs and activity starts
 * are handed to the host, which is cast to MyBaseActivity.
 */
package com.app.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.DebugUntil;
import com.google.gson.reflect.TypeToken;

public abstract class MyBaseFragment<T> extends Fragment implements
		HttpCallBackUi<T> {
	// fragment的view id
	protected int mViewId;

	// ui返回view
	protected View mView;

	/**
	 * Holds the last value the request tool passed to requestType(); nothing here reads it.
	 */
	protected String mRequestType;

	// 是否刷新列表数据
	protected boolean isRefresh = true;

	// 请求网络
	protected HttpRequestTool<T> mHttpRequestTool;

	// 请求类型
	protected TypeToken<T> mTypeToken;

	public MyBaseFragment() {
	}

	/**
	 * The no-argument constructor leaves mViewId at 0, so a subclass using it must call
	 * noConstructor before onCreateView inflates the layout.
	 */
	protected MyBaseFragment(int viewId) {
		mViewId = viewId;
	}

	protected void noConstructor(int viewId) {
		mViewId = viewId;
	}

	protected void shouCustomProgressDialog() {
		// Skipped while detached. An attached host that is not a MyBaseActivity makes the cast
		// throw ClassCastException.
		if (getActivity() != null) {
			((MyBaseActivity) this.getActivity()).shouCustomProgressDialog();
		}
	}

	protected void dissmisCustomProgressDialog() {
		if (getActivity() != null) {
			((MyBaseActivity) getActivity()).dissmisCustomProgressDialog();
		}
	}

	protected void newRequest() {
		// The tool is created only on the first call and registered with this fragment as its
		// callback, so later calls reuse it and its responses reach success/failed here.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<T>();
			mHttpRequestTool.setHttpCallBackUi(this);
		}
	}

	protected void requestData() {
		// The base version only shows the dialog; subclasses send their request first and then
		// call this.
		shouCustomProgressDialog();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView, so subclasses can use both mView and
		// getActivity() inside it.
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("onCreateView-->>" + mViewId);
		// The inflated view is cached and returned again on later calls, so the views init looked
		// up stay the ones on screen.
		if (mView == null) {
			mView = inflater.inflate(mViewId, container, false);
		}
		return mView;
	}

	/**
	 * @Title: init
	 * @Description:初始化
	 * @return void
	 */
	protected abstract void init();

	/**
	 * These casts have no null check, so they must only run while the fragment is attached.
	 */
	protected void startMyActivity(Class<?> cls) {
		((MyBaseActivity) getActivity()).startMyActivity(cls);
	}

	protected void startMyActivity(Intent in, Class<?> cls) {
		((MyBaseActivity) getActivity()).startMyActivity(in, cls);
	}

	public void startMyActivity(Intent in) {
		((MyBaseActivity) getActivity()).startMyActivity(in);
	}

	public void click(View v) {

	}

	@Override
	public void success(T data) {
		dissmisCustomProgressDialog();
	}

	@Override
	public void failed(VolleyError error) {
		dissmisCustomProgressDialog();
		// error() is public and can be overridden by subclasses to react to the response.
		error(error);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	public void error(VolleyError error) {
		dissmisCustomProgressDialog();
		// Volley leaves networkResponse null when no response came back, for example on a timeout;
		// nothing is shown then. Only a 505 status toasts the body, decoded with the platform
		// default charset.
		NetworkResponse respone = error.networkResponse;
		if (respone != null) {
			if (respone.statusCode == 402) {
			} else if (respone.statusCode == 505) {
				String temp = new String(respone.data);
				DebugUntil.createInstance().toastStr(temp);
			}
		}
	}

	@Override
	public void requestType(String Type) {
		mRequestType = Type;
	}

	/**
	 * Has no base behaviour; MainRecommendChildFragment overrides it to start its requests.
	 */
	public void childCallMethod() {

	}

	/**
	 * @Title: showDialogMessage
	 * @Description: 提示对话框
	 * @param message
	 * @return void
	 */
	public void showDialogMessage(String message) {
		// The builder needs an attached activity as its context.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提醒");
		builder.setMessage(message);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Only this button calls the dialogConfirm hook; the other button just closes the
				// dialog.
				dialogConfirm();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	protected void dialogConfirm() {
	}
}
