/*
 * Settings screen: shows the app version, fetches a support phone number on start, and sends each
 * tapped row to its target: a screen, a version check, a phone call, or login and logout.
 * FitnessUserProtocolActivity serves both FAQ and About, which are told apart by the "type" extra.
 * Login state is read from SharedPreferencesUtil, and the login row's label is refreshed in
 * onResume and after logout so it matches that state.
 */
package com.app.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.bean.setting.FitnessSettingBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.activity.user.FitnessUserChangeActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 
* @ClassName: FitnessSettingMainActivity
* @Description: 系统设置
*
 */
public class FitnessSettingMainActivity extends	MyBaseActivity<FitnessSettingBean>
{
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitenss_setting_main_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "设置";
	}

	@Override
	protected void init()
	{
		TextView verion = findView(R.id.version_update_txt_id);
		String strVer = "V" + AppConfig.getVersionName();
		verion.setText(strVer);
		requestData();
	}
	
	@Override
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.setting_question_click_id:
			Intent faq = new Intent();
			// Type 2 selects the FAQ entry in FitnessUserProtocolActivity's title and path tables;
			// type 1 below selects About.
			faq.putExtra("type", 2);
			startMyActivity(faq,FitnessUserProtocolActivity.class);
			break;
		case R.id.setting_abort_click_id:
			Intent abort = new Intent();
			abort.putExtra("type", 1);
			startMyActivity(abort,FitnessUserProtocolActivity.class);
			break;
		case R.id.setting_faceback_click_id:
			startMyActivity(FitnessSettingFaceBackActivity.class);
			break;
		case R.id.setting_update_click_id:
			shouCustomProgressDialog();
			getVersionUpdate(false);
			break;
		case R.id.setting_main_cal_root_id:
			TextView tel = findView(R.id.setting_tel_id);
			String phone = tel.getText().toString();
			// The number is read from the label that success() fills; an empty label shows a toast
			// and returns before super.click.
			if(StringUtil.isEmptyString(phone)){
				DebugUntil.createInstance().toastStr("电话号码不正确！");
				return;
			}
			// Dashes are stripped before dialing, e.g. "010-1234" becomes "0101234".
			phone = phone.replace("-", "");
			AppConfig.callPhone(this, phone);
			break;
		case R.id.change_passwd_id:
			startMyActivity(FitnessUserChangeActivity.class);
			break;
		case R.id.login_user_id:
			changeLogin();
			break;
		}
		super.click(v);
	}
	
	@Override
	protected void requestData()
	{
		// The tool and type token are created once and reused, and the response reaches success()
		// as a FitnessSettingBean.
		if(mHttpRequestTool == null){
			mHttpRequestTool = new HttpRequestTool<FitnessSettingBean>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<FitnessSettingBean>(){};
		}
		mHttpRequestTool.cloneRequest(Request.Method.GET,
				"http://api.fitapp.example/Helps/Tel", mTypeToken, "HELPS");
	}
	
	@Override
	public void success(FitnessSettingBean data)
	{
		// A null bean leaves the phone label as it was.
		if(data != null){
			TextView tel = findView(R.id.setting_tel_id);
			tel.setText(data.getContent());
		}
		super.success(data);
	}

	/**
	 * 修改退出登录
	 */
	private void changeLogin(){
		// When logged in, this asks to confirm logout; when logged out, it opens the login screen,
		// and the result shows up here through onResume.
		boolean isLogin = SharedPreferencesUtil.getInstance().getIsLogin();
		if(isLogin){
			showAlertLogout();
		}else{
			startMyActivity(FitnessUserLoginActivity.class);
		}
	}
	
	/**
	 * 弹出退出登录框
	 */
	private void showAlertLogout(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("确定退出登录吗？");
		dialog.setTitle("提示");
		// The negative button carries the confirm label and performs the logout; show() then
		// switches the row to the logged-out text.
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferencesUtil.getInstance().loginOut();
				dialog.dismiss();
				show();
			}
		});
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void show(){
		boolean isLogin = SharedPreferencesUtil.getInstance().getIsLogin();
		TextView txt = findViewById(R.id.login_user_id);
		if(isLogin){
			txt.setText("退出登录");
		}else{
			txt.setText("点击登录");
		}
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to this screen, e.g. after logging in, so the label follows the
		// stored login flag.
		show();
		super.onResume();
	}
}
