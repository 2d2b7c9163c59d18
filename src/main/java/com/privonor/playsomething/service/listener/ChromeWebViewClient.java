package com.privonor.playsomething.service.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonor.playsomething.activity.ChromeActivity;

/**
 * Keeps links in the browser and, when a page finishes, enables back and forward as
 * the history allows.
 */
public class ChromeWebViewClient extends WebViewClient {

	private ChromeActivity context;

	public ChromeWebViewClient(ChromeActivity context) {
		this.context = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		context.enableBackBtn(view.canGoBack());
		context.enableForwardBtn(view.canGoForward());
	}
}
