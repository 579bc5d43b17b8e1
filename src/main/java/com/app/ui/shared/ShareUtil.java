/*
 * Shares a web page through ShareSDK. initShareParams builds mParams from a ShareModel, and
 * setPlatformActionListener stores the result listener. shareUtilAll hands both to the platform
 * named by PLATFORMS[type]. initShareParams has to run before shareUtilAll; otherwise mParams is
 * still null when share is called.
 */
package com.app.ui.shared;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 通过ShareSDK分享
 */
public class ShareUtil {

	/** 0：微信 1：QQ 2：新浪微博 3：微信朋友圈 4：QQ空间 5：短信 */
	private static final String[] PLATFORMS = { "Wechat", "QQ", "SinaWeibo", "WechatMoments", "QZone", "ShortMessage" };
	private Platform.ShareParams mParams;
	private PlatformActionListener mListener;

	/**
	 * The context argument is not stored or used.
	 */
	public ShareUtil(Context context) {
	}

	public void initShareParams(ShareModel model) {
		mParams = new Platform.ShareParams();
		mParams.setTitle(model.getTitle());
		// The same URL serves as the title link and as the page link below.
		mParams.setTitleUrl(model.getUrl());
		mParams.setText(model.getText());
		mParams.setImageUrl(model.getImageUrl());
		mParams.setUrl(model.getUrl());
		mParams.setShareType(Platform.SHARE_WEBPAGE);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** 分享到指定平台 */
	public void shareUtilAll(int type) {
		// type indexes PLATFORMS directly, so it must be 0 to 5; for example, 3 looks up
		// "WechatMoments".
		Platform platform = ShareSDK.getPlatform(PLATFORMS[type]);
		platform.setPlatformActionListener(mListener);
		platform.share(mParams);
	}
}
