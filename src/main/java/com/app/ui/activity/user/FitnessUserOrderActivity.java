/*
 * Lists the user's orders in a refreshable list and opens an order's detail screen when an entry
 * is tapped. init sets the adapter, calls the base init and makes the first request; requestData
 * issues a GET for the page given by getCurrentPage(0).
 */
package com.app.ui.activity.user;

import android.content.Intent;

import com.android.volley.Request.Method;
import com.app.bean.user.FitnessUserOrderBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyRefreshActivity;
import com.app.ui.activity.order.FitnessOrderDetailActivity;
import com.app.ui.adapter.user.FitnessUserOrderAdapter;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FitnessUserOrderActivity extends MyRefreshActivity<FitnessUserOrderBean>{

	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_user_fav_main_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "我的订单";
	}

	@Override
	protected void init()
	{
		// The adapter is assigned before super.init() runs.
		mAdapter = new FitnessUserOrderAdapter(this);
		super.init();
		mLikeListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		isVisableView(3);
		requestData();
	}


	
	@Override
	protected void itemClick(FitnessUserOrderBean data)
	{
		Intent in = new Intent();
		// The order's ID is passed under the extra key "id" for the detail screen.
		in.putExtra("id", data.getID());
		startMyActivity(in,FitnessOrderDetailActivity.class);
		super.itemClick(data);
	}

	@Override
	protected void requestData()
	{
		// The list request tool and type token are created once and reused; responses are
		// delivered to this activity.
		if(mHttpRequestTool == null)
		{
			mHttpRequestTool = new HttpRequestTool<List<FitnessUserOrderBean>>();
			mTypeToken = new TypeToken<List<FitnessUserOrderBean>>(){
				
			};
			mHttpRequestTool.setHttpCallBackUi(this);
		}
		mHttpRequestTool.cloneRequest(Method.GET, "http://api.app-service.example/Order"+getCurrentPage(0), mTypeToken, "ORDER_DETAIL");
		super.requestData();
	}

}
