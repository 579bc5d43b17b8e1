/*
 * Volley retry policy with a 15000 ms socket timeout and zero retries. The backoff multiplier
 * stays at Volley's default value.
 */
package com.app.http;

import com.android.volley.DefaultRetryPolicy;

/**
 * 超时15秒，不重试（已到服务器的请求不再重发）
 */
public class MyDefaultRetryPolicy extends DefaultRetryPolicy {

	public MyDefaultRetryPolicy() {
		super(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
}
