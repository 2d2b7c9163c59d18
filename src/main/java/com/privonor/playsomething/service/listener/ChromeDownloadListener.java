package com.privonor.playsomething.service.listener;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.privonor.playsomething.activity.ChromeActivity;

/**
 * Hands a download link of the browser on to the system, which downloads it.
 */
public class ChromeDownloadListener implements DownloadListener {

	private ChromeActivity context;

	public ChromeDownloadListener(ChromeActivity context) {
		this.context = context;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
