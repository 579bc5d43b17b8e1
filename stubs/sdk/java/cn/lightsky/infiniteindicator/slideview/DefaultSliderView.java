// Replacement for the InfiniteIndicator widget library (not served by any registry): a slide that is one image.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends BaseSliderView {
	private final Context mContext;

	public DefaultSliderView(Context context) {
		mContext = context;
	}

	@Override
	public View getView() {
		ImageView img = new ImageView(mContext);
		img.setScaleType(mScaleType.type);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(DefaultSliderView.this);
				}
			}
		});
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(mEmptyRes)
				.showImageOnFail(mErrorRes).cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(mUrl, img, options);
		return img;
	}
}
