/*
 * WebView with a helper that shows an HTML string as UTF-8 text/html, with no base URL and no
 * history URL.
 */
package com.app.ui.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyAppWebView extends WebView {

	public MyAppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 加载html文本 */
	public void loadTextToHtml(String html) {
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
