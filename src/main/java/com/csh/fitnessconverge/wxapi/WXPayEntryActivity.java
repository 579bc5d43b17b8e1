/*
 * Receives WeChat SDK responses. The launching intent, or a later one through onNewIntent, goes to
 * IWXAPI.handleIntent, which calls back onResp. For a pay response it broadcasts errCode and
 * errStr under a fixed action limited to this app's package, and it finishes after any response.
 */
package com.csh.fitnessconverge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，把结果广播给订单详情
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest response intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			Intent intent = new Intent("com.app.ui.activity.order.payBroadcastReceiver");
			// setPackage limits delivery to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("errCode", resp.errCode);
			intent.putExtra("errStr", resp.errStr);
			sendBroadcast(intent);
		}
		// Finishes for every response type, not only pay responses.
		finish();
	}
}
