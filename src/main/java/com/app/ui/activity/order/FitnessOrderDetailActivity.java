/*
 * Shows one order fetched by the ID in the "id" intent extra, and lets the user cancel or pay it.
 * init registers the WeChat API, runs the first fetch with progress, then registers the pay result
 * receiver. success fills the views, keeps the payment mode on the quantity view's tag and the
 * order number in mOrderCode. The pay button sends a PUT to the Payment endpoint. By mode, the
 * reply then goes to a WeChat PayReq or to PayUtils. A WeChat result comes back as a broadcast to
 * weiXinPay, which notifies the server and then refetches. A PayUtils result comes to payCall,
 * which refetches directly. Refetches skip the progress call, and the receiver is removed in
 * onDestroy.
 */
package com.app.ui.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.ThisAppApplication;
import com.app.bean.course.FitnessCourseBean;
import com.app.bean.order.FitnessOrderDetailBean;
import com.app.bean.order.FitnessPlayRequestBean;
import com.app.bean.order.FitnessPlayinfoBean;
import com.app.bean.partner.FitnessAddPartnerRequest;
import com.app.bean.setting.FitnessSettingBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.alipay.PayUtils;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 订单详情
 */
public class FitnessOrderDetailActivity extends MyBaseActivity<FitnessOrderDetailBean> implements PayUtils.callSuccess {

	/**
	 * Set from each detail response; callServersSuccess puts it in the success URL, so it is null
	 * until the first detail loads.
	 */
	private String mOrderCode;

	/** 订单状态 <br> 0 ：待支付 <br>1：已支付 <br> 2：完成 <br> 3：已取消订单<br> 4：已取消订单 <br> */
	private String[] orderSet = { "待支付", "已支付", "完成", "已取消订单", "已取消订单" };

	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_order_detail_layout;
	}

	@Override
	protected String getTitleText() {
		return "订单详细";
	}

	/**
	 * 网络请求
	 */
	protected void requestData(boolean showProgress) {
		// Built once and reused, so the quiet refetches after payment go through the same tool and
		// the same success method.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<FitnessOrderDetailBean>();
			mTypeToken = new TypeToken<FitnessOrderDetailBean>() {
			};
			mHttpRequestTool.setHttpCallBackUi(this);
		}
		mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.appserver.example/Order/" + getIntent().getStringExtra("id"), mTypeToken, "ORDER_DETAIL");
		// Passing false skips the base class's requestData; payCall and the server success
		// callback use this path.
		if (showProgress) {
			super.requestData();
		}
	}
	/**
	 * Forwards the errCode and errStr extras of the pay result broadcast to weiXinPay.
	 */
	BroadcastReceiver payBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				weiXinPay(intent.getIntExtra("errCode", 0), intent.getStringExtra("errStr"));
			}
		}
	};

	/**
	 * @param errCode
	 * @param str
	 */
	public void weiXinPay(int errCode, String str) {
		// Only code 0 goes on to notify the server; -1 and -2 just show a toast, and any other
		// code is ignored.
		switch (errCode) {
		case 0:
			DebugUntil.createInstance().toastStr("支付成功！");
			callServersSuccess();
			break;
		case -1:
			DebugUntil.createInstance().toastStr("支付失败！");
			break;
		case -2:
			DebugUntil.createInstance().toastStr("取消支付！");
			break;
		}
	}

	private IWXAPI msgApi;

	@Override
	protected void init() {
		// The API object must exist and be registered before payInfoWeiXin can call sendReq on it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		requestData(true);
		registerPay();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.order_detial_cancal_id:
			deleteOrder();
			break;
		case R.id.order_detial_play_id:
			FitnessPlayRequestBean bean = new FitnessPlayRequestBean();
			// The mode comes from the tag set in success and defaults to 0 when no detail has
			// loaded yet.
			bean.setOrderID(getIntent().getStringExtra("id"));
			TextView num = findView(R.id.order_detail_num_id);
			int mode = 0;
			if (num.getTag() != null)
				mode = (Integer) num.getTag();
			bean.setMode(mode);
			playOrder(bean);
			break;
		}
		super.click(v);
	}

	@Override
	public void success(FitnessOrderDetailBean data) {
		if (data != null) {
			// Any status other than 0 (awaiting payment) hides the bottom pay and cancel bar.
			if (data.getStatus() != 0) { // 非待支付的订单 去除支付选项
				findViewById(R.id.order_detail_buttom_root_id).setVisibility(View.GONE);
			}
			ImageView img = findView(R.id.course_detail_face_id);
			TextView title = findView(R.id.order_detail_title_id);
			TextView price = findView(R.id.order_detail_price_id);
			TextView time = findView(R.id.order_detail_time_id);
			TextView cg = findView(R.id.order_detail_area_id);

			TextView ddbh = findView(R.id.order_detail_bh_id);
			TextView xdtime = findView(R.id.order_detail_xdtime_id);
			TextView ddzt = findView(R.id.order_detail_zt_id);
			TextView name = findView(R.id.order_detail_name_id);
			TextView phone = findView(R.id.order_detail_phone_id);
			TextView dz = findView(R.id.order_detail_dz_id);

			TextView spprice = findView(R.id.order_detail_spprice_id);
			TextView yhzc = findView(R.id.order_detail_yhzc_id);
			TextView ddje = findView(R.id.order_detail_ddje_id);

			TextView num = findView(R.id.order_detail_num_id);
			num.setText("商品数量：" + data.getNumber() + "张");
			// The pay click reads this tag to choose the payment path.
			num.setTag(data.getMode()); // 支付方式
			FitnessCourseBean course = data.getCourse();

			if (course != null) {
				ThisAppApplication.display("http://api.appserver.example/" + course.getFace(), img);
				title.setText(course.getTitle());
				spprice.setText(course.getPrice() + "元");

				time.setText(course.getTrainTime());
				cg.setText(course.getAddress());
				yhzc.setText(course.getDiscount());
			}
			// 1 微信// 0支付宝// 2 现场支付
			if (data.getMode() < 2) {
				findViewById(R.id.order_detial_cancal_id).setVisibility(View.VISIBLE);
				findViewById(R.id.order_detial_play_id).setVisibility(View.VISIBLE);
			} else { 
				getCarInfoDetail();
				findViewById(R.id.order_detial_cancal_id).setVisibility(View.VISIBLE);
				findViewById(R.id.order_detial_play_id).setVisibility(View.GONE);
			}
			price.setText("订单总额：" + data.getTotal() + "元");
			mOrderCode = data.getOrderNo(); // 订单code 用于支付成功的回调
			ddbh.setText(mOrderCode);
			// 下单时间
			xdtime.setText(AppConfig.getFormatTime(data.getIntime(), "yyyy-MM-dd HH:mm"));
			// The status is used directly as an index into orderSet, whose five entries cover
			// statuses 0 to 4.
			ddzt.setText(orderSet[data.getStatus()]);
			name.setText(data.getContact());
			phone.setText(data.getMobile());
			dz.setText(data.getAddress());
			ddje.setText(data.getTotal() + "元");

			addPartnerList(data.getPartners());
		}
		super.success(data);
	}

	/**
	 * 添加用户列表
	 * 
	 * @param partners
	 */
	private void addPartnerList(List<FitnessAddPartnerRequest> partners) {
		if (partners != null) {
			LinearLayout user = findView(R.id.order_detail_userinfo_root_id);
			// The container is cleared first, so a refetch after payment does not duplicate
			// partner rows.
			user.removeAllViews();
			LayoutInflater lout = LayoutInflater.from(this);
			for (int i = 0; i < partners.size(); i++) {
				View v = lout.inflate(R.layout.fitness_select_partner_item_layout, null);
				// 只显示，不可选择
				v.findViewById(R.id.select_partner_item_check_id).setVisibility(View.GONE);
				TextView name = v.findViewById(R.id.select_partner_item_name_id);
				TextView type = v.findViewById(R.id.select_partner_item_type_id);
				TextView number = v.findViewById(R.id.select_partner_item_number_id);
				name.setText(partners.get(i).getName());
				type.setText(partners.get(i).getName());
				type.setText(partners.get(i).getName());
				name.setText(partners.get(i).getName());
				int docType = partners.get(i).getDocType();
				if (docType == 0) {
					type.setText("身份证");
				} else if (docType == 1) {
					type.setText("护照");
				} else {
					type.setText("军官证");
				}
				String num = partners.get(i).getDocNumber();
				number.setText(num);
				user.addView(v);
			}
		}
	}

	/**
	 * 取消订单 网络请求
	 */
	protected void deleteOrder() {
		// Each action gets its own tool and callback rather than the shared detail tool; a
		// successful cancel closes the screen.
		HttpRequestTool<String> http = new HttpRequestTool<String>();
		TypeToken<String> type = new TypeToken<String>() {
		};
		http.setHttpCallBackUi(new HttpCallBackUi<String>() {

			@Override
			public void success(String data) {
				dissmisCustomProgressDialog();
				DebugUntil.createInstance().toastStr("订单取消成功！");
				finish();
			}

			@Override
			public void requestType(String Type) {

			}

			@Override
			public void failed(VolleyError error) {
				// Failures go to the activity's own error handling, as in the other per-action
				// requests.
				error(error);
			}
		});
		http.cloneRequest(Request.Method.DELETE, "http://api.appserver.example/Order/" + getIntent().getStringExtra("id"), type, "ORDER_DETAIL");
		super.requestData();
	}

	/**
	 * 订单支付 网络请求
	 */
	protected void playOrder(FitnessPlayRequestBean bean) {
		HttpRequestTool<FitnessPlayinfoBean> http = new HttpRequestTool<FitnessPlayinfoBean>();
		TypeToken<FitnessPlayinfoBean> type = new TypeToken<FitnessPlayinfoBean>() {
		};
		http.setHttpCallBackUi(new HttpCallBackUi<FitnessPlayinfoBean>() {

			@Override
			public void success(FitnessPlayinfoBean data) {
				dissmisCustomProgressDialog();
				if (data != null) {
					// The request bean's mode picks the path: 1 builds a WeChat PayReq from the
					// reply, and any other mode hands the play info string to PayUtils.
					if (bean.getMode() == 1) {
						payInfoWeiXin(data);
					} else {
						payInfo(data.getPlayInfo());
					}
				}
			}

			@Override
			public void requestType(String Type) {

			}

			@Override
			public void failed(VolleyError error) {
				error(error);
			}
		});
		http.setBodyData(bean);
		http.cloneRequest(Request.Method.PUT, "http://api.appserver.example/Order/Payment", type, "ORDER_PLAY");
		super.requestData();
	}

	/**
	 * 微信支付
	 * 
	 * @param content
	 */
	private void payInfoWeiXin(FitnessPlayinfoBean content) {
		// Every field is copied from the server's payment reply, and the signature is used as
		// sent, not computed here.
		PayReq req = new PayReq();
		/*** 设置微信应用ID */
		req.appId = content.getAppid();
		/*** 商家ID */
		req.partnerId = content.getPartnerid();
		/*** 设置微信应用预付费ID */
		req.prepayId = content.getPrepayid();
		/** 随机串 */
		req.nonceStr = content.getNoncestr();
		/** * 时间戳 */
		req.timeStamp = content.getTimestamp();
		/** * 拓展字段 */
		req.packageValue = content.getPack();
		/** * 签名 */
		req.sign = content.getSign();
		req.extData = "app data"; // optional
		/*** 在支付之前，如果应用没有注册到微信，应该先调用WXLAPI.registerApp(String appId)将应用注册到微信*/
		msgApi.sendReq(req);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param data
	 */
	private void payInfo(String data) {
		// This activity is the callback, so the outcome arrives in payCall.
		PayUtils payutils = new PayUtils();
		payutils.setCallSuccess(this);
		payutils.pay(this, data);
	}

	@Override
	public void payCall(int type) {

		// Only type 0 triggers a quiet refetch; unlike the WeChat path, no server success
		// notification is sent here.
		if (type == 0) {
			requestData(false);
		}
	}

	/**
	 * 服务器支付成功的回调
	 */
	private void callServersSuccess() {
		// Marks the order paid on the server with a PUT keyed by mOrderCode, then refetches
		// quietly so the status updates and the pay bar hides.
		HttpRequestTool<String> paySuccess = new HttpRequestTool<String>();
		paySuccess.setHttpCallBackUi(new HttpCallBackUi<String>() {

			@Override
			public void success(String data) {
				dissmisCustomProgressDialog();
				requestData(false);
			}

			@Override
			public void requestType(String Type) {
			}

			@Override
			public void failed(VolleyError error) {
				error(error);
			}
		});
		TypeToken<String> type = new TypeToken<String>() {
		};
		paySuccess.cloneRequest(Request.Method.PUT, "http://api.appserver.example/Order/Success/" + mOrderCode, type, "CALL_SERVSERS");
		super.requestData();
	}

	/**
	 * 获取银行信息
	 */
	private void getCarInfoDetail() {
		// Used for mode 2 orders: the fetched HTML content is shown in the web view, and the pay
		// button is hidden once more.
		HttpRequestTool<FitnessSettingBean> bankInfo = new HttpRequestTool<FitnessSettingBean>();
		bankInfo.setHttpCallBackUi(new HttpCallBackUi<FitnessSettingBean>() {

			@Override
			public void success(FitnessSettingBean data) {
				dissmisCustomProgressDialog();
				if (data != null) {
					MyAppWebView yhinfo = findView(R.id.order_detail_yh_info_id);
					yhinfo.loadTextToHtml(AppConfig.webViewAuto(data.getContent()));
					findViewById(R.id.order_detail_yh_info_root_id).setVisibility(View.VISIBLE);
					findViewById(R.id.order_detial_play_id).setVisibility(View.GONE);
				}

			}

			@Override
			public void requestType(String Type) {
			}

			@Override
			public void failed(VolleyError error) {
				error(error);
			}
		});
		TypeToken<FitnessSettingBean> type = new TypeToken<FitnessSettingBean>() {
		};
		bankInfo.cloneRequest(Request.Method.GET, "http://api.appserver.example/Helps/back", type, "CAR_INFO");
		super.requestData();
	}

	/**
	 * 注册微信支付的广播
	 */
	private void registerPay() {
		// The action string must match the one used by whatever sends the pay result. From API 33
		// the receiver is registered as not exported; below that, senders need the app-specific
		// permission.
		IntentFilter filter = new IntentFilter("com.app.ui.activity.order.payBroadcastReceiver");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payBroadcastReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
		}
	}

	/**
	 * 销毁注册
	 */
	private void unRegisterPay() {
		unregisterReceiver(payBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerPay in init, so the receiver is dropped before the activity is
		// torn down.
		unRegisterPay();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
