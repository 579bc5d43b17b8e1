/*
 * Password change form: reads the old password, the new password and its repeat, checks that all
 * are filled and that the two new entries match, then sends the old and new passwords in a PUT. On
 * success it shows a toast and closes. The request tool is built on first use and reused, with
 * this activity as its callback.
 */
package com.app.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.bean.user.FitnessUserChangeBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 
* @ClassName: FitnessUserChangeActivity
* @Description: 用户修改密码
*
 */
public class FitnessUserChangeActivity extends MyBaseActivity<String>
{
	
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_change_passwd_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "修改密码";
	}

	@Override
	protected void init()
	{
		TextView back = findView(R.id.app_title_back);
		// The title text is also written into the back label.
		back.setText(getTitleText());
	}
	private void requestData(FitnessUserChangeBean bean)
	{
		if (mHttpRequestTool == null)
		{
			mHttpRequestTool = new HttpRequestTool<String>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<String>()
			{
			};
		}
		mHttpRequestTool.setBodyData(bean);
		mHttpRequestTool.cloneRequest(Request.Method.PUT,
				"https://api.fitapp.example/User/ChangePassword", mTypeToken, "CHANGE");
		super.requestData();
	}

	@Override
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.user_register_click_id:
			EditText to1 = findView(this, R.id.register_txt_1);
			EditText to2 = findView(this, R.id.register_txt_2);
			EditText to3 = findView(this, R.id.register_txt_3);
			String m1 = to1.getText().toString();
			String m2 = to2.getText().toString();
			String m3 = to3.getText().toString();
			// Any empty field stops with one toast, checked before the match test; each early
			// return skips super.click.
			if(StringUtil.isEmptyString(m1) ||
					StringUtil.isEmptyString(m2) ||
					StringUtil.isEmptyString(m3)){
				DebugUntil.createInstance().toastStr("内容必填！");
				return;
			}
			// The comparison is exact, so "abc" and "abc " differ; only m2 is sent, and m3 serves
			// only as the check.
			if(!m2.equals(m3)){
				DebugUntil.createInstance().toastStr("两次密码不一致，请重新输入！");
				return;
			}
			FitnessUserChangeBean bean = new FitnessUserChangeBean();
			bean.setOldPassword(m1);
			bean.setPassword(m2);
			requestData(bean);
			break;
		}
		super.click(v);
	}
	@Override
	public void success(String data)
	{
		DebugUntil.createInstance().toastStr("更改成功，赶紧去登录吧！");
		finish();
		super.success(data);
	}
}
