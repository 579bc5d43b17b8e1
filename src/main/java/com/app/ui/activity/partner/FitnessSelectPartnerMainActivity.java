/*
 * Lists the user's partners in one of two modes set by the "type" extra: 0 picks partners for an
 * order, while any other value hides the next button and turns on deletion in the adapter.
 * onResume calls requestData, which fetches the partner list. success lifts the entry marked own
 * into a non-swipeable header row and caches its name, number and document type in
 * SharedPreferencesUtil. The next button combines the adapter's checked partners with the own row,
 * if its box is checked, and passes them with the incoming "data" extra to
 * FitnessOrderConfirmActivity. Tapping a row opens the edit form, and the title button opens the
 * add form.
 */
package com.app.ui.activity.partner;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.bean.partner.FitnessAddPartnerRequest;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyRefreshActivity;
import com.app.ui.activity.order.FitnessOrderConfirmActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.ui.adapter.partner.FitnessSelectPartnerAdapter;
import com.app.utils.DebugUntil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 选择小伙伴
 */
public class FitnessSelectPartnerMainActivity extends
		MyRefreshActivity<FitnessAddPartnerRequest> {

	private int mTypeSelect;
	/**
	 * Holds the current header row so it can be removed before a new one is added; its tag carries
	 * the user's own partner id.
	 */
	private View convertView;
	/**
	 * True only while the header row's checkbox is checked; it is reset whenever the header is
	 * rebuilt.
	 */
	private boolean isBrCheck;

	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_select_partner_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "选择小伙伴";
	}

	@Override
	protected void init() {
		mTypeSelect = getIntent().getIntExtra("type", 0);
		findViewById(R.id.app_title_right_id).setBackgroundResource(
				R.drawable.add_partner_bg);
		mAdapter = new FitnessSelectPartnerAdapter(this, "https://api.app.example/Partner");
		((FitnessSelectPartnerAdapter) mAdapter).setType(mTypeSelect);

		// The adapter must be set before super.init(), which binds it to mLikeListView.
		super.init();
		mLikeListView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		mLikeListView.setDivider(ContextCompat.getDrawable(this,
				R.drawable.main_fg));
		isVisableView(0);
		if (mTypeSelect != 0) { // 管理模式：隐藏下一步，允许删除
			findViewById(R.id.select_partner_next_click_id).setVisibility(
					View.GONE);

			((FitnessSelectPartnerAdapter) mAdapter).setIsDelete(true);
		}

		mLikeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The position counts header rows, so the item comes from the list's own
						// adapter, which offsets for them, rather than from mAdapter.
						itemClick((FitnessAddPartnerRequest) parent
								.getAdapter().getItem(position));
					}
				});

	}

	private void showDelePartner() {

		new AlertDialog.Builder(this)
				.setMessage("确定删除这个小伙伴吗？");
	}

	/**
	 * 添加当前用户的头部视图
	 * 
	 */
	private void addHeaderView(final FitnessAddPartnerRequest bean) {

		// A null bean leaves any existing header in place.
		if (bean != null) {

			// These cached values are what the next button later uses to rebuild the user's own
			// entry.
			SharedPreferencesUtil.getInstance().userInfoName(bean.getName());
			SharedPreferencesUtil.getInstance().userInfoNumber(
					bean.getDocNumber());

			// success runs on every reload from onResume, so the old header is dropped to avoid
			// stacking duplicate rows.
			if (convertView != null)
				mLikeListView.removeHeaderView(convertView);

			// The freshly inflated checkbox starts unchecked, so the flag is reset to match it.
			isBrCheck = false;
			convertView = LayoutInflater.from(this).inflate(
					R.layout.fitness_select_partner_item_top_layout, null);
			// Hiding the menu and disabling swipe keeps the delete action off the user's own row.
			convertView.findViewById(R.id.ll_menu).setVisibility(View.GONE);
			((SwipeLayout) convertView.findViewById(R.id.swipe))
					.setSwipeEnabled(false);
			CheckBox ck = convertView
					.findViewById(R.id.select_partner_item_check_id);
			TextView name = convertView
					.findViewById(R.id.select_partner_item_name_id);
			TextView type = convertView
					.findViewById(R.id.select_partner_item_type_id);
			TextView number = convertView
					.findViewById(R.id.select_partner_item_number_id);

			// In manage mode the user's own row cannot be selected, so isBrCheck stays false.
			if (mTypeSelect != 0) {
				ck.setVisibility(View.GONE);
			}

			ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isBrCheck = isChecked;
				}
			});

			name.setText(bean.getName());
			// Mirrors the spinner order in the add form: 0 maps to the first label, 1 to the
			// second, and any other code to the third.
			if (bean.getDocType() == 0) {
				type.setText("身份证");
				SharedPreferencesUtil.getInstance().userInfoType("身份证");
			}
			else if(bean.getDocType() == 1){
				type.setText("护照");
				SharedPreferencesUtil.getInstance().userInfoType("护照");
			} else {
				type.setText("军官证");
				SharedPreferencesUtil.getInstance().userInfoType("军官证");
			}

			String num = bean.getDocNumber();
			number.setText(num);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startMyActivity(FitnessUserInfoActivity.class);
				}
			});

			mLikeListView.addHeaderView(convertView);
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.app_title_right_root:

			startMyActivity(FitnessAddPartnerActivity.class);

			break;

		case R.id.select_partner_next_click_id:
			Intent in = new Intent();
			HashMap<String, List<FitnessAddPartnerRequest>> temp = new HashMap<>();

			List<FitnessAddPartnerRequest> selectData = ((FitnessSelectPartnerAdapter) mAdapter)
					.getCheckData();

			// The own entry is rebuilt from the cached preferences, mapping the label back to a
			// code (for example "护照" becomes 1, and any unknown label becomes 2).
			if (isBrCheck) {

				FitnessAddPartnerRequest br = new FitnessAddPartnerRequest();
				br.setDocNumber(SharedPreferencesUtil.getInstance()
						.getUserInfoNumber());
				String type = SharedPreferencesUtil.getInstance()
						.getUserInfoType();
				if (type.equals("身份证"))
					br.setDocType(0);
				else if (type.equals("护照"))
					br.setDocType(1);
				else
					br.setDocType(2);
				br.setName(SharedPreferencesUtil.getInstance()
						.getUserInfoName());
				// The tag was set in success right after the header was built, so it holds the own
				// entry's id.
				br.setID((String) convertView.getTag());
				// Index 0 puts the user ahead of the checked partners.
				selectData.add(0, br);

			}

			// The check comes after adding the own entry, so selecting only yourself is enough to
			// continue.
			if (selectData.size() == 0) {
				DebugUntil.createInstance().toastStr("请选择小伙伴！");
				return;
			}

			// The list is wrapped in a HashMap under "data" and carried as a single extra.
			temp.put("data", selectData);
			in.putExtra("data", temp);
			// Forwards the "data" extra this screen received, unchanged, under the name "detail".
			in.putExtra("detail", getIntent().getSerializableExtra("data"));
			startMyActivity(in, FitnessOrderConfirmActivity.class);
			// Finishing here means going back from the confirm screen skips this list.
			finish();
			break;
		default:
			break;
		}
		super.click(v);
	}

	@Override
	protected void itemClick(FitnessAddPartnerRequest data) {
		Intent in = new Intent();
		// A type of 1 opens the form in edit mode, so it loads the partner by this id.
		in.putExtra("type", 1);
		in.putExtra("id", data.getID());

		startMyActivity(in, FitnessAddPartnerActivity.class);

		super.itemClick(data);
	}

	/**
	 * 获取当前用户信息
	 * 
	 */
	private void getUserInfo() {

		// Fetches the current user from the user endpoint and passes the result to addHeaderView;
		// failures are ignored.
		HttpRequestTool<FitnessAddPartnerRequest> http = new HttpRequestTool<FitnessAddPartnerRequest>();
		http.setHttpCallBackUi(new HttpCallBackUi<FitnessAddPartnerRequest>() {

			@Override
			public void success(FitnessAddPartnerRequest data) {

				addHeaderView(data);
			}

			@Override
			public void failed(VolleyError error) {
			}

			@Override
			public void requestType(String Type) {
			}
		});

		TypeToken<FitnessAddPartnerRequest> type = new TypeToken<FitnessAddPartnerRequest>() {
		};

		http.cloneRequest(Request.Method.GET, "https://api.app.example/User", type,
				"GET_INFO");

	}

	@Override
	protected void requestData() {
		// Created on the first load and reused on every later refresh.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<List<FitnessAddPartnerRequest>>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<List<FitnessAddPartnerRequest>>() {
			};
		}

		mHttpRequestTool.cloneRequest(Request.Method.GET, "https://api.app.example/Partner"
				+ getCurrentPage(0), mTypeToken, "PARTNER_LIST");
		super.requestData();
	}

	@Override
	public void success(List<FitnessAddPartnerRequest> data) {
		
		if(data!=null){
			
			for (int i = 0; i < data.size(); i++) {
				
				// Only the first own entry is lifted out. The loop breaks right after the removal,
				// so the index shift causes no skipped items.
				if(data.get(i).isOwn()){
					
					addHeaderView(data.get(i));
					// Tagging must follow addHeaderView because that call creates convertView.
					convertView.setTag(data.get(i).getID());
					data.remove(i);
					break;
				}
				
			}
		}
		super.success(data);
	}
	@Override
	protected void onResume() {
		// Reloads each time the screen returns, so partners added or edited in the form appear and
		// the header is rebuilt.
		requestData();
		super.onResume();
	}

}
