/*
 * Listener for the lifecycle of one download. DownloadManager calls onDownloadStart on the
 * caller's thread and posts onConnected, onProgress, onComplete and onFailure through a
 * main-looper Handler.
 */
package com.zenvelio.download;

import com.zenvelio.download.core.DownloadException;

/**
 * 下载回调，都在主线程执行
 */
public interface CallBack {

	void onDownloadStart();

	/** @param total 文件大小，未知时为-1 */
	void onConnected(int total, boolean isRangeSupport);

	/** @param progress 百分比 0~100 */
	void onProgress(int finished, int total, int progress);

	void onComplete();

	void onDownloadPause();

	void onDownloadCancel();

	void onFailure(DownloadException e);
}
