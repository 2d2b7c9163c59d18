package com.privonor.playsomething.service.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonor.playsomething.activity.GuideDetailActivity;

/**
 * Keeps links in the article's web view and, when a page finishes, enables back and forward as
 * the history allows.
 */
public class GuideWebViewClient extends WebViewClient {

	private GuideDetailActivity context;

	public GuideWebViewClient(GuideDetailActivity context) {
		this.context = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		context.enableBackBtn(view.canGoBack());
		context.enableForwardBtn(view.canGoForward());
	}
}
