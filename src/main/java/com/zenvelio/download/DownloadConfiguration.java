/*
 * Settings for DownloadManager.init: a download directory and a thread count, default 3, which
 * init uses to size its fixed thread pool.
 */
package com.zenvelio.download;

import android.content.Context;

import java.io.File;

/**
 * 下载配置
 */
public class DownloadConfiguration {

	private File mDownloadDir;
	private int mMaxThreadNum = 3;

	public DownloadConfiguration(Context context) {
	}

	public void setDownloadDir(File dir) {
		mDownloadDir = dir;
	}

	public int getMaxThreadNum() {
		return mMaxThreadNum;
	}

	public void setMaxThreadNum(int num) {
		mMaxThreadNum = num;
	}
}
