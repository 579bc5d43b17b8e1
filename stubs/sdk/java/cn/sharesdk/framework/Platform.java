// Stand-in for the ShareSDK sharing service (not served by any registry): a share is kept and reported complete.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * Only records the share and calls onComplete at once; ShareSDK sends it to the platform and
	 * reports the outcome later.
	 */
	public void share(ShareParams params) {
		ShareSDK.getShared().add(mName + " " + params.mParams);
		if (mListener != null) {
			mListener.onComplete(this, 9, new HashMap<String, Object>());
		}
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	public static class ShareParams {
		final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

		public void setTitle(String title) {
			mParams.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			mParams.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			mParams.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			mParams.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			mParams.put("url", url);
		}

		public void setShareType(int shareType) {
			mParams.put("shareType", shareType);
		}
	}
}
