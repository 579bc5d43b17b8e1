/*
 * Training tab that shows five category pages, each a MainTrainChildFragment, in a ViewPager with
 * a TabsIndicator. mSelectCurrentPosition holds the chosen page. Before init it only sets the
 * starting tab; after init, setSelectionPosition also moves the pager and refreshes that page. A
 * child is refreshed only when it is selected. childCallMethod first marks every child with
 * setChangeRefresh, then passes the call only to the current one.
 */
package com.app.ui.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.app.ui.fragment.train.MainTrainChildFragment;
import com.app.ui.view.viewpager.TabsIndicator;
import com.csh.fitnessconverge.R;

/**
 * 培训界面
 */
public class AppFragmentTrain extends MyBaseFragment<String>{

	private ViewPager mViewPager;
	private TabsIndicator mTabsIndicator;
	private MainTrainChildFragment[] mTrainChild;
	private String[] mTitles = {"全部分类","私教","团操","管理","其他"};
	/**
	 * Index of the page to show or currently shown, from 0 to 4, matching mTitles.
	 */
	private int mSelectCurrentPosition;
	/**
	 * Set at the end of init, so setSelectionPosition knows the children exist.
	 */
	private boolean isInit;
	
	public AppFragmentTrain(int view) {
		super(view);
	}

	/**
	 * 设置选择第几个fragment
	 * @param pos
	 */
	public void setSelectionPosition(int pos){
		mSelectCurrentPosition = pos;
		// After init, the chosen child is refreshed 200 ms later through a Handler on the calling
		// thread's looper.
		if(isInit){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mTrainChild[mSelectCurrentPosition].notifyDataRefresh();
				}
			}, 200);
		}
		// Before init the pager is null; the stored position is then applied by init through
		// setViewPager.
		if(mViewPager != null){
			mViewPager.setCurrentItem(mSelectCurrentPosition);
		}
	}
	
	@Override
	public void childCallMethod() {
		if(mTrainChild != null){
			for (int i = 0; i < mTrainChild.length; i++) {
				// Every child is marked first, so pages not shown now can act on the change when
				// next selected.
				mTrainChild[i].setChangeRefresh();
			}
			mTrainChild[mSelectCurrentPosition].childCallMethod();
		}
		super.childCallMethod();
	}
	
	@Override
	protected void init() {
		mViewPager = mView.findViewById(R.id.main_viewPager);
		initFragment();
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
		mViewPager.setOffscreenPageLimit(mTitles.length);
		
		mTabsIndicator = mView.findViewById(R.id.indicator);
		// The first tab shown is whichever position setSelectionPosition stored, or 0 by default.
		mTabsIndicator.setViewPager(mSelectCurrentPosition, mViewPager);
		mTabsIndicator.setAnimationWithTabChange(true);
		mTabsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Each page selection refreshes that child and records it as the current page.
				mTrainChild[position].notifyDataRefresh();
				mSelectCurrentPosition = position;
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		isInit = true;
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment(){
		mTrainChild = new MainTrainChildFragment[mTitles.length];
		for (int i = 0; i < mTitles.length; i++) {
			MainTrainChildFragment temp = new MainTrainChildFragment();
			// Each child's type is its index, e.g. index 1 is the private-coach page.
			temp.setCurrentType(i);
			mTrainChild[i] = temp;
		}
		// Only the page shown first is refreshed up front; the others refresh when selected.
		mTrainChild[mSelectCurrentPosition].notifyDataRefresh();
	}
	
	/**
	 * TrainAdapter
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
			return mTrainChild[position];
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
	}
}
