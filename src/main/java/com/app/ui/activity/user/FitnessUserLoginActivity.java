/*
 * Logs a user in by mobile number and password, then loads the profile and closes the screen. The
 * login button validates both fields and calls requestData, whose result reaches success; that
 * stores the token, nickname, login flag and the typed credentials in SharedPreferencesUtil and
 * starts getUserInfo. getUserInfo stores profile values when it gets them and finishes the
 * activity on either outcome. The register screen returns extras that refill the fields from
 * stored credentials and may trigger an automatic login.
 */
package com.app.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.app.bean.user.FitnessUserBean;
import com.app.bean.user.FitnessUserInfoBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

public class FitnessUserLoginActivity extends MyBaseActivity<FitnessUserBean> {

	private EditText mUname,mPawwd;
	
	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_user_login_layout;
	}

	@Override
	protected String getTitleText() {
		return "";
	}

	@Override
	protected void init() {
		mUname = findView(R.id.user_login_name_id);
		mPawwd = findView(R.id.user_login_pwwd_id);
		// Passes a reference size of 1080 by 322 and the current screen width for the login input
		// container.
		calViewBackgroundHeight(1080, 322, AppConfig.getScreenWidth(), findViewById(R.id.user_login_edittext_root_id));
		// Prefills the inputs with the last stored user name and password.
		setEditTextData();
	}

	@Override
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.user_register_click_id:
			   Intent in = new Intent();
			   in.setClass(this,FitnessUserRegisterActivity.class);
			   // Started for a result so onActivityResult can refill the fields and log in after
			   // registration.
			   startMyResuletActivity(in);
			break;
		case R.id.user_login_click_id://登陆
			  String name = mUname.getText().toString();
			  String pwd = mPawwd.getText().toString();
			  if(StringUtil.isEmptyString(name) || StringUtil.isEmptyString(pwd))
			  {
				  DebugUntil.createInstance().toastStr("内容都必填哦！");
				  return;
			  }
			  // Arguments go password first, then name, matching the requestData signature.
			  requestData(pwd,name);
			break;
		case R.id.user_forget_pawd_click_id:
			startMyActivity(FitnessUserForgetActivity.class);
			break;

		default:
			break;
		}
		super.click(v);
	}
	
	private void requestData(String pawwd,String name)
	{
		if(mHttpRequestTool == null)
		{
			mHttpRequestTool = new HttpRequestTool<FitnessUserBean>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<FitnessUserBean>(){
				
			};
		}
		// Both values are URL-encoded with Uri.encode before being placed in the query string.
		mHttpRequestTool.cloneRequest(Method.GET, "https://api.app-service.example/User?"+"mobile="+Uri.encode(name)+"&password="+Uri.encode(pawwd), mTypeToken, "LOGIN");
		super.requestData();
	}
	private void getUserInfo()
	{
		HttpRequestTool<FitnessUserInfoBean> http = new HttpRequestTool<FitnessUserInfoBean>();
	    http.setHttpCallBackUi(new HttpCallBackUi<FitnessUserInfoBean>() {

			@Override
			public void success(FitnessUserInfoBean bean)
			{
				DebugUntil.createInstance().toastStr("登录成功！");
				if(bean != null)
				{
				SharedPreferencesUtil.getInstance().setUserFace(bean.getFace());
				SharedPreferencesUtil.getInstance().userInfoName(bean.getName());
				SharedPreferencesUtil.getInstance().userInfoNumber(bean.getDocNumber());
				// Document type 0 is stored as the first label and any other value as the second.
				if(bean.getDocType() == 0)
				SharedPreferencesUtil.getInstance().userInfoType("成人");
				else
				SharedPreferencesUtil.getInstance().userInfoType("儿童");
				}
				finish();
			}

			@Override
			public void requestType(String Type)
			{
				
			}

			@Override
			public void failed(VolleyError error)
			{
				// A failed profile request shows the same message and closes the screen, so login
				// completes even when the profile does not load.
				DebugUntil.createInstance().toastStr("登录成功！");
				finish();
			}
	    });
	    TypeToken<FitnessUserInfoBean> type = new TypeToken<FitnessUserInfoBean>(){};
	    http.cloneRequest(Method.GET, "http://api.app-service.example/User", type, "GET_INFO");
	}
	@Override
	public void success(FitnessUserBean data)
	{
		if(data != null)
		{
			SharedPreferencesUtil.getInstance().setToken(data.getToken());
			SharedPreferencesUtil.getInstance().setUserNick(data.getNick());
			SharedPreferencesUtil.getInstance().setIsLogin(true);
			// Stores the credentials as currently typed in the fields, which setEditTextData reads
			// back on later visits.
			String name = mUname.getText().toString();
			String pwd = mPawwd.getText().toString();
			SharedPreferencesUtil.getInstance().setUserName(name);
			SharedPreferencesUtil.getInstance().setPasswd(pwd);
			getUserInfo();
		}
		super.success(data);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; any other result code leaves the fields unchanged.
		switch (resultCode)
		{
		case RESULT_OK:
			boolean succ = data.getBooleanExtra("success", false);
			if(succ)
			{
				// Fields are refilled from stored credentials before they are read for the login
				// request.
				setEditTextData();
				requestData(mPawwd.getText().toString(), mUname.getText().toString());
			}
			boolean reset = data.getBooleanExtra("reset", false);
			if(reset)
			{
				setEditTextData();
			}
			break;

		default:
			break;
		}
	}
	
	private void setEditTextData()
	{
		mUname.setText(SharedPreferencesUtil.getInstance().getUserName());
		mPawwd.setText(SharedPreferencesUtil.getInstance().getPasswd());
	}
}
