/*
 * Shows a ranked list of games, each row with an action button whose label and look follow the
 * app's download or install state. update builds appList, one state record per app id, and getView
 * keeps holderList pointing each app id at the row holder currently drawing it. updateView and
 * checkState change a record's state, then redraw through holderList, which reaches only rows that
 * are bound. Clicks travel from the row holder through onBtnClick to the listener given to
 * setBtnListener.
 */
package com.privonor.playsomething.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.bellebex.core.entity.Game;
import com.bellebex.widget.BaseListAdapter;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.AppMgrUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotListAdapter extends BaseListAdapter<Game>{

	/**
	 * Maps app id to its download and install record, rebuilt by update. The state survives row
	 * recycling because it lives here, not in the view.
	 */
	private Map<String, HotListAppHolder> appList = null;
	/**
	 * Maps app id to the row holder now showing that app, so progress updates redraw only a
	 * visible row.
	 */
	private Map<String, HotListHolder> holderList = null;
	private PackageManager pm = null;
	private IHolderBtnListener iBtnListener = null;
	public HotListAdapter(Context context) {
		super(context);
		pm = context.getPackageManager();
		appList = new HashMap<String, HotListAppHolder>();
		holderList = new HashMap<String, HotListHolder>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Game app = (Game) this.getItem(position);
		
		HotListHolder holder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_hot_list, null);
			holder = new HotListHolder(convertView, this);
			
			//将ViewHolder和convertView绑定
			convertView.setTag(holder);
		}else{
			//从标签中取出ViewHolder数据
			holder = (HotListHolder)convertView.getTag();
			// A recycled row drops its old app id mapping first, unless that id is already bound to
			// another row. Otherwise updates for the previous app would redraw this row.
			String lastId = holder.getAppId();
			if(holderList.get(lastId) == holder){
				holderList.remove(lastId);
			}
		}
		
		// Rank is one-based: position 0 shows as "1. " before the name.
		holder.tvTitle.setText( (position +1) + ". " +app.getAppName());
		holder.tvDesc.setText(app.getVendor());
		// The score is halved for the star bar, so an average of 8 shows as 4 stars.
		holder.rbStar.setRating((float)(app.getScoreAvg() * 0.5));
		
		String id = app.getAppId();
		HotListAppHolder ah = appList.get(id);
		holder.bindBtnEvent(position, ah == null ? HotListHolder.STATE_BEF_DOWNLOAD : ah.state, id);
		 
		//设置显示图标
		String url = app.getLogoUrl();	
		holder.setLogo(url);
		holderList.put(app.getAppId(), holder);
		return convertView;
	}
	
	public void updateView(String appId, int state, int pbValue, long speed) {
		HotListAppHolder appHolder = appList.get(appId);
		 if(appHolder != null){
			 appHolder.state = state;
			 refreshListView(appHolder, pbValue, speed);
		 }
		
	}

	public void update(List<Game> data) {
		// Both maps are emptied first, so ids from the old list stop receiving updates. A repeated
		// app id keeps only its last record.
		appList.clear();
		holderList.clear();
		clear();
		int len = data.size();
		for(int i=0; i < len; i++){
			Game app = data.get(i);
			dataList.add(app);
			HotListAppHolder appHolder = new HotListAppHolder();
			String appId =  app.getAppId();
			appHolder.appId = appId;
			appHolder.state = getState(appId, app.getDownloadUrl());
			appHolder.downloadUrl = app.getDownloadUrl();
			appList.put(appId, appHolder);
		}
		notifyDataSetChanged();
	}
	
	public void checkState(String appId){
		HotListAppHolder appHolder = appList.get(appId);
		if(appHolder != null){
			appHolder.state = getState(appId, appHolder.downloadUrl);
			refreshListView(appHolder, 0, 0);
		}
	}

	public void onBtnClick(int pos, int state) {
		// A listener must be set with setBtnListener before any click, as there is no null check
		// here.
		iBtnListener.onAction(pos, state);
	}
	
	public void setBtnListener(IHolderBtnListener listener){
		iBtnListener = listener;
	}
	
	private void refreshListView(HotListAppHolder appHolder, int pbValue, long speed){
		HotListHolder holder = holderList.get(appHolder.appId);
		if(holder != null){	
			holder.pbDownload.setProgress(pbValue);
			// Speed is shown as given with a KB/S suffix; for example 120 gives "120KB/S".
			holder.tvSpeed.setText(speed + "KB/S");
			holder.setState(appHolder.state);
		}
	}
	
	/**
	 * Installed wins over downloaded: an app with a launch intent is STATE_INSTALLED even if its
	 * file is still on disk.
	 */
	private int getState(String appId, String url ){
		int state = HotListHolder.STATE_BEF_DOWNLOAD;
		if(isInstalled(appId)){
			state = HotListHolder.STATE_INSTALLED;
		}else if(isDownloaded(url)){
			state = HotListHolder.STATE_BEF_INSTALL;
		}
		return state;
	}
	
	private boolean isDownloaded(String url) {
		boolean ret = false;
		File file = AppMgrUtil.getDownloadFile(url);
		if(file != null && file.exists()){
			ret = true;
		}
		return ret;
	}
	
	private boolean isInstalled(String appId){
		// The app id is used as a package name. A package with no launcher activity counts as not
		// installed.
		Intent i = pm.getLaunchIntentForPackage(appId);
		return (i != null);
	}
	
	public interface IHolderBtnListener  {
		public void onAction(int position, int state);
	}

}
