/*
 * Runs phone-number sign-up: the code button asks the server for an SMS code, and the register
 * button posts mobile, code and password. isSendCode and mTimer link the code request to a
 * 60-second countdown that blocks repeat sends until it ends. When registration succeeds, success
 * stores the mobile and password in shared preferences and finishes with RESULT_OK, so the caller
 * can log in. onDestroy stops the countdown.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.bean.user.FitnessUserBean;
import com.app.bean.user.FitnessUserRegisterRequest;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 注册页面
 */

public class FitnessUserRegisterActivity extends MyBaseActivity<FitnessUserBean>{

	private Button mCode;
	private boolean isSendCode;
	private CountDownTimer mTimer;
	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_user_register_layout;
	}

	@Override
	protected String getTitleText() {
		return "手机注册";
	}

	@Override
	protected void init() {
		TextView back = findView( R.id.app_title_back);
		back.setText(getTitleText());
		mCode = findView(R.id.user_register_code_id);
	}

	/**
	 * The HTTP tool, callback and type token are built on the first call only and reused
	 * afterwards. Each call replaces the body with the new bean before the POST tagged "LOGIN" is
	 * cloned.
	 */
	private void requestData(FitnessUserRegisterRequest bean){
		if(mHttpRequestTool == null){
			mHttpRequestTool = new HttpRequestTool<FitnessUserBean>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<FitnessUserBean>() {};
		}
		mHttpRequestTool.setBodyData( bean );
		mHttpRequestTool.cloneRequest(Request.Method.POST, "https://api.fitness.example/User" , mTypeToken, "LOGIN");
		super.requestData();
	}
	/**
	 * 描述 : 获取验证码 <br>
	 * @param mobile 手机号 <br>
	 */
	private void getPhoneCode(String mobile){
		// Uses its own tool and an anonymous callback, so the code reply goes to success here and
		// never to the activity's FitnessUserBean success. The mobile is URI-encoded before it
		// goes into the query string.
		HttpRequestTool<String> httpTool = new HttpRequestTool<String>();
		TypeToken<String> token = new TypeToken<String>() {};
		httpTool.setHttpCallBackUi(new HttpCallBackUi<String>() {
			
			@Override
			public void success(String data) {
				dissmisCustomProgressDialog();
				DebugUntil.createInstance().toastStr("获取成功，请注意查收短信！");
				codeTimerCode();
			}

			@Override
			public void requestType(String type) {
				
			}

			@Override
			public void failed(VolleyError error) {
				error(error);
			}
		});
		httpTool.cloneRequest(Request.Method.GET, "http://api.fitness.example/User"+"?mobile="+Uri.encode(mobile), token, "CODE");
		super.requestData();
	}
	/**
	 * 描述 : 验证码倒计时 间隔1秒 <br>
	 */
	private void codeTimerCode(){
		// On the path from click, isSendCode is still false here, so this disables the button
		// until onFinish enables it again.
		mCode.setEnabled(isSendCode);
		isSendCode = true;
		mTimer = new CountDownTimer(60000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction: 58999 ms left shows "58s重发".
				mCode.setText(millisUntilFinished/1000+"s重发");
			}
			
			@Override
			public void onFinish() {
				mCode.setEnabled(true);
				isSendCode = false;
				mCode.setText("获取验证码");
			}
		}.start();
	}
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.user_register_code_id:
			// While a countdown runs, the tap returns at once and super.click is skipped.
			if(!isSendCode){
				EditText mo = findView(this, R.id.register_txt_1);
				String mste =mo.getText().toString();
				if(StringUtil.isEmptyString(mste)){
					DebugUntil.createInstance().toastStr("手机号不能为空！"); 
					return;
				}
				getPhoneCode(mste);
			}else{
				return;
			}
			break;

		case R.id.user_register_click_id:
			EditText to1 = findView(this, R.id.register_txt_1);
			EditText to2 = findView(this, R.id.register_txt_2);
			EditText to3 = findView(this, R.id.register_txt_3);
			String m1  = to1.getText().toString();
			String m2	= to2.getText().toString();
			String m3	= to3.getText().toString();
			// Field 1 is the mobile, field 2 the SMS code and field 3 the password, as the setters
			// below show. All three must be non-empty.
			if(StringUtil.isEmptyString(m1) || StringUtil.isEmptyString(m2) || StringUtil.isEmptyString(m3)){
				DebugUntil.createInstance().toastStr("注册内容必填！"); 
				return;
			}
			FitnessUserRegisterRequest bean = new FitnessUserRegisterRequest();
			bean.setCode(m2);
			bean.setMobile(m1);
			bean.setPassword(m3);
			requestData(bean);
			break;
		}
		// Only reached when neither branch returned early.
		super.click(v);
	}
	@Override
	public void success(FitnessUserBean data) {
		DebugUntil.createInstance().toastStr("注册成功赶紧去登录吧！");
		EditText to1 = findView(this, R.id.register_txt_1);
		EditText to3 = findView(this, R.id.register_txt_3);
		// Reads the same mobile and password fields that were sent, so the saved login matches the
		// new account.
		String m1  = to1.getText().toString();
		String m2	= to3.getText().toString();
		SharedPreferencesUtil.getInstance().setUserName(m1);
		SharedPreferencesUtil.getInstance().setPasswd(m2);
		Intent in = new Intent();
		in.putExtra("success", true);
		this.setResult(RESULT_OK, in);
		this.finish();
		super.success(data);
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching mCode after the activity is gone.
		if(mTimer != null){
			mTimer.cancel();
		}
		super.onDestroy();
	}
}
