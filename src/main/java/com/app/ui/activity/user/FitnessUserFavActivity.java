/*
 * Lists the user's favourite courses in a refreshable list and opens a course's detail screen by
 * its ID when tapped. The data comes from one GET whose response is parsed as a
 * List<FitnessCourseBean>, with the value of getCurrentPage(0) appended to the path.
 */
package com.app.ui.activity.user;

import android.content.Intent;

import com.android.volley.Request;
import com.app.bean.course.FitnessCourseBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyRefreshActivity;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.adapter.train.MainTrainChildAdapter;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 
* @ClassName: FitnessUserFavActivity
* @Description: 我的收藏页面
*
 */
public class FitnessUserFavActivity extends MyRefreshActivity<FitnessCourseBean>
{
	
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_user_fav_main_layout;
	}

	@Override
	protected String getTitleText()
	{
		return "我的收藏";
	}

	@Override
	protected void init()
	{
		// The adapter is assigned before super.init(), so the base setup runs with it in place.
		mAdapter = new MainTrainChildAdapter(this);
		super.init();
		mLikeListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		requestData();
	}
	
	@Override
	protected void itemClick(FitnessCourseBean data)
	{
		Intent detail = new Intent();
		// The detail screen receives the course through its "id" extra.
		detail.putExtra("id", data.getID());
		startMyActivity(detail, FitnessCourseDetailActivity.class);
		super.itemClick(data);
	}
	
	@Override
	protected void requestData()
	{
		if(mHttpRequestTool == null){
			mHttpRequestTool = new HttpRequestTool<>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<List<FitnessCourseBean>>()
			{
			};
		}
		mHttpRequestTool.cloneRequest(Request.Method.GET,
				"http://api.fitapp.example/Collection/Course" + getCurrentPage(0), mTypeToken, 
				"COURSE_DETAIL");
		super.requestData();
	}
}
