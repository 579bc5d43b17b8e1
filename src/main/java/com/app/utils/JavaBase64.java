/*
 * Encodes len bytes starting at offset with android.util.Base64 as a single line.
 */
package com.app.utils;

import android.util.Base64;

public class JavaBase64 {

	/** Base64编码（不换行） */
	public static String encode(byte[] data, int offset, int len) {
		return Base64.encodeToString(data, offset, len, Base64.NO_WRAP);
	}
}
