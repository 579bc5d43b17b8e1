/*
 * Shows a list of cities fetched by a GET request, topped by an extra header row showing the
 * current area from ThisAppApplication.mAppArea. init builds the list, turns off pull-to-refresh
 * and load-more, adds the header, starts the request and wires up clicks. success then fills the
 * SortAdapter. Choosing a row saves that city's ID and name in SharedPreferencesUtil and closes
 * the screen.
 */
package com.app.ui.activity.city;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.ThisAppApplication;
import com.app.bean.city.FitnessCityBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyRefreshActivity;
import com.app.ui.view.selectcity.SortAdapter;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FitnessSelectCityActivity extends MyRefreshActivity<FitnessCityBean> {

	@Override
	protected int getActivitylayout() {
		return R.layout.select_city_main_layout;
	}

	@Override
	protected String getTitleText() {
		return "城市列表";
	}

	@Override
	protected void init() {
		TextView backText = findView(R.id.app_title_back);
		backText.setText(getTitleText());
		mAdapter = new SortAdapter(this);
		super.init();
		mLikeListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		addCurrentCity();
		mLikeListView.setCanRefresh(false);
		mLikeListView.setCanLoadMore(false);
		requestData();
		mLikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 is treated as the current-city header row. The loaded cities are
				// scanned for the first whose name contains mAppArea; if none matches, or no data
				// has arrived yet, the click does nothing.
				if (position == 1) {// 点击的是当前城市 
					List<FitnessCityBean> mListCity = mAdapter.getAllData();
					for (FitnessCityBean bean : mListCity) {
						String city = bean.getName();
						if (city.contains(ThisAppApplication.mAppArea)) {
							itemClick(bean);
							break;
						}
					}
				} else {
					// Other rows are resolved through the parent's adapter, whose positions
					// include the header rows, rather than through mAdapter directly.
					itemClick((FitnessCityBean) parent.getAdapter().getItem(position));
				}
			}
		});
	}

	@Override
	protected void itemClick(FitnessCityBean bean) {
		// The chosen ID and name are stored before finish(), so any screen that reads these
		// preferences afterwards sees the new city.
		SharedPreferencesUtil.getInstance().setCityId(bean.getID());
		SharedPreferencesUtil.getInstance().setCityName(bean.getName());
		finish();
		super.itemClick(bean);
	}

	private void addCurrentCity() {
		View view = LayoutInflater.from(this).inflate(R.layout.item_select_city, null);
		TextView letter = view.findViewById(R.id.tv_catagory);
		TextView name = view.findViewById(R.id.tv_city_name);
		TextView currentCity = view.findViewById(R.id.tv_city_name1);
		letter.setVisibility(View.GONE);
		name.setText("当前城市");
		currentCity.setText(ThisAppApplication.mAppArea);
		currentCity.setVisibility(View.VISIBLE);
		mLikeListView.addHeaderView(view);
	}

	@Override
	protected void requestData() {
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<List<FitnessCityBean>>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<List<FitnessCityBean>>() {
			};
		}
		mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.sample-host.example/City", mTypeToken, "HELPS");
		super.requestData();
	}

	@Override
	public void success(List<FitnessCityBean> data) {
		mAdapter.addData(data);
		super.success(data);
	}
}
