/*
 * Checked exception for download failures that always carries both a message and a cause.
 */
package com.zenvelio.download.core;

/**
 * 下载异常
 */
public class DownloadException extends Exception {

	public DownloadException(String message, Throwable cause) {
		super(message, cause);
	}
}
