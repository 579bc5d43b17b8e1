/*
 * Runs an Alipay payment. pay calls PayTask.pay on a new thread, then posts the result string to
 * the main thread. There payResult reads resultStatus and either calls the success callback or
 * toasts a cancel or failure message. If no callback is set, a successful payment produces no
 * visible result here.
 */
package com.app.utils.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.app.utils.DebugUntil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付
 */
public class PayUtils {

	/** 支付成功回调 */
	public interface callSuccess {
		void payCall(int type);
	}

	private callSuccess mCallSuccess;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void setCallSuccess(callSuccess call) {
		mCallSuccess = call;
	}

	/** 在子线程调起支付，结果回到主线程 */
	public void pay(final Activity activity, final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the payment flow ends, so it runs off the main thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				// Posting through the main-looper Handler puts the callback and the toasts on the
				// UI thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						payResult(result);
					}
				});
			}
		}).start();
	}

	/** 9000 支付成功，6001 用户取消 */
	private void payResult(String result) {
		// Takes the digits inside the braces after resultStatus=; "resultStatus={9000};memo={}"
		// yields 9000. No match gives "", which ends in the failure toast.
		Matcher m = Pattern.compile("resultStatus=\\{(\\d+)\\}").matcher(result);
		String status = m.find() ? m.group(1) : "";
		if (status.equals("9000")) {
			// 0 is the only type value ever passed.
			if (mCallSuccess != null)
				mCallSuccess.payCall(0);
		} else if (status.equals("6001")) {
			DebugUntil.createInstance().toastStr("支付已取消");
		} else {
			DebugUntil.createInstance().toastStr("支付失败");
		}
	}
}
