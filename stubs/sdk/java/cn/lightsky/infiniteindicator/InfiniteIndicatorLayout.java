// Replacement for the InfiniteIndicator widget library (not served by any registry): slides in a ViewPager that
// page by themselves, with a row of dots marking the current slide.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class InfiniteIndicatorLayout extends FrameLayout {
	private final List<BaseSliderView> mSliders = new ArrayList<>();
	private final ViewPager mPager;
	private final LinearLayout mDots;
	private long mInterval;
	private boolean mAutoScroll;
	private boolean mStopScrollWhenTouch;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (!mSliders.isEmpty()) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size());
			}
			postDelayed(this, mInterval);
		}
	};

	public enum IndicatorPosition {
		Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		final int gravity;

		IndicatorPosition(int gravity) {
			this.gravity = gravity;
		}
	}

	public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count is just the slides, so swiping stops at the last one, unlike the
				// library's pager, which loops without end.
				return mSliders.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mSliders.get(position).getView();
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots();
			}
		});
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				IndicatorPosition.Center_Bottom.gravity));
	}

	public void removeAllSlider() {
		mSliders.clear();
		mPager.getAdapter().notifyDataSetChanged();
		updateDots();
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		mPager.getAdapter().notifyDataSetChanged();
		updateDots();
	}

	public void setIndicatorPosition(IndicatorPosition position) {
		((LayoutParams) mDots.getLayoutParams()).gravity = position.gravity;
		mDots.requestLayout();
	}

	public void setStopScrollWhenTouch(boolean stop) {
		mStopScrollWhenTouch = stop;
	}

	/** 翻页动画时长沿用ViewPager的 */
	public void setScrollDurationFactor(double factor) {
	}

	/** 自动翻页间隔(毫秒) */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		removeCallbacks(mNext);
		postDelayed(mNext, mInterval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mAutoScroll && mStopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(mNext);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 圆点：当前页白色，其余灰色 */
	private void updateDots() {
		mDots.removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mSliders.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == mPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			View view = new View(getContext());
			view.setBackground(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mDots.addView(view, lp);
		}
	}
}
