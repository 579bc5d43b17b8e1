/*
 * Collects feedback text and a contact number, checks that both are filled, and posts them as a
 * FitnessFaceback body; on success it shows a toast and closes the screen. One HttpRequestTool is
 * built on the first submit, with this activity as its callback, and is reused afterwards, so a
 * later submit only swaps the body and sends the request again.
 */
package com.app.ui.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.app.bean.setting.FitnessFaceback;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 
* @ClassName: FitnessSettingFaceBackActivity
* @Description: 意见反馈
*
 */
public class FitnessSettingFaceBackActivity extends MyBaseActivity<String>
{
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_setting_faceback_main_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "意见反馈";
	}

	@Override
	protected void init()
	{
	}

	@Override
	public void click(View v)
	{
		// Both fields are required, and content is checked before phone, so an empty form reports
		// only the missing content; either early return skips super.click.
		if (v.getId() == R.id.face_back_click_id)
		{
			EditText ed = findView(R.id.faceback_edit_id);
			EditText phone = findView(R.id.faceback_phone_id);
			String stred = ed.getText().toString();
			String strphone = phone.getText().toString();
			if(StringUtil.isEmptyString(stred)){
				DebugUntil.createInstance().toastStr("请填写反馈内容！");
				return;
			}
			if(StringUtil.isEmptyString(strphone)){
				DebugUntil.createInstance().toastStr("联系方式必填！");
				return;
			}
			FitnessFaceback bean = new FitnessFaceback();
			bean.setContent(stred);
			bean.setMobile(strphone);
			requestData(bean);
		}
		super.click(v);
	}
	
	protected void requestData(FitnessFaceback bean)
	{
		if (mHttpRequestTool == null)
		{
			mHttpRequestTool = new HttpRequestTool<String>();
			mTypeToken = new TypeToken<String>()
			{
			};
			mHttpRequestTool.setHttpCallBackUi(this);
		}
		
		// The body is set on the shared tool before cloneRequest sends the POST, so each submit
		// carries the bean built in click.
		mHttpRequestTool.setBodyData(bean);
		mHttpRequestTool.cloneRequest(Request.Method.POST,
				"https://api.fitapp.example/FeedBack",mTypeToken,"FACEBACK");
		super.requestData();
	}
	
	@Override
	public void success(String data)
	{
		DebugUntil.createInstance().toastStr("反馈成功！");
		finish();
		super.success(data);
	}
}
