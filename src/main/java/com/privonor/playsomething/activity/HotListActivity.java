/*
 * Shows game rankings in three tabs and lets each row download, cancel, install or launch its game
 * through a bound DownloadService. The service is bound and started in initParams. Once connected,
 * it receives iListener, which forwards download progress into the adapter, and onDestroy detaches
 * that listener before unbinding. Tab buttons call switchPage, which reloads the list with
 * HotListTask only when a different tab is chosen. After a load ends, and on each resume,
 * resetDownloadState copies the service's current download states onto the rows.
 */
package com.privonor.playsomething.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.bellebex.core.entity.Game;
import com.bellebex.widget.XListView;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.AppMgrUtil;
import com.privonor.playsomething.service.DownloadHolder;
import com.privonor.playsomething.service.DownloadService;
import com.privonor.playsomething.service.adapter.HotListAdapter;
import com.privonor.playsomething.service.adapter.HotListHolder;
import com.privonor.playsomething.service.task.AsyncTaskCompat;
import com.privonor.playsomething.service.task.HotListTask;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class HotListActivity extends BaseActivity {

	/**
	 * Category keys handed to HotListTask as its execution argument, one key per tab.
	 */
	private static final String TAB_ALL = "all";
	private static final String TAB_MONTH = "month";
	private static final String TAB_TODAY = "daily";

	private XListView xList;
	private HotListAdapter mAdapter;

	private Button tabTop, tabMonth, tabToday;
	/**
	 * Null until onServiceConnected runs, and null again after the service disconnects.
	 */
	private DownloadService mDownloadService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_list);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		initParams();
		initComponents();
		bindEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面停止后，有些状态不会改变，如下载的安装，启动
		// 所以切到前台时，应需要恢复一下状态
		resetDownloadState(true);
	}

	@Override
	public void onDestroy() {

		if (mDownloadService != null) {
			// The listener is cleared before unbinding so the service stops pushing updates into
			// this finished screen's adapter.
			mDownloadService.setBtnListener(null);
		}
		unbindService(connection);
		super.onDestroy();
	}

	/*
	 * 下载状态变化时刷新对应的列表项
	 */
	private DownloadService.IUpdateViewListener iListener = new DownloadService.IUpdateViewListener() {

		@Override
		public void onUpdate(String appId, int state, int pbValue, long speed) {

			if (mAdapter != null) {
				mAdapter.updateView(appId, state, pbValue, speed);
			}

		}

	};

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

	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mDownloadService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloadService = ((DownloadService.ThisBinder) service).getService();
			mDownloadService.setBtnListener(iListener);
		}
	};

	@Override
	protected void initParams() {
		Intent intent = new Intent(this, DownloadService.class);
		// BIND_AUTO_CREATE creates the service for this connection, and startService keeps it
		// running on its own after the activity unbinds.
		bindService(intent, connection, Service.BIND_AUTO_CREATE);
		startService(intent);

	}

	@Override
	protected void initComponents() {
		setTitle(R.string.title_hot);
		xList = (XListView) findViewById(R.id.xList);
		// Only load-more loading is offered; endLoad switches it off once a page arrives.
		xList.setPullRefreshEnable(false);
		xList.setPullLoadEnable(true);
		// 底部的排行tab
		tabTop = (Button) findViewById(R.id.btnTop);
		tabMonth = (Button) findViewById(R.id.btnMonth);
		tabToday = (Button) findViewById(R.id.btnToday);
	}

	@Override
	protected void bindEvent() {
		mAdapter = new HotListAdapter(this);
		xList.setAdapter(mAdapter);
		// The first tab is loaded here, after the adapter is set; switchPage loads it only if the
		// button is not already selected.
		switchPage(tabTop, TAB_ALL);
		mAdapter.setBtnListener(new HotListAdapter.IHolderBtnListener() {

			@Override
			public void onAction(int pos, int state) {
				// pos indexes the adapter directly.
				Game game = (Game) mAdapter.getItem(pos);
				doAction(state, game);

			}
		});

		if (tabTop != null) {
			tabTop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchPage(tabTop, TAB_ALL);

				}
			});
		}

		if (tabMonth != null) {
			tabMonth.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchPage(tabMonth, TAB_MONTH);

				}
			});
		}

		if (tabToday != null) {
			tabToday.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchPage(tabToday, TAB_TODAY);

				}
			});
		}

	}

	/**
	 * Public completion hook for a finished load: it ends the loading indicator and reapplies
	 * active download progress without rechecking the other entries.
	 */
	public void endLoad() {
		xList.setPullLoadEnable(false);
		xList.stopRefresh();
		resetDownloadState(false);
	}

	private void resetDownloadState(boolean checkState) {

		// Returns early until the service is connected; binding completes asynchronously, so the
		// first onResume may find no service yet.
		if (mDownloadService == null || mAdapter == null) {
			return;
		}
		Map<String, DownloadHolder> downloads = mDownloadService
				.getDownLoadMap();
		if (downloads.size() == 0) {
			return;
		}
		Iterator<Map.Entry<String, DownloadHolder>> iter = downloads.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, DownloadHolder> entry = iter.next();
			String key = entry.getKey();
			DownloadHolder value = entry.getValue();
			// Active downloads get their progress and speed pushed. Other entries are re-examined
			// by the adapter only when checkState is true, which is the case from onResume but not
			// from endLoad.
			if (value.state == HotListHolder.STATE_DOWNLOADING) {
				mAdapter.updateView(key, value.state, value.progress,
						value.speed);
			} else {
				if (!checkState) {
					continue;
				}
				mAdapter.checkState(key);
			}
		}

	}

	private void startLoad(String cls) {
		HotListTask task = new HotListTask(this, mAdapter);
		// AsyncTaskCompat runs the task with the category key as its parameter.
		AsyncTaskCompat.execute(task, cls);
	}

	private void doAction(int state, Game data) {
		// The row's current state picks the action, and any other state does nothing. The download
		// cases use mDownloadService, which is set only after the connection is made.
		switch (state) {
		// 未下载
		case HotListHolder.STATE_BEF_DOWNLOAD:
			mDownloadService.startDownload(data.getAppId(), data.getAppName(),
					data.getDownloadUrl());
			break;

		// 下载中
		case HotListHolder.STATE_DOWNLOADING:
			mDownloadService.cancelDownLoad(data.getAppId());
			break;

		// 下载完成
		case HotListHolder.STATE_BEF_INSTALL:

			// The downloaded file is located from the game's download URL, not from the service's
			// record.
			File file = AppMgrUtil.getDownloadFile(data.getDownloadUrl());
			AppMgrUtil.installApp(this, file);
			break;

		// 已安装
		case HotListHolder.STATE_INSTALLED:
			AppMgrUtil.startApp(this, data.getAppId());
			break;

		}
	}

	private void switchPage(Button btn, String cls) {
		// Tapping the tab that is already selected does nothing, so no duplicate load starts.
		if (!btn.isSelected()) {
			setBtnSelected(btn);
			xList.startLoadMore();
			startLoad(cls);
		}
	}

	private void setBtnSelected(Button btn) {
		// All three tabs are cleared first, so exactly one stays selected.
		tabTop.setSelected(false);
		tabToday.setSelected(false);
		tabMonth.setSelected(false);
		btn.setSelected(true);
	}
}
