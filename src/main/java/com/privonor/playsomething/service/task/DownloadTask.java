/*
 * Downloads a package file for one DownloadHolder, shows progress in an ongoing notification, and
 * hands the finished file to the installer. onPreExecute posts the notification. doInBackground
 * reuses a valid existing file or streams the download, updating the holder's speed and progress.
 * onPostExecute or onCancelled removes the notification and reports back to the DownloadService.
 * The holder's isCancel flag is the shared failure signal: a cancel, a non-200 reply, an exception
 * or a failed package check sets it, and the file is then deleted.
 */
package com.privonor.playsomething.service.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.privonor.playsomething.R;
import com.privonor.playsomething.common.AppMgrUtil;
import com.privonor.playsomething.service.DownloadHolder;
import com.privonor.playsomething.service.DownloadService;
import com.privonor.playsomething.service.adapter.HotListHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	private DownloadService mContext = null;
	private NotificationManager mNotifyMgr = null;
	/**
	 * Holder shared with the service; this task writes its state, speed, progress and isCancel
	 * while the download runs.
	 */
	private DownloadHolder mHolder = null;

	private String url;
	/**
	 * Built in setUpNotification before the background work starts, and redrawn by every progress
	 * update.
	 */
	private Notification notify;

	public DownloadTask(DownloadService context,
			DownloadHolder downloadHolder) {
		mContext = context;
		mHolder = downloadHolder;

		mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		setUpNotification(mHolder);

	}

	@Override
	protected String doInBackground(String... params) {

		String downloadPath = null;

		// Exactly one URL is required; any other count returns null without downloading.
		if (params == null || params.length != 1) {
			return downloadPath;
		}

		url = params[0];
		File destFile = AppMgrUtil.getDownloadFile(url);

		// A file already at the target path is kept only if it passes the package check for this
		// app id. Otherwise it is deleted and downloaded again.
		if (destFile.exists()) {
			boolean isValidate = AppMgrUtil.validatePack(mContext,
					mHolder.appId, destFile);
			if (isValidate) {
				return destFile.getAbsolutePath();
			} else {
				destFile.delete();
			}
		}

		FileOutputStream fos = null;
		HttpResponse httpResp =null;
		
		try {
			HttpGet httpGet = new HttpGet(url);
			httpResp = new DefaultHttpClient().execute(httpGet);
			if(httpResp.getStatusLine().getStatusCode() == 200) {

				InputStream is = httpResp.getEntity().getContent();
				long contentLength = httpResp.getEntity().getContentLength();
				long readedLength = 0;
				fos = new FileOutputStream(destFile);
				
				int len = 0;
				byte[] buffer = new byte[8 * 1024];
				int lastProgress = -1;

				long startTime = System.currentTimeMillis();
				while ((len = is.read(buffer)) != -1) {

					// Cancellation is checked for each buffer, so a cancel stops the loop within
					// one 8 KB read and leaves the holder ready to download again.
					if (isCancelled()) {
						mHolder.isCancel = true;
						mHolder.state = HotListHolder.STATE_BEF_DOWNLOAD;
						break;
					}
					fos.write(buffer, 0, len);
					readedLength += len;
					
					// Speed is bytes per millisecond since the start: 200000 bytes after 400 ms
					// gives 500. Under 1 ms it is set to 1, which avoids dividing by zero.
					long intervalTime = System.currentTimeMillis() - startTime;
					if(intervalTime < 1) {
						mHolder.speed = 1;
					} else {
						mHolder.speed = readedLength / intervalTime;
					}
					
					
					// Example: 512000 of 1024000 bytes gives 50. Publishing only when the whole
					// percent rises limits updates to about one per percent.
					// With no length (-1) or a length of 0 the progress stays at 0.
					int progress = contentLength > 0 ? (int) (readedLength * 100 / contentLength) : 0;
					if(progress - lastProgress >= 1) {
						mHolder.progress = progress;
						publishProgress(progress);
						lastProgress = progress;
					}
					
				}

				fos.close();

				// A complete download that fails the package check is treated like a cancel, so
				// the finally block deletes the file.
				if (!mHolder.isCancel
						&& !AppMgrUtil.validatePack(mContext, mHolder.appId, destFile)) {
					mHolder.isCancel = true;
				}
			} else {
				// A reply other than 200 is a failed download, as an exception is.
				mHolder.isCancel = true;
			}
			
		} catch (Exception e) {
			mHolder.isCancel = true;
			e.printStackTrace();
		}
		  finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failed or cancelled download has its partial file removed from the path.
			if (mHolder.isCancel && destFile != null) {
				destFile.delete();
			}

		}

		return destFile.getAbsolutePath();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		int progress = values[0];
		// Below 100 the custom layout is redrawn. At exactly 100 the custom view is dropped and a
		// plain, auto-cancelling finished notice is shown instead.
		if(progress < 100) {
			RemoteViews contentView = notify.contentView;
			contentView.setTextViewText(R.id.rate, progress + "%");
			contentView.setProgressBar(R.id.progress, 100, progress, false);
			mNotifyMgr.notify(mHolder.id, notify);
		} else if(progress == 100) {
			//下载完成
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			notify.contentView = null;
			notify.setLatestEventInfo(mContext, "下载完成", mHolder.name + "已下载完成", null);
			mNotifyMgr.notify(mHolder.id, notify);

		}
		
		mContext.updateView(mHolder.appId);
		
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The notification is removed whatever the outcome, including the finished notice posted
		// at 100 percent.
		mNotifyMgr.cancel(mHolder.id);
		if(!mHolder.isCancel) {
			File file = new File(result);
			AppMgrUtil.installApp(mContext, file);
			mHolder.state = HotListHolder.STATE_INSTALLING;
			mContext.updateView(mHolder.appId);
		} else {
			// A failed or refused download goes back to before download, as a cancel does.
			mHolder.state = HotListHolder.STATE_BEF_DOWNLOAD;
			mContext.updateView(mHolder.appId);
		}
		mContext.finishTask(mHolder.appId);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mContext.updateView(mHolder.appId);
		mNotifyMgr.cancel(mHolder.id);
		mContext.finishTask(mHolder.appId);
	}

	private void setUpNotification(DownloadHolder holder) {

		int icon = R.drawable.ic_notification_download;
		CharSequence tickerText = holder.name + "开始下载";
		long when = System.currentTimeMillis();
		notify = new Notification(icon, tickerText, when);
		// The ongoing flag keeps the notice from being dismissed while the download runs.
		notify.flags = Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_download);

		contentView.setTextViewText(R.id.fileName, holder.name + "下载");

		notify.contentView = contentView;
		
		mNotifyMgr.notify(holder.id, notify);

	}

}
