/*
 * Image helpers. Two of them turn a picked image Uri into a file path, one directly for file: Uris
 * and one through a MediaStore DATA query. The third decodes a file into a bitmap that fits inside
 * w by h.
 */
package com.app.utils.common;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

	/** file://开头的uri取文件路径，其他返回"" */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		return "";
	}

	/** 通过ContentResolver查询图片路径，查不到返回"" */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = null;
		// Requests only the DATA column; query can return null, and that case is checked below.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// A missing column or an empty result leaves path null, which is returned as "".
			if (index >= 0 && cursor.moveToFirst())
				path = cursor.getString(index);
			// Closed whenever a cursor was returned, whatever the lookup found.
			cursor.close();
		}
		return path == null ? "" : path;
	}

	/** 读取缩略图，缩小到w*h以内（保持比例） */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		// Doubles the sample while the halved size still covers both limits. Example: 4000x3000
		// into 500x500 goes 1, 2, 4 and stops because 3000/8 = 375 < 500, so decoding yields
		// 1000x750.
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
		// A null result (undecodable file) or a bitmap that already fits is returned as it is.
		if (bm == null || (bm.getWidth() <= w && bm.getHeight() <= h))
			return bm;
		// Scales by the tighter ratio: 1000x750 into 500x500 takes min(0.5, 0.667) = 0.5, giving
		// 500x375. The max(1, …) keeps each side at least 1 px.
		float scale = Math.min((float) w / bm.getWidth(), (float) h / bm.getHeight());
		return Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
				Math.max(1, Math.round(bm.getHeight() * scale)), true);
	}
}
