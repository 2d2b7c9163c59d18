/*
 * Keeps a holder and a task per app id in two maps. startDownload fills both and runs the task,
 * updateView pushes a holder's state to the listener, and finishTask removes both entries. Only
 * one listener is kept, set by the bound activity through the binder's service.
 */
package com.privonor.playsomething.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.privonor.playsomething.service.adapter.HotListHolder;
import com.privonor.playsomething.service.task.AsyncTaskCompat;
import com.privonor.playsomething.service.task.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the downloads of the hot list, one DownloadTask per app id, and passes their state to the
 * listener set by the bound activity.
 */
public class DownloadService extends Service {

	private final IBinder mBinder = new ThisBinder();
	private final Map<String, DownloadHolder> mDownloadMap = new HashMap<String, DownloadHolder>();
	private final Map<String, DownloadTask> mTaskMap = new HashMap<String, DownloadTask>();
	/**
	 * Null means updates are dropped; setBtnListener replaces it.
	 */
	private IUpdateViewListener mListener = null;

	public interface IUpdateViewListener {
		public void onUpdate(String appId, int state, int pbValue, long speed);
	}

	public class ThisBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void setBtnListener(IUpdateViewListener listener) {
		mListener = listener;
	}

	public Map<String, DownloadHolder> getDownLoadMap() {
		// Returns the live map, not a copy.
		return mDownloadMap;
	}

	public void startDownload(String appId, String name, String url) {
		DownloadHolder holder = new DownloadHolder();
		holder.appId = appId;
		holder.name = name;
		// The app id's hash becomes the notification id, so one app keeps the same id across
		// downloads.
		holder.id = appId.hashCode();
		holder.state = HotListHolder.STATE_DOWNLOADING;
		// A second start for the same app id replaces both map entries.
		mDownloadMap.put(appId, holder);

		DownloadTask task = new DownloadTask(this, holder);
		mTaskMap.put(appId, task);
		AsyncTaskCompat.execute(task, url);
		// Called right away so the listener sees the downloading state before any progress.
		updateView(appId);
	}

	public void cancelDownLoad(String appId) {
		DownloadTask task = mTaskMap.get(appId);
		if (task != null) {
			// Unknown ids are ignored, and the entries stay until finishTask removes them.
			task.cancel(true);
		}
	}

	public void updateView(String appId) {
		DownloadHolder holder = mDownloadMap.get(appId);
		if (holder != null && mListener != null) {
			mListener.onUpdate(appId, holder.state, holder.progress, holder.speed);
		}
	}

	public void finishTask(String appId) {
		mDownloadMap.remove(appId);
		mTaskMap.remove(appId);
	}
}
