// Replacement for the InfiniteIndicator widget library (not served by any registry): one slide of the slider.
package cn.lightsky.infiniteindicator.slideview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public abstract class BaseSliderView {
	private final Bundle mBundle = new Bundle();
	protected String mUrl;
	protected ScaleType mScaleType = ScaleType.Fit;
	protected int mEmptyRes;
	protected int mErrorRes;
	protected OnSliderClickListener mOnSliderClickListener;

	public enum ScaleType {
		Fit(ImageView.ScaleType.FIT_XY);

		final ImageView.ScaleType type;

		ScaleType(ImageView.ScaleType type) {
			this.type = type;
		}
	}

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public BaseSliderView setScaleType(ScaleType type) {
		mScaleType = type;
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
		mOnSliderClickListener = l;
		return this;
	}

	/** 随幻灯片携带的数据 */
	public Bundle getBundle() {
		return mBundle;
	}

	public void showImageResForEmpty(int resId) {
		mEmptyRes = resId;
	}

	public void showImageResForError(int resId) {
		mErrorRes = resId;
	}

	/** 幻灯片的视图，每次调用新建 */
	public abstract View getView();
}
