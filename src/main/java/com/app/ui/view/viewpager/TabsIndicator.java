/*
 * Horizontal strip of equal-width tab labels bound to a ViewPager, one per page, with the selected
 * label colored and underlined. setViewPager builds the tabs from the adapter's page titles,
 * registers this view as a page-change listener and selects the start page. Scroll callbacks
 * update mCurrent and mOffset so dispatchDraw slides the underline between tabs, and select
 * recolors the labels once a page is chosen. All three page callbacks are also forwarded to an
 * optional outside listener.
 */
package com.app.ui.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.csh.fitnessconverge.R;

/**
 * ViewPager的标签指示器：每页一个标签，选中的标签变色并带下划线
 */
public class TabsIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private boolean isAnimation;
	private int mCurrent;
	private float mOffset;
	/**
	 * Unselected labels use a fixed ARGB constant; the selected color comes from
	 * R.color.app_color.
	 */
	private int mSelectColor, mNormalColor = 0xff666666;
	private Paint mPaint = new Paint();
	private int mLineHeight;

	public TabsIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mSelectColor = getResources().getColor(R.color.app_color);
		// The underline paint uses the selected label color.
		mPaint.setColor(mSelectColor);
		// The underline is 2 dp thick, for example 6 px at density 3.
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	/** 绑定ViewPager，并选中第position页 */
	public void setViewPager(int position, ViewPager pager) {
		mViewPager = pager;
		// Removes old tabs, so calling this again rebuilds the strip.
		removeAllViews();
		// The pager must already have an adapter, and the tab count is fixed here; later adapter
		// changes need another call.
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// Final copy so that each click listener jumps to its own page.
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isAnimation is read at tap time, so setAnimationWithTabChange also applies
					// to tabs that already exist.
					mViewPager.setCurrentItem(index, isAnimation);
				}
			});
			// Width 0 with weight 1 splits the strip evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// This adds a listener rather than replacing one, so binding the same pager twice
		// registers this view twice.
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(position, false);
		// Called directly because ViewPager may not report onPageSelected when the page is already
		// current.
		select(position);
	}

	public void setAnimationWithTabChange(boolean is) {
		isAnimation = is;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		mListener = l;
	}

	private void select(int position) {
		mCurrent = position;
		// Clearing the offset snaps the underline fully under the chosen tab.
		mOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? mSelectColor : mNormalColor);
		}
		invalidate();
	}

	/** 画选中标签的下划线，滑动时跟随 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// getChildAt returns null when mCurrent has no tab, for example before any tabs exist, and
		// then nothing is drawn.
		View tab = getChildAt(mCurrent);
		if (tab != null) {
			// Example: tabs 200 px wide, mCurrent 1 and mOffset 0.25 give left = 200 + 50 = 250,
			// so the bar spans 250 to 450, a quarter of the way toward tab 2.
			float left = tab.getLeft() + mOffset * tab.getWidth();
			canvas.drawRect(left, getHeight() - mLineHeight, left + tab.getWidth(), getHeight(), mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left page of the pair on screen and positionOffset is the fraction
		// toward the next page, which maps directly onto the underline.
		mCurrent = position;
		mOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
