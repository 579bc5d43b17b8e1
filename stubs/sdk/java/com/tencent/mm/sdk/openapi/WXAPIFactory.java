// Stand-in for the WeChat pay SDK (not served by any registry): a payment is answered, as WeChat does, by starting
// the app's wxapi.WXPayEntryActivity with the result; unpaid (用户取消) unless a test set it paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String ERR_CODE = "wx_err_code", ERR_STR = "wx_err_str";
	private static boolean sPaid;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Answers any request at once, while WeChat starts this activity only after the
				// user pays or cancels.
				context.startActivity(new Intent()
						.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(ERR_CODE, sPaid ? 0 : -2)
						.putExtra(ERR_STR, sPaid ? null : "用户取消"));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				resp.errStr = intent.getStringExtra(ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
