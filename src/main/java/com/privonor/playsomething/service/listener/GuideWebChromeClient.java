package com.privonor.playsomething.service.listener;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bellebex.core.util.StringUtil;
import com.privonor.playsomething.activity.GuideDetailActivity;

/**
 * Forwards page load progress and titles from the article's web view to GuideDetailActivity.
 */
public class GuideWebChromeClient extends WebChromeClient {

	private GuideDetailActivity context;

	public GuideWebChromeClient(GuideDetailActivity context) {
		this.context = context;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		context.setBar(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (StringUtil.isNotEmpty(title)) {
			context.setTitle(title);
		}
	}
}
