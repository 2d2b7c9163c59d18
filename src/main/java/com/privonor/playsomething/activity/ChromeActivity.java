/*
 * Hosts an in-app WebView browser that loads the address from the "Url" extra with JavaScript on
 * and zoom off. Separate web view client, chrome client and download listener objects each receive
 * this activity. The public hooks setBar, enableBackBtn and enableForwardBtn let outside code
 * update the progress strip and the arrow buttons. The three image buttons steer the WebView
 * directly, and onResume and onPause pass the lifecycle on to the WebView.
 */
package com.privonor.playsomething.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.util.StringUtil;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.listener.ChromeDownloadListener;
import com.privonor.playsomething.service.listener.ChromeWebChromeClient;
import com.privonor.playsomething.service.listener.ChromeWebViewClient;

public class ChromeActivity extends BaseActivity {
	private WebView mWebView = null;
	private ImageView mIVBack = null;
	private ImageView mIVForward = null;
	private ImageView mIVRefresh = null;
	private ImageView mTitle;
	private ImageView mBar;
	private String url;
	/**
	 * Top of the progress scale; a level at or above it hides the bar.
	 */
	private static final int BAR_MAX = 100;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call must stay ahead
		// of it.
		requestWindowFeature((long) Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_chrome);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initParams();
		initComponents();
		bindEvent();
	}

	@Override
	protected void initParams() {
		Intent intent = getIntent();
		url = intent.getStringExtra("Url");
		
		// A missing or empty extra falls back to a fixed start page, so loadUrl below gets a
		// non-empty address.
		if (StringUtil.isEmpty(url)) {
			url = "http://home.example";
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initComponents() {
		mIVBack = (ImageView) findViewById(R.id.ivBack);
		mIVForward = (ImageView) findViewById(R.id.ivForward);
		mIVRefresh = (ImageView) findViewById(R.id.ivRefresh);
		mTitle = (ImageView) findViewById(R.id.titleBar);
		mBar = (ImageView) findViewById(R.id.ivBar);
		
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings settings = mWebView.getSettings();
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new ChromeWebChromeClient(this));
		mWebView.setWebViewClient(new ChromeWebViewClient(this));
		mWebView.setDownloadListener(new ChromeDownloadListener(this));
		// Loading starts only after all three listeners are attached, so the first page's events
		// reach them.
		mWebView.loadUrl(url);
		
	}

	@Override
	protected void bindEvent() {
		if (mIVBack != null) {
			mIVBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// History is checked first, so a tap with nothing to go back to does nothing;
					// the forward handler works the same way.
					if (mWebView != null && mWebView.canGoBack()) {
						mWebView.goBack();
					}
				}
			});
		}
		
		if (mIVForward != null) {
			mIVForward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWebView != null && mWebView.canGoForward()) {
						mWebView.goForward();
					}
				}
			});
		}
		
		if (mIVRefresh != null) {
			mIVRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mWebView != null) {
						mWebView.reload();
					}
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		return ret;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	public void setBar(int level) {
		if(level >= BAR_MAX){
    		mBar.setVisibility(View.GONE);
    	}else{
    		mBar.setVisibility(View.VISIBLE);
    	}
		// Width is level out of 100 times the title bar's width: level 50 with a 600-pixel title
		// bar gives 50 * 100 * 0.0001 * 600 = 300 pixels.
		int curWidth = (int) (level * BAR_MAX * 0.0001 * mTitle.getWidth());
		ViewGroup.LayoutParams para = mBar.getLayoutParams();
		para.width = curWidth;
		mBar.setLayoutParams(para);
		
    }
	
	/**
	 * Clickable and enabled are set together so the arrow's look and its response to taps stay in
	 * step; nothing happens if the view was not found.
	 */
	public void enableBackBtn(boolean enable) {
		if (mIVBack != null) {
			mIVBack.setClickable(enable);
			mIVBack.setEnabled(enable);
		}
	}
	
	public void enableForwardBtn(boolean enable) {
		if (mIVForward != null) {
			mIVForward.setClickable(enable);
			mIVForward.setEnabled(enable);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

}
