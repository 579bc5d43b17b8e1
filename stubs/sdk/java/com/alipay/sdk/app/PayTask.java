// Stand-in for the Alipay SDK (not served by any registry): answers unpaid (用户取消) unless a test set it paid; a paid
// answer first does the part of Alipay's server, telling the order string's notify_url that the order was paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	private static boolean sPaid;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showPayLoading) {
		if (!sPaid) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		try {
			// Alipay's server sends this notice apart from pay(); here a non-200 reply fails the
			// payment.
			notifyServer(orderInfo);
		} catch (IOException e) {
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	/** 异步通知：POST notify_url，带上订单号和交易状态 */
	private static void notifyServer(String orderInfo) throws IOException {
		String query = "out_trade_no=" + URLEncoder.encode(param(orderInfo, "out_trade_no"), StandardCharsets.UTF_8)
				+ "&trade_status=TRADE_SUCCESS";
		HttpURLConnection c = (HttpURLConnection) new URL(param(orderInfo, "notify_url") + "?" + query).openConnection();
		c.setRequestMethod("POST");
		int status = c.getResponseCode();
		c.disconnect();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new IOException("notify_url answered " + status);
		}
	}

	private static String param(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
