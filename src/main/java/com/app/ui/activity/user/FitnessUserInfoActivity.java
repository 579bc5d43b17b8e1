/*
 * Shows the signed-in user's profile as 17 read-only text fields and lets the user switch them
 * into an editable form and save it. init collects the fields into mAllEditText and builds the
 * gender and document-type spinners, then requestData GETs the profile and success copies it into
 * the fields and spinners. The title-bar button calls changeViewFource, which flips between view
 * and edit mode using the shared isChange flag. Saving validates the form, builds a
 * FitnessUserInfoBean and PUTs it in addUserInfo, whose success stores a few values in
 * SharedPreferencesUtil and switches back to view mode.
 */
package com.app.ui.activity.user;

import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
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

import java.util.ArrayList;
import java.util.List;

public class FitnessUserInfoActivity extends MyBaseActivity<FitnessUserInfoBean>{

	/**
	 * Filled in init in fixed order; click and success address fields by index (0 name, 1 gender
	 * label, 2 document-type label, 3 document number, 4 phone, 5 email, 6 QQ, 7 Weixin, 8
	 * address, 9 height, 10 weight, 11 coat, 12 trousers, 13 company, 14 education, 15 graduation
	 * time, 16 school).
	 */
	private List<EditText> mAllEditText = new ArrayList<EditText>();
	/**
	 * False while fields are read-only; changeViewFource inverts it on each call, so it must be
	 * called exactly once per mode switch.
	 */
	private boolean isChange;
	private Spinner mSpinnerDoc,mSpinnerGen;
	
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_user_center_info_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "个人资料";
	}

	@Override
	protected void init()
	{
		((TextView)findView(R.id.app_title_right_id)).setText("修改");
		EditText ed1 = findView(R.id.edit_1);
		EditText ed2 = findView(R.id.edit_2);
		EditText ed3 = findView(R.id.edit_3);
		EditText ed4 = findView(R.id.edit_4);
		EditText ed5 = findView(R.id.edit_5);
		EditText ed6 = findView(R.id.edit_6);
		EditText ed7 = findView(R.id.edit_7);
		EditText ed8 = findView(R.id.edit_8);
		EditText ed9 = findView(R.id.edit_9);
		EditText ed10 = findView(R.id.edit_10);
		EditText ed11 = findView(R.id.edit_11);
		EditText ed12 = findView(R.id.edit_12);
		EditText ed13 = findView(R.id.edit_13);
		EditText ed14 = findView(R.id.edit_14);
		EditText ed15 = findView(R.id.edit_15);
		EditText ed16 = findView(R.id.edit_16);
		EditText ed17 = findView(R.id.edit_17);
		mAllEditText.add(ed1);
		mAllEditText.add(ed2);
		mAllEditText.add(ed3);
		mAllEditText.add(ed4);
		mAllEditText.add(ed5);
		mAllEditText.add(ed6);
		mAllEditText.add(ed7);
		mAllEditText.add(ed8);
		mAllEditText.add(ed9);
		mAllEditText.add(ed10);
		mAllEditText.add(ed11);
		mAllEditText.add(ed12);
		mAllEditText.add(ed13);
		mAllEditText.add(ed14);
		mAllEditText.add(ed15);
		mAllEditText.add(ed16);
		mAllEditText.add(ed17);
		// The spinners are created before requestData so both spinner fields are set when success
		// calls setSelection on them.
		showSpnnerGen();
		showSpnner();
		requestData();
	}
	/**
	 * When isChange is false this enters edit mode: the save button and both spinners appear,
	 * fields 1 and 2 are hidden, and every field is enabled. Otherwise it leaves edit mode: the
	 * spinner choices are written back into fields 1 and 2 as text and every field is disabled and
	 * right-aligned.
	 */
	private void changeViewFource(){
		if(!isChange)
		{
			findViewById(R.id.user_info_click_id).setVisibility(View.VISIBLE);
			mAllEditText.get(1).setVisibility(View.GONE);
			mAllEditText.get(2).setVisibility(View.GONE);
			findViewById(R.id.select_user_gen_click_root_id).setVisibility(View.VISIBLE);
			findViewById(R.id.select_user_type_click_root_id).setVisibility(View.VISIBLE);
		}else
		{
			findViewById(R.id.user_info_click_id).setVisibility(View.GONE);
			// Position 0 maps to the first gender label and any other position to the second;
			// success uses the same mapping for the server's integer.
			if(mSpinnerGen.getSelectedItemPosition() == 0)
			{
				mAllEditText.get(1).setText("男");
			}else
			{
				mAllEditText.get(1).setText("女");
			}
			// Positions 0 and 1 map to the first two document labels and every other value falls
			// to the third, matching the order of docTypes in showSpnner.
			if(mSpinnerDoc.getSelectedItemPosition() == 0)
			{
				mAllEditText.get(2).setText("身份证");
			}else if(mSpinnerDoc.getSelectedItemPosition() == 1)
			{
				mAllEditText.get(2).setText("护照");
			}else
			{
				mAllEditText.get(2).setText("军官证");
			}
			mAllEditText.get(1).setVisibility(View.VISIBLE);
			mAllEditText.get(2).setVisibility(View.VISIBLE);
			findViewById(R.id.select_user_gen_click_root_id).setVisibility(View.GONE);
			findViewById(R.id.select_user_type_click_root_id).setVisibility(View.GONE);
		}
		for(int i = 0 ;i < mAllEditText.size() ; i++)
		{
			if(!isChange)
			{
				mAllEditText.get(i).setBackgroundResource(R.drawable.shape_bg_bond_gray);
				mAllEditText.get(i).setEnabled(true);
				mAllEditText.get(i).setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			}else
			{
				mAllEditText.get(i).setEnabled(false);
				mAllEditText.get(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				mAllEditText.get(i).setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			}
		
		}
		isChange = !isChange;
	}

private void showSpnner()
{
	  // The array order defines the integer stored by setDocType, so reordering it changes the
	  // values sent to and read from the server.
	  String[] docTypes = new String[]  
	            {  
	                "身份证",  
	                "护照",  
	                "军官证"  
	            };  
		  
	        mSpinnerDoc = this.findViewById(R.id.select_user_type_click_id);  
	      
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  
				               android.R.layout.simple_spinner_item, docTypes);  
		  
		       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		       mSpinnerDoc.setAdapter(adapter);  

}
private void showSpnnerGen()
{
	  // Index 0 and 1 here become the gender integer sent by setGender and read back in success.
	  String[] genders = new String[]  
	            {  
	                "男",  
	                "女"  
	            };  
		  
	        mSpinnerGen = this.findViewById(R.id.select_user_gen_click_id);  
	      
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  
				               android.R.layout.simple_spinner_item, genders);  
		  
		       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		       mSpinnerGen.setAdapter(adapter);  

}
	
	
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.app_title_right_root:
			changeViewFource();
			break;
		case R.id.user_info_click_id:
			   // Fields are read by their mAllEditText index; see the list on that field.
			   String name = mAllEditText.get(0).getText().toString();
			   String number = mAllEditText.get(3).getText().toString();
			   String phone = mAllEditText.get(4).getText().toString();
			   String address = mAllEditText.get(8).getText().toString();
			   // Checks run in order and the first failure shows its toast and returns, which also
			   // skips super.click below.
			   if(StringUtil.isEmptyString(name))
			   {
				   DebugUntil.createInstance().toastStr("姓名必填哦！");
				   return;
			   }if(StringUtil.isEmptyString(number))
			   {
				   DebugUntil.createInstance().toastStr("证件号必填哦！");
				   return;
			   }
			   if(StringUtil.isEmptyString(phone))
			   {
				   DebugUntil.createInstance().toastStr("手机号必填哦！");
				   return;
			   }
			   // Only a minimum length is checked: a 10-character entry is rejected, while 12 or
			   // more characters, or non-digits, pass.
			   if(phone.length()<11)
			   {
				   DebugUntil.createInstance().toastStr("手机号不正确！");
				   return;
			   }
			   if(StringUtil.isEmptyString(address))
			   {
				   DebugUntil.createInstance().toastStr("通讯地址必填哦！");
				   return;
			   }
			   FitnessUserInfoBean bean = new FitnessUserInfoBean();
			   bean.setName(name);
			   bean.setAddress(address);
			   // Document type and gender are sent as spinner positions, not as the label text.
			   bean.setDocType(mSpinnerDoc.getSelectedItemPosition());
			   bean.setDocNumber(number);
			   bean.setGender(mSpinnerGen.getSelectedItemPosition());
			   bean.setTel(phone);
			   bean.setEmail(mAllEditText.get(5).getText().toString());
			   bean.setQQ(mAllEditText.get(6).getText().toString());
			   bean.setWeixin(mAllEditText.get(7).getText().toString());
			   bean.setHeight(mAllEditText.get(9).getText().toString());
			   bean.setWeight(mAllEditText.get(10).getText().toString());
			   bean.setCoatSize(mAllEditText.get(11).getText().toString());
			   bean.setTrousersSize(mAllEditText.get(12).getText().toString());
			   bean.setCompany(mAllEditText.get(13).getText().toString());
			   bean.setEducation(mAllEditText.get(14).getText().toString());
			   bean.setGraduationTime(mAllEditText.get(15).getText().toString());
			   bean.setSchool(mAllEditText.get(16).getText().toString());
			   addUserInfo(bean);
			break;

		default:
			break;
		}
		super.click(v);
	}
	
	/**
	 * Uses its own String-typed HttpRequestTool with an inline callback, so the save result does
	 * not reach this activity's success(FitnessUserInfoBean).
	 */
	private void addUserInfo(FitnessUserInfoBean bean)
	{
		HttpRequestTool<String> http = new HttpRequestTool<String>();
		http.setHttpCallBackUi(new HttpCallBackUi<String>() {

			@Override
			public void success(String data)
			{
				// Values are read from the fields again at response time, so they reflect what is
				// on screen when the reply arrives.
				SharedPreferencesUtil.getInstance().userInfoName(mAllEditText.get(0).getText().toString());
				SharedPreferencesUtil.getInstance().userInfoNumber(mAllEditText.get(3).getText().toString());
				// Stores the document-type label text, not the integer position that was sent.
				SharedPreferencesUtil.getInstance().userInfoType(mSpinnerDoc.getSelectedItem().toString());
				dissmisCustomProgressDialog();
				DebugUntil.createInstance().toastStr("修改成功！");
				// Called while isChange is true after entering edit mode, so this returns the
				// screen to read-only view.
				changeViewFource();
			}

			@Override
			public void requestType(String Type)
			{
				
			}

			@Override
			public void failed(VolleyError error)
			{
				error(error);
			}

		});
		TypeToken<String> type = new TypeToken<String>(){
			
		};
		http.setBodyData(bean);
		http.cloneRequest(Method.PUT, "http://api.app-service.example/User", type, "ADD_INFO");
		// Calls the base class implementation, not this class's requestData override, so no
		// profile GET is issued here.
		super.requestData();
		
	}
	
	@Override
	protected void requestData()
	{
		// The request tool and type token are created once and reused for later calls; results
		// come back to this activity's success.
		if(mHttpRequestTool == null)
		{
			mHttpRequestTool = new HttpRequestTool<FitnessUserInfoBean>();
			mTypeToken = new TypeToken<FitnessUserInfoBean>(){
			};
			mHttpRequestTool.setHttpCallBackUi(this);
		}
		mHttpRequestTool.cloneRequest(Method.GET, "http://api.app-service.example/User", mTypeToken, "USER_DETAIL");
		super.requestData();
	}

	@Override
	public void success(FitnessUserInfoBean data)
	{
		// For a null response the fields keep their current text, but super.success still runs.
		if(data != null)
		{
			mAllEditText.get(0).setText(data.getName());//name
			int gen = data.getGender();
			if(gen == 0)
			{
				mAllEditText.get(1).setText("男");
			}else
			{
				mAllEditText.get(1).setText("女");
			}
			mSpinnerGen.setSelection(gen);//gender
			int doc = data.getDocType();
			if(doc == 0)
			{
				mAllEditText.get(2).setText("身份证");
			}else if(doc == 1)
			{
				mAllEditText.get(2).setText("护照");
			}else
			{
				mAllEditText.get(2).setText("军官证");
			}
			mSpinnerDoc.setSelection(doc);//doc
			mAllEditText.get(3).setText(data.getDocNumber());
			mAllEditText.get(4).setText(data.getTel());
			mAllEditText.get(5).setText(data.getEmail());
			mAllEditText.get(6).setText(data.getQQ());
			mAllEditText.get(7).setText(data.getWeixin());
			mAllEditText.get(8).setText(data.getAddress());
			// Concatenating with an empty string turns the height value into text for setText;
			// weight and education use the same step.
			mAllEditText.get(9).setText(data.getHeight() + "");
			mAllEditText.get(10).setText(data.getWeight() + "");
			mAllEditText.get(11).setText(data.getCoatSize());
			mAllEditText.get(12).setText(data.getTrousersSize());
			mAllEditText.get(13).setText(data.getCompany());
			mAllEditText.get(14).setText(data.getEducation()+"");
			// The graduation time from the bean is formatted by AppConfig.getFormatTime as
			// year-month-day.
			mAllEditText.get(15).setText(AppConfig.getFormatTime(data.getGraduationTime(), "yyyy-MM-dd"));
			mAllEditText.get(16).setText(data.getSchool());
		}
		super.success(data);
	}
}
