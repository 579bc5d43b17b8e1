/*
 * Returns the text after the last dot of a file name or path, or "" for null or empty input.
 */
package com.app.utils.common;

import com.app.utils.StringUtil;

public class FileUtils {

	/** 文件扩展名（不含点），没有时返回"" */
	public static String getFileFormat(String fileName) {
		if (StringUtil.isEmptyString(fileName))
			return "";
		int point = fileName.lastIndexOf('.');
		// A dot that comes before the last slash belongs to a directory name, so "a.b/c" gives "".
		if (point < fileName.lastIndexOf('/'))
			return "";
		return fileName.substring(point + 1);
	}
}
