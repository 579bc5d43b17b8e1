/*
 * Shows an HTML text page in a web view and picks its source from the "type" extra: types 0–2
 * fetch a help page by path name, 3 shows the "data" extra as given, 4 fetches an activity by
 * "id", and 5 fetches a business by "id" through a separate one-off request. The same type indexes
 * mTypeTitle for the title. isVisableView is set to 3 while loading, 0 once content is shown, 1
 * for a null response and 2 on failure.
 */
package com.app.ui.activity.setting;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.bean.course.FitnessCourseBusinessBean;
import com.app.bean.setting.FitnessSettingBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 
* @ClassName: FitnessUserProtocolActivity
* @Description: 显示用户协议
*
 */
public class FitnessUserProtocolActivity extends MyBaseActivity<FitnessSettingBean>
{
	
	/**
	 * Path suffixes for types 0–2 only; types 3–5 never index this array.
	 */
	private String[] mTypeStr = { "Protocol", "About", "FAQ" };
	private String mContent;
	/**
	 * Indexed by the type extra; entry 5 is replaced with the business name once it loads.
	 */
	private String[] mTypeTitle = {"用户注册协议","关于我们","常见问题",
			"培训老师","活动详细","机构详细"};
	private MyAppWebView mMyAppWebView;
	
	@Override
	protected int getActivitylayout()
	{
		return R.layout.fitness_help_main_layout;
	}

	@Override
	protected String getTitleText()
	{
		int type = getIntent().getIntExtra("type", 0);
		return mTypeTitle[type];
	}

	@Override
	protected void init()
	{
		mMyAppWebView = findView(R.id.news_detail_webview);
		mContent = getIntent().getStringExtra("data");
		int type = getIntent().getIntExtra("type", 0);
		// Type 3 needs no request, since its HTML arrives in the intent.
		if(type == 3){
			isVisableView(0);
			mMyAppWebView.loadTextToHtml(AppConfig.webViewAuto(mContent));
		}else if(type == 5){
			isVisableView(3);
			getJgDetail();
		}else{
			requestData();
			isVisableView(3);
		}
	}
	
	/**
	 * Uses its own tool and an inline callback, so the business result never reaches success()
	 * below, and a failure is passed to error() rather than to this class's failed().
	 */
	private void getJgDetail(){
		// 机构详细
		HttpRequestTool<FitnessCourseBusinessBean> http = new HttpRequestTool<FitnessCourseBusinessBean>();		
		TypeToken<FitnessCourseBusinessBean> type = new TypeToken<FitnessCourseBusinessBean>(){};
		http.setHttpCallBackUi(new HttpCallBackUi<FitnessCourseBusinessBean>()
		{
			@Override
			public void success(FitnessCourseBusinessBean data)
			{
				if (data != null)
				{
					isVisableView(0);
					mMyAppWebView.loadTextToHtml(AppConfig.webViewAuto(data.getIntroduction()));
					mTypeTitle[5] = data.getName();
					setMyTitle(data.getName());
				} else
				{
					isVisableView(1);
				}
			}

			@Override
			public void requestType(String Type)
			{
			}

			@Override
			public void failed(VolleyError error)
			{
				FitnessUserProtocolActivity.this.error(error);
			}

			
		});
		http.cloneRequest(Request.Method.GET, "http://api.fitapp.example/Business/"
				+ getIntent().getStringExtra("id"), type, "JG_DETAIL");
	}

	@Override
	protected void requestData()
	{
		if(mHttpRequestTool == null){
			mHttpRequestTool = new HttpRequestTool<FitnessSettingBean>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<FitnessSettingBean>(){};
		}
		// Type 4 uses the Activity endpoint; any other type reaching here appends mTypeStr[type],
		// e.g. type 2 requests Helps/FAQ.
		if(getIntent().getIntExtra("type", 0) == 4){
			mHttpRequestTool.cloneRequest(Request.Method.GET,
					"http://api.fitapp.example/Activity/" + getIntent().getStringExtra("id"), mTypeToken, "HELPS");
		}else{
			mHttpRequestTool.cloneRequest(Request.Method.GET,
					"http://api.fitapp.example/Helps/" + mTypeStr[getIntent().getIntExtra("type", 0)], mTypeToken, "HELPS");
		}
	}
	
	@Override
	public void success(FitnessSettingBean data)
	{
		if(data != null){
			isVisableView(0);
			mMyAppWebView.loadTextToHtml(AppConfig.webViewAuto(data.getContent()));
		}else{
			isVisableView(1);
		}
		super.success(data);
	}
	
	@Override
	public void failed(VolleyError error)
	{
		isVisableView(2);
		super.failed(error);
	}
}
