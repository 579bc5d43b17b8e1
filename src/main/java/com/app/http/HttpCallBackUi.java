package com.app.http;

import com.android.volley.VolleyError;

/**
 * 网络请求回调
 */
public interface HttpCallBackUi<T> {

	/** 请求成功 */
	void success(T data);

	/** 请求失败 */
	void failed(VolleyError error);

	/** 请求的类型 */
	void requestType(String Type);
}
