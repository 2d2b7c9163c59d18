/*
 * Feeds a WebView's load progress and page title back to the owning ChromeActivity, so its
 * progress bar and title follow the page as it loads.
 */
package com.privonor.playsomething.service.listener;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bellebex.core.util.StringUtil;
import com.privonor.playsomething.activity.ChromeActivity;

public class ChromeWebChromeClient extends WebChromeClient {

	
	private ChromeActivity context;
	
	public ChromeWebChromeClient(ChromeActivity context) {
		this.context = context;
	}
	
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		
		context.setBar(newProgress);
		// The page's toolStatus script is called with 1 only when progress reaches exactly 100.
		if(newProgress == 100) {
			view.loadUrl("javascript:toolStatus(1)");
		}
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		
		// Empty titles are skipped, so the activity keeps its current title.
		if(StringUtil.isNotEmpty(title)) {
			context.setTitle(title);
		}

	}
	
	

}
