/*
 * Shows one guide article in a WebView, loading either a bundled asset page or a remote URL, with
 * back, forward and refresh buttons and a share action. The article arrives as an intent extra and
 * is read first, because both building the page and building the share text depend on it. setBar,
 * enableBackBtn and enableForwardBtn are public, so the page's loading progress and history state
 * can be pushed in from outside. enableBackBtn also toggles the share menu item, which only exists
 * after onCreateOptionsMenu has run.
 */
package com.privonor.playsomething.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Article;
import com.bellebex.core.util.StringUtil;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.listener.GuideWebChromeClient;
import com.privonor.playsomething.service.listener.GuideWebViewClient;

//攻略文章展示界面
public class GuideDetailActivity extends BaseActivity {

	/**
	 * Read from the GUIDE_ARTICLE extra in initParams; initComponents and setSharePro dereference
	 * it without a null check, so the extra must be present.
	 */
	private Article article;
	
	private WebView mWebView;

	/**
	 * Progress value at or above which setBar hides the loading bar; values are treated as
	 * percentages.
	 */
	private static final int BAR_MAX = 100;
	private ImageView mBackBtn;
	private ImageView mForwardBtn;
	private ImageView mRefreshBtn;

	
	private ImageView mTitle;
	private ImageView mBar;
	
	private ShareActionProvider mShareActionProvider;
	
	/**
	 * Kept so enableBackBtn can show or hide sharing; it stays null until the options menu is
	 * created, which is why that method checks it.
	 */
	private MenuItem shareItem;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_guide_detail);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// initParams must run before initComponents, because initComponents loads the page from
		// the article that initParams reads.
		initParams();
		initComponents();

        bindEvent();
	}

 

	@Override
	protected void initParams() {
		article = (Article)getIntent().getSerializableExtra("GUIDE_ARTICLE");
		
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.FROYO)
	protected void initComponents() {
		mBackBtn = (ImageView) findViewById(R.id.ivBack);
		mForwardBtn = (ImageView) findViewById(R.id.ivForward);
		mRefreshBtn = (ImageView) findViewById(R.id.ivRefresh);
		mTitle = (ImageView) findViewById(R.id.titleBar);		
		mBar = (ImageView) findViewById(R.id.ivBar);	
		
		mWebView = (WebView) findViewById(R.id.webView);
		
		WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        
        settings.setPluginsEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
		mWebView.setWebChromeClient(new GuideWebChromeClient(this));
		mWebView.setWebViewClient(new GuideWebViewClient(this));
		// A non-empty html name selects a page packaged under assets/local; otherwise the
		// article's own URL is fetched.
		if (StringUtil.isEmpty(article.getHtml())) {
			mWebView.loadUrl(article.getUrl());
		} else {
			mWebView.loadUrl("file:///android_asset/local/" + article.getHtml());
		}
		
	}

	@Override
	protected void bindEvent() {
		// Each handler checks the history first, so a tap with nothing to go back or forward to
		// does nothing.
		if (mBackBtn != null) {
			mBackBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mWebView != null && mWebView.canGoBack()) {
						mWebView.goBack();
					}

				}
			});
		}
		if (mForwardBtn != null) {
			mForwardBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mWebView != null && mWebView.canGoForward()) {
						mWebView.goForward();
					}

				}
			});
		}
		if (mRefreshBtn != null) {
			mRefreshBtn.setOnClickListener(new View.OnClickListener() {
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
		super.onCreateOptionsMenu(menu);
		
		getSupportMenuInflater().inflate(com.privonor.playsomething.R.menu.share_menu, menu);
		
		shareItem = menu.findItem(R.id.btn_menu_share);
		
		// The share intent is built only once, when the menu is created, from the article's title
		// and URL.
		mShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();

		mShareActionProvider.setShareIntent(setSharePro());
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		
		return ret;
	}

	public void setBar(int pValue) {
		// At 100 or more the bar is hidden, but its width is still updated below.
		if (pValue >= BAR_MAX) {
			mBar.setVisibility(View.GONE);
		} else {
			mBar.setVisibility(View.VISIBLE);
		}
		
		// 按进度百分比计算进度条宽度
		int curWidth = (int) (pValue*100*0.0001 * mTitle.getWidth());
		// curWidth scales the title bar's width by pValue/100 (pValue*100*0.0001). With pValue 45
		// and a 600-pixel title, the bar becomes 270 pixels wide. A title that has not been laid
		// out yet has width 0, which gives a zero-width bar.
		ViewGroup.LayoutParams para = mBar.getLayoutParams();
		para.width = curWidth;
		mBar.setLayoutParams(para);
	}

	/**
	 * is backBtn available <br>
	 * 当WebView不能返回时<br>
	 * 设为不可用状态，分享按钮可见
	 * @param enable
	 */
	public void enableBackBtn(boolean enable) {
	    if (mBackBtn != null) {
            // Both clickable and enabled are set so that taps are ignored while the button is
            // disabled.
            mBackBtn.setClickable(enable);
            mBackBtn.setEnabled(enable);
	    }
	    
	    if (shareItem != null) {
	    	// Share visibility is the inverse of the back button's state.
	    	shareItem.setVisible(!enable);
	    }
	}

	public void enableForwardBtn(boolean enable) {
	    if (mForwardBtn != null) {
            mForwardBtn.setClickable(enable);
            mForwardBtn.setEnabled(enable);
        }
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		if (mWebView != null) {
			// Pauses and resumes the WebView's page work together with the activity's lifecycle.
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

	/**
	 * 设置分享
	 * 
	 * @return
	 */

	private Intent setSharePro() {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("text/plain");

		// The text is the title, a dash and the URL, followed by the fixed msg_share_txt suffix; a
		// null URL is concatenated as the text null.
		String shareTxt = article.getTitle()+" - "+article.getUrl()+getString(R.string.msg_share_txt);
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);

		return shareIntent;
		

	}

	

}
