/*
 * No-op hooks for page start, finish and load progress; each does nothing unless a subclass
 * overrides it.
 */
package com.app.ui.view.webview;

public class WebViewLoadStatus {
	public void pageOnStart() {

	}

	public void pageOnFinish() {

	}

	public void pageOnLoadProgress(int newProgress) {

	}

}
