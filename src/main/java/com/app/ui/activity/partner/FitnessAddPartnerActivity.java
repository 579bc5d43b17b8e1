/*
 * Shows a form that either adds a partner or edits an existing one, depending on the "type" extra
 * (0 adds, anything else edits). In edit mode init relabels the button and getPartnerDetail loads
 * the record named by the "id" extra to fill the fields. click checks the three text fields and
 * builds a FitnessAddPartnerRequest, taking gender from the radio group and document type from the
 * spinner position. requestData sends it as a PUT with the id when editing, or as a POST when
 * adding. success runs on the string response and closes the screen.
 */
package com.app.ui.activity.partner;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.bean.partner.FitnessAddPartnerRequest;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 添加小伙伴
 *
 */
public class FitnessAddPartnerActivity extends MyBaseActivity<String> {
	private EditText mEdit1,mEdit2,mEdit3;
	private RadioGroup mradioGroup;
	/**
	 * 0 when the first radio button is checked, 1 otherwise; it stays 0 until the group's checked
	 * state changes.
	 */
	private int mGenType;
	private Spinner mSpinner;
	/**
	 * 0 means add mode, any other value means edit mode.
	 */
	private int mType;
	
	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_select_add_partner_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "添加小伙伴";
	}

	@Override
	protected void init() {
		// A missing extra yields 0, so the screen opens in add mode by default.
		mType=getIntent().getIntExtra("type", 0);
		mEdit1=findView(R.id.add_partner_1);
		mEdit2=findView(R.id.add_partner_2);
		mEdit3=findView(R.id.add_partner_3);
		mradioGroup=findView(R.id.radioGroup1);
		
		// The spinner must exist before getPartnerDetail runs, because its success callback calls
		// setSelection on mSpinner.
		showSpnner();
		
		mradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(checkedId==R.id.radioGroupButton0){
					mGenType=0;
				}else{
					mGenType=1;
				}
				
			}
		});
		
		if(mType!=0){
			((Button)findView(R.id.partner_add_click_id)).setText("确认修改");
			getPartnerDetail();
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.partner_add_click_id:
			
			String mName=mEdit1.getText().toString();
			String mPhone=mEdit2.getText().toString();
			String mCard=mEdit3.getText().toString();
			
			// Any empty text field stops the request with a toast. Gender and document type are
			// not checked because they always hold a value.
			if(StringUtil.isEmptyString(mName)||StringUtil.isEmptyString(mPhone)||StringUtil.isEmptyString(mCard)){
				
				DebugUntil.createInstance().toastStr("内容必填");
				return;
			}
			
			FitnessAddPartnerRequest bean=new FitnessAddPartnerRequest();
			bean.setName(mName);
			bean.setMobile(mPhone);
			bean.setDocNumber(mCard);
			bean.setGender(mGenType);
			// The spinner position doubles as the document type code: 0, 1 or 2 in the order of
			// the array in showSpnner.
			bean.setDocType(mSpinner.getSelectedItemPosition());
			
			if(mType!=0){
				
				// This is the same "id" extra that getPartnerDetail used to load the record, so
				// the PUT updates that partner.
				bean.setID(getIntent().getStringExtra("id"));
				requestData(bean, true);
				
			}else{
				
				requestData(bean, false);
			}
			
			
			
			break;

		default:
			break;
		}
		super.click(v);
	}
	
	private void showSpnner(){
		
		// Array order fixes the code sent as docType, so reordering it changes what the server
		// stores.
		String[] mUserType={"身份证","护照","军官证"};
		
		mSpinner=findViewById(R.id.select_user_type_click_id);
		
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mUserType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mSpinner.setAdapter(adapter);
	}
	
	private void getPartnerDetail(){
		
		HttpRequestTool<FitnessAddPartnerRequest> http=new HttpRequestTool<FitnessAddPartnerRequest>();
		http.setHttpCallBackUi(new HttpCallBackUi<FitnessAddPartnerRequest>() {

			@Override
			public void success(FitnessAddPartnerRequest data) {
				
				if(data!=null){
					
					mEdit1.setText(data.getName());
					mEdit2.setText(data.getMobile());
					mEdit3.setText(data.getDocNumber());
					
					final int type=data.getDocType();
					
					// Selects the label whose index equals the stored code, so the code must fall
					// within 0 to 2.
					mSpinner.setSelection(type);
					
					// Gender 0 checks the first button and any other value checks the second.
					// check() also fires the listener, so mGenType follows the loaded value.
					if (data.getGender() == 0) {
						mradioGroup.check(R.id.radioGroupButton0);
					} else {
						mradioGroup.check(R.id.radioGroupButton1);
					}
				}
				
			}

			@Override
			public void failed(VolleyError error) {
				error(error);
			}

			@Override
			public void requestType(String Type) {
			}
		});
		
		TypeToken<FitnessAddPartnerRequest>  type=new TypeToken<FitnessAddPartnerRequest> (){};
		
		// The partner id is appended directly to the endpoint path.
		http.cloneRequest(Request.Method.GET, "https://api.app.example/Partner/"+getIntent().getStringExtra("id"), type, "DETAIL");
		
	}
	
	private void requestData(FitnessAddPartnerRequest bean, boolean change) {

		// The tool and token are built once and reused on later submits, with this activity as the
		// callback.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<>();
			mHttpRequestTool.setHttpCallBackUi(this);

			mTypeToken = new TypeToken<String>() {
			};
		}

		// The body is attached before cloneRequest so that it goes out with this PUT or POST.
		mHttpRequestTool.setBodyData(bean);
		
		if(change){
			
			mHttpRequestTool.cloneRequest(Request.Method.PUT,"https://api.app.example/Partner", mTypeToken,
					"CHANGE_PARTNER");
		}else{
			mHttpRequestTool.cloneRequest(Request.Method.POST,"https://api.app.example/Partner", mTypeToken,
					"ADD_PARTNER");
		}

		super.requestData();
	}

	@Override
	public void success(String data) {
		
		DebugUntil.createInstance().toastStr("添加成功！");
		// Closing returns to the previous screen; the partner list there reloads in its onResume.
		finish();
		super.success(data);
	}

}
