/*
 * Returns a "download" folder under the external cache directory, or under the internal cache when
 * the external one is null, and creates it first.
 */
package com.zenvelio.download.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

	/** 默认下载目录：缓存目录下的download，优先外部缓存 */
	public static File getDefaultDownloadDir(Context context) {
		File root = context.getExternalCacheDir();
		File dir = new File(root != null ? root : context.getCacheDir(), "download");
		// mkdirs also creates missing parents, and it does nothing when the folder already exists.
		dir.mkdirs();
		return dir;
	}
}
