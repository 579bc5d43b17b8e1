/*
 * Hosts three tabs (home, training, mine) as fragments in one container and switches between them
 * with hide and show, so each fragment is created once and then reused. Every click goes through
 * changeRadioGroup. It either opens another activity and returns, or it picks a tab, calls
 * changButtom to swap the fragments and the title, and then restyles the bottom buttons. The
 * current tab index in mBeforeClickPosition is shared by changButtom, getTitleText, onBackPressed
 * and refresh. On resume, a change of city refreshes the fragments, and on start the activity
 * fetches share data into AppConfig.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.app.bean.setting.FitnessSettingBean;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.city.FitnessSelectCityActivity;
import com.app.ui.activity.partner.FitnessSelectPartnerMainActivity;
import com.app.ui.activity.setting.FitnessSettingMainActivity;
import com.app.ui.activity.user.FitnessUserFavActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.ui.activity.user.FitnessUserOrderActivity;
import com.app.ui.fragment.AppFragmentCenter;
import com.app.ui.fragment.AppFragmentRecommend;
import com.app.ui.fragment.AppFragmentTrain;
import com.app.utils.AppConfig;
import com.app.utils.ExitApplication;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 首页面,主要是显示三个Fragment的
 */
public class MainActivity extends MyBaseActivity<FitnessSettingBean> {

	/**
	 * The three arrays below run in parallel by tab position 0..2: selected icon, normal icon, and
	 * bottom button layout id.
	 */
	private int[] arraySelectedImgRes = new int[] { R.drawable.shouye_2, R.drawable.peixun_2, R.drawable.wode_2 };
	private int[] arrayNormalImgRes = new int[] { R.drawable.shouye_1, R.drawable.peixun_1, R.drawable.wode_1 };
	private int[] arrayButtonView = new int[] { R.id.rbOne, R.id.rbTwo, R.id.rbThree };

	/**
	 * Index of the visible tab. The value -1 means no tab has been shown yet, which lets
	 * changButtom skip the slide animation for the first fragment.
	 */
	private int mBeforeClickPosition = -1;

	/**
	 * Filled lazily, with the index matching the tab position; a fragment is created on its first
	 * show and reused after that.
	 */
	private Fragment[] mListFragment;
	private int[] mFragmentViewID = new int[] { R.layout.app_fragment_recommend_layout, R.layout.app_fragment_train_layout,
			R.layout.app_fragment_center_layout };
	private String[] mTitleStr = new String[] { "首页", "培训", "我的" };

	/**
	 * Course section picked from a top shortcut (1..4). It is reset to -1 on every click, so only
	 * a shortcut click passes a selection to the training fragment.
	 */
	private int mClickCoursePosition;

	@Override
	protected void init() {
		changButtom(0);
		// 获取分享数据
		requestData();
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.activity_main;
	}

	/**
	 * Cases that return open a separate activity and leave the tab bar as it is; cases that break
	 * fall through to restyle the buttons for position.
	 */
	private void changeRadioGroup(int checkid) {
		mClickCoursePosition = -1;
		int position = 0;
		switch (checkid) {
		case R.id.rbOne:
			changButtom(0);
			position = 0;
			break;
		case R.id.rbTwo:
			changButtom(1);
			position = 1;
			break;
		case R.id.rbThree:
			changButtom(2);
			position = 2;
			break;
		// 跳转切换的状态
		case R.id.center_uname_root_click_id:
			// 判断是否登录
			if (SharedPreferencesUtil.getInstance().getIsLogin()) {
				startMyActivity(FitnessUserInfoActivity.class);
			} else {
				// 跳转到登陆页面
				startMyActivity(FitnessUserLoginActivity.class);
			}
			return;
		case R.id.center_pxpartner_click_id:
			Intent in = new Intent();
			in.putExtra("type", 1);
			startMyActivity(in, FitnessSelectPartnerMainActivity.class);

			return;
		case R.id.main_user_order_click_id:
			startMyActivity(FitnessUserOrderActivity.class);
			return;
		case R.id.main_user_fav_click_id:
			startMyActivity(FitnessUserFavActivity.class);
			return;
		// Both the main_top and hot_main_top shortcuts open the training tab at a course position.
		// For example, hot_main_top_3 sets 3 and shows tab 1, and changButtom then calls
		// setSelectionPosition(3).
		case R.id.main_top_1:
			mClickCoursePosition = 1;
			changButtom(1);
			position = 1;
			break;
		case R.id.main_top_2:
			mClickCoursePosition = 2;
			changButtom(1);
			position = 1;
			break;
		case R.id.main_top_3:
			mClickCoursePosition = 3;
			changButtom(1);
			position = 1;
			break;
		case R.id.main_top_4:
			mClickCoursePosition = 4;
			changButtom(1);
			position = 1;
			break;
		case R.id.hot_main_top_1:
			mClickCoursePosition = 1;
			changButtom(1);
			position = 1;
			break;
		case R.id.hot_main_top_2:
			mClickCoursePosition = 2;
			changButtom(1);
			position = 1;
			break;
		case R.id.hot_main_top_3:
			mClickCoursePosition = 3;
			changButtom(1);
			position = 1;
			break;
		case R.id.hot_main_top_4:
			mClickCoursePosition = 4;
			changButtom(1);
			position = 1;
			break;
		case R.id.main_select_city_root_id:
			// 选择城市
			startMyActivity(FitnessSelectCityActivity.class);
			return;
		case R.id.main_center_setting_id:
			startMyActivity(FitnessSettingMainActivity.class);
			return;
		case R.id.main_center_refresh_root_id:
			// Refresh does not switch tabs. Its button is only visible on tab 0 (see
			// getTitleText), so leaving position at 0 matches the tab already shown.
			refresh(false);
			break;
		default:
			break;
		}
		// Each button layout must hold an ImageView as child 0 and a TextView as child 1, or the
		// casts below fail.
		for (int i = 0; i < arrayButtonView.length; i++) {
			LinearLayout v = findViewById(arrayButtonView[i]);
			ImageView img = (ImageView) v.getChildAt(0);
			TextView txt = (TextView) v.getChildAt(1);
			if (i == position) {
				img.setBackgroundResource(arraySelectedImgRes[i]);
				txt.setTextColor(getResources().getColor(R.color.app_color));
			} else {
				img.setBackgroundResource(arrayNormalImgRes[i]);
				txt.setTextColor(getResources().getColor(R.color.main_buttom_txt_bg));
			}
		}
	}

	/**
	 * Leaves out the super call, so the framework does not write fragment or view state into the
	 * bundle; fragments come only from changButtom.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存
	}

	private void changButtom(int i) {
		// Tapping the tab that is already shown does nothing, so a fragment is never added twice
		// or animated for no reason.
		if (i != mBeforeClickPosition) {
			if (mListFragment == null) {
				mListFragment = new Fragment[4];
			}
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			if (mBeforeClickPosition != -1) {
				// The slide direction follows tab order: moving to a higher index, such as 0 to 2,
				// uses push_left; moving to a lower one uses push_right.
				if (mBeforeClickPosition < i) {
					mFragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					mFragmentTransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
			switch (i) {
			case 0:
				if (mListFragment[i] == null) {
					AppFragmentRecommend fragment = new AppFragmentRecommend(mFragmentViewID[i]);
					mListFragment[i] = fragment;
					mFragmentTransaction.add(R.id.main_content, mListFragment[i]);
				} else {
					mFragmentTransaction.show(mListFragment[i]);
				}
				if (mBeforeClickPosition >= 0) {
					mFragmentTransaction.hide(mListFragment[mBeforeClickPosition]);
				}
				break;
			case 1:
				if (mListFragment[i] == null) {
					// 可在构造函数中传递，Bundle即可
					AppFragmentTrain fragment = new AppFragmentTrain(mFragmentViewID[i]);
					// A pending shortcut selection reaches the training fragment whether it is new
					// or reused.
					if (mClickCoursePosition > 0) {
						fragment.setSelectionPosition(mClickCoursePosition);
					}
					mListFragment[i] = fragment;
					mFragmentTransaction.add(R.id.main_content, mListFragment[i]);
				} else {
					if (mClickCoursePosition > 0) {
						((AppFragmentTrain) mListFragment[i]).setSelectionPosition(mClickCoursePosition);
					}
					mFragmentTransaction.show(mListFragment[i]);
				}
				mFragmentTransaction.hide(mListFragment[mBeforeClickPosition]);
				break;
			case 2:
				if (mListFragment[i] == null) {
					AppFragmentCenter fragment = new AppFragmentCenter(mFragmentViewID[i]);
					mListFragment[i] = fragment;
					mFragmentTransaction.add(R.id.main_content, mListFragment[i]);
				} else {
					mFragmentTransaction.show(mListFragment[i]);
				}
				mFragmentTransaction.hide(mListFragment[mBeforeClickPosition]);
				break;
			default:
				break;
			}
			// Set before the commit and setMyTitle, so the new tab index is already in place for
			// code that reads it.
			mBeforeClickPosition = i;
			mFragmentTransaction.commit();
			setMyTitle();
		}

	}

	@Override
	public void click(View v) {
		changeRadioGroup(v.getId());
		super.click(v);
	}

	@Override
	public void onBackPressed() {
		// Back on the home tab exits the app; on any other tab it returns to home.
		if (mBeforeClickPosition == 0) {
			ExitApplication.exit(this);
		} else {
			changeRadioGroup(R.id.rbOne);
		}
	}

	@Override
	public void finish() {
		// Closing is routed through mainFinish instead of the default finish.
		mainFinish();
	}

	@Override
	protected void onResume() {
		// The city label is checked before the base resume runs.
		setCityData();
		super.onResume();
	}

	@Override
	protected String getTitleText() {
		// Toolbar buttons per tab: tab 2 shows settings only; tab 0 shows city and refresh; tab 1
		// shows city only.
		if (mBeforeClickPosition == 2) {
			findViewById(R.id.main_select_city_root_id).setVisibility(View.GONE);
			findViewById(R.id.main_center_setting_id).setVisibility(View.VISIBLE);
			findViewById(R.id.main_center_refresh_root_id).setVisibility(View.GONE);
		} else {
			findViewById(R.id.main_select_city_root_id).setVisibility(View.VISIBLE);
			findViewById(R.id.main_center_setting_id).setVisibility(View.GONE);
			findViewById(R.id.main_center_refresh_root_id).setVisibility(View.VISIBLE);
		}
		if (mBeforeClickPosition == 1) {
			findViewById(R.id.main_center_refresh_root_id).setVisibility(View.GONE);
		}
		// The index must be 0..2 here, which holds once init has shown tab 0.
		return mTitleStr[mBeforeClickPosition];
	}

	/**
	 * 设置城市数据
	 */
	private void setCityData() {
		TextView txt = findView(R.id.main_select_city_id);
		String temp = txt.getText().toString();
		String select = SharedPreferencesUtil.getInstance().getCityName();
		// 如果选择了城市,刷新主界面数据
		if (!StringUtil.isEmptyString(temp) && !select.contains(temp)) {
			refresh(true);
		}
		// 重新赋值
		txt.setText(select);
	}

	private void refresh(boolean isrefresh) {
		((AppFragmentRecommend) mListFragment[0]).childCallMethod();
		if (isrefresh && mListFragment[1] != null) {
			((AppFragmentTrain) mListFragment[1]).childCallMethod();
		}
	}

	@Override
	protected void requestData() {
		// The request tool and type token are built once and reused on later calls.
		if (mHttpRequestTool == null) {
			mHttpRequestTool = new HttpRequestTool<FitnessSettingBean>();
			mHttpRequestTool.setHttpCallBackUi(this);
			mTypeToken = new TypeToken<FitnessSettingBean>() {
			};
		}
		// Fetches share data tagged "HELPS"; the parsed bean arrives in success.
		mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.fitness.example/Helps/Share", mTypeToken, "HELPS");
	}

	@Override
	public void success(FitnessSettingBean data) {
		// A null response keeps whatever share data AppConfig already holds.
		if (data != null) {
			AppConfig.mSharedData = data;
		}
		super.success(data);
	}
}
