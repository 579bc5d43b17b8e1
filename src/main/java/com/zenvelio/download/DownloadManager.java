/*
 * Singleton that downloads URLs to files on a fixed thread pool. init must run before download
 * because download submits to the pool it creates, and later init calls keep the first pool. Each
 * download opens an HttpURLConnection, reports the size and range support, then streams the body
 * to dir/name in 8 KB chunks while reporting whole-percent progress. Every callback after
 * onDownloadStart is posted to the main thread through mHandler. Any IOException ends in onFailure
 * with a DownloadException.
 */
package com.zenvelio.download;

import android.os.Handler;
import android.os.Looper;

import com.zenvelio.download.core.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载管理：在线程池里下载，回调切回主线程
 */
public class DownloadManager {

	private static DownloadManager mInstance;
	private ExecutorService mExecutor;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadManager getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadManager();
		}
		return mInstance;
	}

	/** 初始化线程池，只初始化一次 */
	public void init(DownloadConfiguration configuration) {
		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(configuration.getMaxThreadNum());
		}
	}

	/**
	 * 下载文件到 dir/name
	 */
	public void download(final String name, final String url, final File dir, final CallBack callBack) {
		// Runs on the caller's thread before the task is queued.
		callBack.onDownloadStart();
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 10-second connect and read timeouts; a stall past either one throws and ends
					// in onFailure.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// Any status other than 200, including 206, counts as failure.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// -1 when the server sends no length; progress then stays 0.
					final int total = conn.getContentLength();
					// Only passed to the callback; this code always downloads from byte 0.
					final boolean isRangeSupport = "bytes".equals(conn.getHeaderField("Accept-Ranges"));
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onConnected(total, isRangeSupport);
						}
					});
					InputStream in = conn.getInputStream();
					// FileOutputStream replaces any existing file of that name.
					OutputStream out = new FileOutputStream(new File(dir, name));
					byte[] buffer = new byte[8192];
					int len, finished = 0, last = -1;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						finished += len;
						// 百分比变化时才回调
						final int progress = total > 0 ? (int) (finished * 100L / total) : 0;
						if (progress != last) {
							last = progress;
							// Final copy so the posted runnable sees the count at this moment.
							final int done = finished;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									callBack.onProgress(done, total, progress);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onComplete();
						}
					});
				} catch (final IOException e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The failure message prefixes the url, and the original IOException
							// is passed along with it.
							callBack.onFailure(new DownloadException("下载失败：" + url, e));
						}
					});
				}
			}
		});
	}
}
