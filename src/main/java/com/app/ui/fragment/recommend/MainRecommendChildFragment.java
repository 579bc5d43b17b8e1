/*
 * Recommendation page for one course category held in mCurrentType. It fills a top auto-scrolling
 * banner, a horizontal advert strip, a column of centre advert images and a two-column course
 * grid. init sets up the horizontal RecyclerView, then childCallMethod fires three advert
 * requests, each through its own HttpRequestTool and anonymous callback. It also sends the course
 * request through the inherited tool, whose result reaches success. For "Hot", the advert URLs get
 * an extra path segment, no course request is sent and one root section is hidden. Taps on
 * sliders, strip items and centre images open the Intent that AppConfig.startTypeActivity builds
 * from the advert's type and param; grid taps open the course detail screen with the course ID.
 */
package com.app.ui.fragment.recommend;

import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.ThisAppApplication;
import com.app.bean.advert.FitnessAdvertBean;
import com.app.bean.course.FitnessCourseBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.adapter.recommend.MainRecommendHorizontalScrollViewAdapter;
import com.app.ui.fragment.MyBaseFragment;
import com.app.utils.AppConfig;
import com.app.utils.TDevice;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: 首页推荐子页面
 */
public class MainRecommendChildFragment extends
		MyBaseFragment<List<FitnessCourseBean>> implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener {

	// 当前类型，"Hot"为热门
	private String mCurrentType;

	/**
	 * Must be called before init runs, because init and every request call mCurrentType.equals,
	 * which throws on null.
	 */
	public void setCurrentType(String type) {
		mCurrentType = type;
	}

	// gridlayout
	private GridLayout mGridLayout;

	// 横向滑动的view
	private MainRecommendHorizontalScrollViewAdapter mMainRecommendHorizontalScrollViewAdapter;

	private RecyclerView mRecyclerViewScrollView;

	public MainRecommendChildFragment(int viewId) {
		super(viewId);
	}

	@Override
	protected void noConstructor(int id) {
		super.noConstructor(id);
	}

	@Override
	protected void init() {
		// Views are looked up once. The strip adapter's click handler maps a position back to its
		// advert and starts the Intent AppConfig builds from the advert's type and param.
		mGridLayout = mView.findViewById(R.id.main_tj_grid_id);
		mRecyclerViewScrollView = mView
				.findViewById(R.id.id_recyclerview_horizontal);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerViewScrollView.setLayoutManager(linearLayoutManager);
		mMainRecommendHorizontalScrollViewAdapter = new MainRecommendHorizontalScrollViewAdapter(
				getActivity());
		mMainRecommendHorizontalScrollViewAdapter
				.setMyItemClickListener(new MainRecommendHorizontalScrollViewAdapter.MyItemClickListener() {

					@Override
					public void onItemClick(View view, int postion) {
						FitnessAdvertBean item = mMainRecommendHorizontalScrollViewAdapter
								.getItemObject(postion);
						startMyActivity(AppConfig.startTypeActivity(
								item.getType(), item.getParam(), getActivity()));
					}
				});
		mRecyclerViewScrollView
				.setAdapter(mMainRecommendHorizontalScrollViewAdapter);
		// Requests start only after the views and the strip adapter exist, because the callbacks
		// write into them.
		childCallMethod();
		if (mCurrentType.equals("Hot")) {
			mView.findViewById(R.id.main_recommend_root_id).setVisibility(
					View.GONE);
		}
	}

	@Override
	public void childCallMethod() {
		// The four requests run independently and their responses may arrive in any order; each
		// one updates only its own section.
		getRequestMainTopAdvert();
		getRequestMainHomeMAdvert();
		getRequestMainHomeBannAdvert();
		requestData();
		super.childCallMethod();
	}

	/**
	 * @Title: setIndicatorLayoutView
	 * @Description:顶部广告轮播图
	 * @param data
	 * @return void
	 */
	private void setIndicatorLayoutView(List<FitnessAdvertBean> data) {
		LinearLayout root = mView
				.findViewById(R.id.infinite_anim_circle_root_id);
		// The root is cleared and a newly inflated indicator layout is added on each call, so a
		// repeated response replaces the banner instead of stacking a second one.
		root.removeAllViews();
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.fitness_main_top_page_layout, null);
		InfiniteIndicatorLayout mIndicatorLayout = v
				.findViewById(R.id.infinite_anim_circle);
		// With no adverts, the banner area is hidden but still gets the empty indicator layout.
		if (data != null && data.size() > 0) {
			root.setVisibility(View.VISIBLE);
		} else {
			root.setVisibility(View.GONE);
		}
		root.addView(v);
		mIndicatorLayout.removeAllSlider();
		if (data != null) {
			for (FitnessAdvertBean advert : data) {
				DefaultSliderView textSliderView = new DefaultSliderView(
						getActivity());
				textSliderView.showImageResForEmpty(R.drawable.app_icon);
				textSliderView.showImageResForError(R.drawable.app_icon);
				textSliderView
						.image("http://api.sample-app.example/" + advert.getBanner())
						.setScaleType(BaseSliderView.ScaleType.Fit);
				textSliderView.setOnSliderClickListener(this);
				// Each slider's bundle carries the advert's type and param so onSliderClick can
				// rebuild the target; "id" holds the same param and is not read here.
				textSliderView.getBundle().putString("id", advert.getParam());
				textSliderView.getBundle().putInt("type", advert.getType());
				textSliderView.getBundle().putString("param", advert.getParam());
				mIndicatorLayout.addSlider(textSliderView);
			}
		}
		mIndicatorLayout
				.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
		mIndicatorLayout.setStopScrollWhenTouch(true);
		// Slides advance every 5000 ms, and touching the banner pauses scrolling.
		mIndicatorLayout.setScrollDurationFactor(2);
		mIndicatorLayout.setInterval(5000);
		mIndicatorLayout.startAutoScroll();
	}

	/**
	 * @Title: initHotsView
	 * @Description:热门的gridview
	 * @param data
	 *            void
	 */
	@SuppressWarnings("deprecation")
	private void initHotsView(List<FitnessCourseBean> data) {
		// An empty or null result keeps the previous grid contents; a late one after the
		// fragment has left its activity draws nothing.
		if (data == null || data.size() == 0 || getActivity() == null) {
			return;
		}
		mGridLayout.removeAllViews();
		int size = data.size();
		LayoutInflater lay = LayoutInflater.from(getActivity());
		// Course i*2+j goes to row i, column j. The outer loop bound is generous, and the return
		// stops at the first index past the list: 5 courses fill rows 0–2, with row 2 holding only
		// column 0.
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < 2; j++) {
				int temp = j + i * 2;
				if (temp >= size) {
					return;
				}
				View v = lay.inflate(R.layout.fitenss_main_recommend_item_layout,
						null);
				LinearLayout root = v
						.findViewById(R.id.main_recommend_item_root_id);
				// The tag carries the course ID, which onClick reads back to open the detail
				// screen.
				root.setTag(data.get(temp).getID());
				root.setOnClickListener(this);

				ImageView img = v
						.findViewById(R.id.main_recommend_item_img_id);
				// left is the outer margin and center the gap between columns. Each cell's width
				// is (screen width − 2·left − center)/2, so two cells plus their margins span the
				// screen.
				int left = (int) getResources().getDimension(R.dimen.space_8);
				int center = (int) getResources()
						.getDimension(R.dimen.space_12);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img
						.getLayoutParams();
				// Image height is 3/5 of the screen width, dividing first in integers: a 1080 px
				// screen gives 1080/5*3 = 648.
				lp.height = AppConfig.getScreenWidth() / 5 * 3;
				img.setLayoutParams(lp);

				TextView title = v
						.findViewById(R.id.main_recommend_item_txt1_id);
				TextView time = v
						.findViewById(R.id.main_recommend_item_txt2_id);

				GridLayout.Spec rowSpec = GridLayout.spec(i);
				GridLayout.Spec columnSpec = GridLayout.spec(j);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(
						rowSpec, columnSpec);

				title.setText(data.get(temp).getTitle());
				time.setText(data.get(temp).getTrainTime());
				ThisAppApplication.display("http://api.sample-app.example/"+data.get(temp).getFace(), img);
				// The left column gets only the outer left margin; the right column gets the gap
				// on its left and the outer margin on its right.
				if (j == 0) {
					params.leftMargin = left;
				} else {
					params.rightMargin = left;
					params.leftMargin = center;
				}
				params.topMargin = left;
				params.width = ((int) TDevice.getScreenWidth() - (left * 2 + center)) / 2;
				params.setGravity(Gravity.CENTER);
				mGridLayout.addView(v, params);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_recommend_item_root_id:
			Intent detail = new Intent();
			// The tag is the course ID (a String) set in initHotsView.
			detail.putExtra("id", (String)v.getTag());
			startMyActivity(detail,FitnessCourseDetailActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: getRequestMainTopAdvert
	 * @Description: 请求顶部广告轮播图
	 * @return void
	 */
	private void getRequestMainTopAdvert() {
		// Each advert request has its own tool and callback, so its response never reaches this
		// fragment's success(), which handles only courses.
		HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
		mHttpUtil
				.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>() {

					@Override
					public void success(List<FitnessAdvertBean> data) {
						// A response arriving after detach is dropped, because the slider views
						// need an activity context.
						if (getActivity() != null) {
							setIndicatorLayoutView(data);
						}
					}

					@Override
					public void requestType(String Type) {

					}

					@Override
					public void failed(VolleyError error) {

					}
				});
		TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>() {
		};
		String url = "http://api.sample-app.example/Ad";
		// For "Hot", the same endpoint names are requested under an extra "/Whole" path segment;
		// the same rule repeats in the other two advert requests.
		if (mCurrentType.equals("Hot")) {
			url += "/Whole";
		}
		mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_Top", type, "MAIN_ADVERTS_TOP");
	}

	/**
	 * @Title: getRequestMainHomeMAdvert
	 * @Description: 请求横向滑动广告
	 * @return void
	 */
	private void getRequestMainHomeMAdvert() {
		HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
		mHttpUtil
				.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>() {

					@Override
					public void success(List<FitnessAdvertBean> data) {
						// The strip is hidden for a null or empty result. The adapter is cleared
						// before adding, so a reload replaces the items, and the scrollbar is
						// enabled only for more than two items.
						if (data == null || data.size() == 0) {
							mView.findViewById(
									R.id.id_recyclerview_horizontal_root_id)
									.setVisibility(View.GONE);
						} else {
							mView.findViewById(
									R.id.id_recyclerview_horizontal_root_id)
									.setVisibility(View.VISIBLE);
						}
						mMainRecommendHorizontalScrollViewAdapter.clearAll();
						if (data != null && data.size() > 2) {
							mRecyclerViewScrollView
									.setHorizontalScrollBarEnabled(true);
						} else {
							mRecyclerViewScrollView
									.setHorizontalScrollBarEnabled(false);
						}
						mMainRecommendHorizontalScrollViewAdapter
								.addData(data);
					}

					@Override
					public void requestType(String Type) {

					}

					@Override
					public void failed(VolleyError error) {

					}
				});
		TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>() {
		};

		String url = "http://api.sample-app.example/Ad";
		if (mCurrentType.equals("Hot")) {
			url += "/Whole";
		}

		mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_M", type, "MAIN_ADVERTS_TOP");
	}

	/**
	 * @Title: getRequestMainHomeBannAdvert
	 * @Description:中间图片 广告轮播图
	 * @return void
	 */
	private void getRequestMainHomeBannAdvert() {
		HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
		mHttpUtil
				.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>() {

					@Override
					public void success(List<FitnessAdvertBean> data) {
						// An empty result or a detached fragment leaves the previous centre images
						// in place.
						if (data != null && data.size() > 0 && getActivity() != null) {
							initCenterImage(data);
						}
					}

					@Override
					public void requestType(String Type) {

					}

					@Override
					public void failed(VolleyError error) {

					}
				});
		TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>() {
		};

		String url = "http://api.sample-app.example/Ad";
		if (mCurrentType.equals("Hot")) {
			url += "/Whole";
		}

		mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_Banner", type,
				"MAIN_ADVERTS_TOP");
	}

	/**
	 * @Title: initCenterImage
	 * @Description: 中间首页图片
	 * @param data
	 * @return void
	 */
	private void initCenterImage(List<FitnessAdvertBean> data) {
		LinearLayout root = mView.findViewById(
				R.id.main_ad_root_id);
		if (data == null) {
			root.removeAllViews();
		} else {
			// Each advert becomes a full-width image of fixed height; all the images share one
			// LayoutParams, and so the same top margin.
			root.removeAllViews();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelOffset(R.dimen.space_100));
			lp.topMargin = getResources().getDimensionPixelOffset(
					R.dimen.space_8);
			for (int i = 0; i < data.size(); i++) {
				ImageView img = new ImageView(getActivity());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(lp);
				ThisAppApplication
						.display("http://api.sample-app.example/"
								+ data.get(i).getBanner(), img);
				// The advert object itself is stored as the tag and read back on click to build
				// the target Intent.
				img.setTag(data.get(i));
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							FitnessAdvertBean temp = (FitnessAdvertBean) v
									.getTag();
							startMyActivity(AppConfig.startTypeActivity(
									temp.getType(), temp.getParam(),
									getActivity()));
						}
					}
				});
				root.addView(img);
			}
		}
	}

	@Override
	protected void requestData() {
		// The first call creates the shared tool and type token; later calls, such as a second
		// childCallMethod, reuse both.
		if (mTypeToken == null) {
			newRequest();
			mTypeToken = new TypeToken<List<FitnessCourseBean>>() {
			};
		}
		// "Hot" sends no course request and shows no progress dialog, so its grid keeps whatever
		// it already holds.
		if (!mCurrentType.equals("Hot")) {
			// The category string becomes the last path segment of the course URL.
			mHttpRequestTool.cloneRequest(Request.Method.GET,
					"http://api.sample-app.example/Course/" + mCurrentType,
					mTypeToken, "LOGIN");
			// The progress dialog appears after the request is queued; the base success or failed
			// dismisses it.
			super.requestData();
		}
	}

	@Override
	public void success(List<FitnessCourseBean> data) {
		// The grid is built before super dismisses the progress dialog.
		initHotsView(data);
		super.success(data);
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads the type and param stored in the slider's bundle when setIndicatorLayoutView built
		// it.
		String param = slider.getBundle().getString("param");
		int type = slider.getBundle().getInt("type");
		startMyActivity(AppConfig.startTypeActivity(type, param, getActivity()));
	}
}
