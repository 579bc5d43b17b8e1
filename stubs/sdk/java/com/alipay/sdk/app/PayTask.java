// Stand-in for the Alipay SDK (not served by any registry): answers unpaid (用户取消) unless a test set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean sPaid;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
