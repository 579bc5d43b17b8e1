/*
 * Recommendation tab that holds two child fragments in a ViewPager, with a TabsIndicator above it:
 * a local list at index 0 and a national hot list at index 1. The child fragments are built once
 * in init, handed to the pager adapter and kept in mRecommendChild. childCallMethod passes the
 * parent's refresh call on to both children.
 */
package com.app.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.ui.fragment.recommend.MainRecommendChildFragment;
import com.app.ui.fragment.recommend.MainRecommendHotChildFragment;
import com.app.ui.view.viewpager.TabsIndicator;
import com.csh.fitnessconverge.R;

/**
 * 推荐界面
 */
public class AppFragmentRecommend extends MyBaseFragment<String>{

	private ViewPager mViewPager;
	private TabsIndicator mTabsIndicator;
	private MyBaseFragment[] mRecommendChild;
	/**
	 * mTitles and mTitleSrc are parallel: each index gives a tab label and the type string passed
	 * to that child.
	 */
	private String[] mTitles = {"本地推荐","全国热点"};
	private String[] mTitleSrc = {"Recommend","Hot"};
	
	public AppFragmentRecommend(int view) {
		super(view);
	}

	@Override
	protected void init() {
		mViewPager = mView.findViewById(R.id.main_tj_viewPager);//推荐ViewPager
		initFragment();
		
		mTabsIndicator = mView.findViewById(R.id.tj_indicator);//Indicator
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		// The offscreen limit equals the page count, so both children stay alive and are never
		// rebuilt while paging.
		mViewPager.setOffscreenPageLimit(mTitles.length);
		// The indicator starts on page 0, the local recommendations.
		mTabsIndicator.setViewPager(0, mViewPager);
		mTabsIndicator.setAnimationWithTabChange(true);
	}

	private void initFragment(){
		// Index 0 gets the local child fragment and every later index gets the hot one, each with
		// its own layout.
		mRecommendChild = new MyBaseFragment[mTitles.length];
		for (int i = 0; i < mTitles.length; i++) {
			if(i == 0){
				MainRecommendChildFragment temp = new MainRecommendChildFragment(R.layout.fitenss_main_recommend_child_layout);
				temp.setCurrentType(mTitleSrc[i]);
				mRecommendChild[i] = temp;
			} else {
				MainRecommendHotChildFragment temp = new MainRecommendHotChildFragment(R.layout.fitenss_main_recommend_hot_child_layout);
				temp.setCurrentType(mTitleSrc[i]);
				mRecommendChild[i] = temp;
			}
		}
	}
	
	/**
	 * 调用子类方法
	 */
	@Override
	public void childCallMethod(){
		// Fixed indexes 0 and 1 match the two entries in mTitles; a third title would also need a
		// call here.
		mRecommendChild[0].childCallMethod();
		mRecommendChild[1].childCallMethod();
	}
	
	/**
	 * 推荐页适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return mTitles.length;
		}
		@Override
		public Fragment getItem(int position) {
			// The adapter returns the instances built in initFragment rather than creating new
			// ones.
			return mRecommendChild[position];
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
	}
}
