/*
 * Shows a web page in a WebView whose address arrives as the "id" intent extra, with JavaScript
 * and zoom enabled and caching turned off. The title comes from the "title" extra when one is
 * given; otherwise it is the first page title the WebView reports. Links open inside the same
 * view, except tel: links, which go to an outside activity. The Back key steps through the page
 * history before it leaves the screen.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.utils.StringUtil;
import com.csh.fitnessconverge.R;

public class FitnessNlWebActivity extends MyBaseActivity<String> {

	private WebView webview;
	/**
	 * Becomes true once a title has been shown, so page titles reported later, for example after
	 * following a link, do not replace it.
	 */
	private boolean isTitleSet;

	@Override
	protected void init() {
		String url = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		if (!StringUtil.isEmptyString(title)) {
			setMyTitle(title);
			isTitleSet = true;
		}
		webview = findViewById(R.id.study_nl_web_id);
		webview.setBackgroundColor(getResources().getColor(R.color.main_item_bg_color));// 设置webview的背景颜色
		// 支持js
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);

		// 关闭缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebChromeClient webClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!isTitleSet) {
					setMyTitle(title);
					// This branch runs only while the flag is false, so flipping it always sets it
					// to true.
					isTitleSet = !isTitleSet;
				}
				super.onReceivedTitle(view, title);
			}
		};
		webview.setWebChromeClient(webClient);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 拦截电话事件
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				// Returning true after loading the URL here keeps every navigation inside this
				// WebView; a tel: URL is handed to an ACTION_VIEW intent instead of being loaded.
				return true;
			}
		});
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first pops the WebView history; only when there is none left does the default
		// handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getActivitylayout() {
		return R.layout.fitness_nl_web_layout;
	}

	@Override
	protected String getTitleText() {
		return "";
	}
}
