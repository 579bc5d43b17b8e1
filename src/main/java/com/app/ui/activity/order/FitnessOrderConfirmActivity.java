/*
 * Shows a course order for confirmation and submits it. It reads two intent extras: a course
 * detail bean under "detail", and a HashMap under "data" whose own "data" key holds the chosen
 * partners. The radio groups keep their current choice in view tags: a Boolean for the invoice and
 * an Integer for the payment mode. click reads those tags, the course ID and the partner IDs into
 * a FitnessxdRequest and posts it through requestData. On a non-null reply, success opens the
 * order detail screen for the new order and closes this one.
 */
package com.app.ui.activity.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.ThisAppApplication;
import com.app.bean.course.FitnessCourseDetailBean;
import com.app.bean.order.FitnessOrderDetailBean;
import com.app.bean.order.FitnessxdRequest;
import com.app.bean.partner.FitnessAddPartnerRequest;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.activity.partner.FitnessSelectPartnerMainActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单
 */
public class FitnessOrderConfirmActivity extends MyBaseActivity<FitnessOrderDetailBean> {

	/** 选择的搭档数据 */
	private List<FitnessAddPartnerRequest> mSelectPartner;
	/** 搭档容器 */
	private LinearLayout mPartnerRoot;
	/** 发票 */
	private RadioGroup mFpGroup;
	/** 支付方式 */
	private RadioGroup mZfGroup;

	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_order_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "确认订单";
	}

	@Override
	protected void init() {
		// Partners must be read before initTopData runs, because the total price shown at the top
		// is the unit price times the partner count.
		mPartnerRoot = findView(R.id.add_parnter_root_id);
		mFpGroup = findView(R.id.radioGroup1);
		mZfGroup = findView(R.id.pay_radio_root_id);
		initParnterView(); // 显示已经选择的搭档
		// Seeding both tags gives click's Boolean and Integer casts a value even if the user never
		// touches either group.
		mFpGroup.setTag(false);
		mZfGroup.setTag(0);
		/** 设置发票显示 */
		mFpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only radioGroupButton0 means an invoice is wanted; it shows the invoice heading
				// panel and flips the tag that click checks.
				if (checkedId == R.id.radioGroupButton0) {
					findViewById(R.id.order_main_fb_root_id).setVisibility(View.VISIBLE);
					mFpGroup.setTag(true);
				} else {
					findViewById(R.id.order_main_fb_root_id).setVisibility(View.GONE);
					mFpGroup.setTag(false);
				}
			}

		});
		mZfGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The first two buttons map to modes 0 and 1, and any other checked id becomes
				// mode 2.
				if (checkedId == R.id.pay_radio_1_id) {
					mZfGroup.setTag(0);
				} else if (checkedId == R.id.pay_radio_2_id) {
					mZfGroup.setTag(1);
				} else {
					mZfGroup.setTag(2);
				}
			}
		});
		initTopData(); // 顶部数据初始化
	}

	/**
	 * 顶部数据初始化
	 */
	private void initTopData() {
		TextView title = findView(R.id.order_detail_title_id);
		TextView price = findView(R.id.course_detail_price_id);
		ImageView img = findView(R.id.order_detail_img_id);
		if (getIntent().getSerializableExtra("detail") != null) {
			FitnessCourseDetailBean temp = (FitnessCourseDetailBean) getIntent().getSerializableExtra("detail");
			title.setText(temp.getTitle());
			// The course ID rides on the title view's tag so click can read it back when building
			// the order.
			title.setTag(temp.getID());
			// With a unit price of 50 and 3 partners this shows 150; an empty list gives 0, and a
			// null list shows the unit price alone.
			if (mSelectPartner != null) {
				int num = mSelectPartner.size();
				price.setText("订单总价：" + (temp.getPrice() * num));
			} else {
				price.setText("订单总价：" + temp.getPrice());
			}
			// The image URL is the server base followed by the course's face path.
			ThisAppApplication.displayUserDefalue("http://api.appserver.example/" + temp.getFace(), img);
		}
	}

	/**
	 * 显示已经选择的搭档
	 */
	private void initParnterView() {
		// The result may be null, in which case no partner rows are added and mSelectPartner stays
		// null for the price and submit logic.
		mSelectPartner = (List<FitnessAddPartnerRequest>) ((HashMap) getIntent().getSerializableExtra("data")).get("data");
		if (mSelectPartner != null) {
			LayoutInflater lout = LayoutInflater.from(this);
			for (int i = 0; i < mSelectPartner.size(); i++) {
				// Each partner gets its own row from the shared item layout, appended to
				// mPartnerRoot in list order.
				View v = lout.inflate(R.layout.fitness_select_partner_item_layout, null);
				// 只显示，不可选择
				v.findViewById(R.id.select_partner_item_check_id).setVisibility(View.GONE);
				TextView name = v.findViewById(R.id.select_partner_item_name_id);
				TextView type = v.findViewById(R.id.select_partner_item_type_id);
				TextView number = v.findViewById(R.id.select_partner_item_number_id);
				name.setText(mSelectPartner.get(i).getName());
				type.setText(mSelectPartner.get(i).getName());
				type.setText(mSelectPartner.get(i).getName());
				name.setText(mSelectPartner.get(i).getName());
				// docType 0 and 1 select the first two labels; every other value falls through to
				// the third label.
				int docType = mSelectPartner.get(i).getDocType();
				if (docType == 0) {
					type.setText("身份证");
				} else if (docType == 1) {
					type.setText("护照");
				} else {
					type.setText("军官证");
				}
				String num = mSelectPartner.get(i).getDocNumber();
				number.setText(num);
				mPartnerRoot.addView(v);
			}
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		// Opens the partner picker with type 1 so more partners can be chosen.
		case R.id.course_add_click_id:
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			startMyActivity(intent, FitnessSelectPartnerMainActivity.class);
			break;
		case R.id.order_confirm_click_id:// 确认订单
			// An order can't be placed until the stored user number is filled in; the user is sent
			// to the profile screen and the method returns before super.click.
			if (StringUtil.isEmptyString(SharedPreferencesUtil.getInstance().getUserInfoNumber())) {
				DebugUntil.createInstance().toastStr("请填写个人信息！");
				startMyActivity(FitnessUserInfoActivity.class);
				return;
			}
			FitnessxdRequest temp = new FitnessxdRequest();
			// Partner IDs are sent in list order; when no list arrived, setPartnerID is never
			// called.
			if (mSelectPartner != null) {
				List<String> seletId = new ArrayList<String>();
				for (int i = 0; i < mSelectPartner.size(); i++) {
					seletId.add(mSelectPartner.get(i).getID());
				}
				temp.setPartnerID(seletId);
			}
			TextView title = findView(R.id.order_detail_title_id);
			temp.setCourseID((String) title.getTag()); //设置课程ID 
			temp.setInvoice((Boolean) mFpGroup.getTag()); // 是否需要发票
			boolean tag = (Boolean) mFpGroup.getTag();
			// The heading field is read only when the invoice tag is true; otherwise an empty
			// heading is sent.
			if (tag) {
				EditText head = findView(R.id.order_main_head_id);
				temp.setHeading(head.getText().toString());
			} else {
				temp.setHeading(""); // 不需要发票就不能传发票信息
			}
			temp.setMode((Integer) mZfGroup.getTag()); // 设置支付方式// 1 微信// 0支付宝// 2 现场付款
			requestData(temp);
			break;
		}
		super.click(v);
	}

	/**
	 * 网络请求方法
	 * 
	 * @param data
	 */
	protected void requestData(FitnessxdRequest data) {
		// The tool and type token are built on the first submit and reused; later submits only
		// replace the body and the request.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<FitnessOrderDetailBean>();
			mTypeToken = new TypeToken<FitnessOrderDetailBean>() {
			};
			mHttpRequestTool.setHttpCallBackUi(this);
		}
		mHttpRequestTool.setBodyData(data);
		mHttpRequestTool.cloneRequest(Request.Method.POST, "http://api.appserver.example/Order", mTypeToken, "xd");
		super.requestData();
	}

	@Override
	public void success(FitnessOrderDetailBean data) {
		// A null reply leaves the user on this screen; otherwise the new order's ID goes to the
		// detail screen.
		if (data != null) {
			Intent in = new Intent();
			in.putExtra("id", data.getID());
			startMyActivity(in, FitnessOrderDetailActivity.class);
			finish();
		}
		super.success(data);
	}

}
