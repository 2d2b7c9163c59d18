/*
 * Binds one hot list row and switches its action button, star bar, progress bar and speed text to
 * match an install state from 0 to 4. bindBtnEvent records the row's position and app id and
 * installs a click listener that reads mPos and mState at click time, so a later setState changes
 * what the click reports without rebinding. The adapter reads getAppId to unmap a recycled row.
 */
package com.privonor.playsomething.service.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellebex.core.util.StringUtil;
import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.ImageLoadTask;

public class HotListHolder extends BaseHolder {
	
	public static final int STATE_BEF_DOWNLOAD = 0; //待下载
	public static final int STATE_DOWNLOADING = 1;  //下载中
	public static final int STATE_BEF_INSTALL = 2; //待安装
	public static final int STATE_INSTALLING = 3;  //安装中
	public static final int STATE_INSTALLED = 4; //已安装
	
	/**
	 * Indexed by state, so the order must match the STATE_ constants; a state outside 0 to 4 makes
	 * setState throw.
	 */
	private static final String BTN_TXT[] = {"下载", "取消", "安装", "安装中", "打开"};
	//点击事件的触发者，传递点击时的状态
	private HotListAdapter mAdapter;
	
	private int mState;
	private int mPos;
	private String mAppId;
	ImageView ivIcon;
	TextView tvTitle;
	TextView tvDesc;
	RatingBar rbStar;
	ProgressBar pbDownload;
	TextView tvSpeed;
	Button btnAction;
	
	public HotListHolder(View convertView, HotListAdapter adapter) {
		super(convertView);
		mAdapter = adapter;
		ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
		tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
		tvDesc = (TextView)convertView.findViewById(R.id.tvDesc);
		rbStar = (RatingBar)convertView.findViewById(R.id.rbStarLv);
		pbDownload = (ProgressBar)convertView.findViewById(R.id.pbDownload);
		tvSpeed = (TextView)convertView.findViewById(R.id.tvSpeed);
		btnAction = (Button)convertView.findViewById(R.id.btnAction);
	}

	public String getAppId() {
		return mAppId;
	}
	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}
	 
	public void  bindBtnEvent(int pos, int state, final String id){
		mAppId = id;
		mPos = pos;
		setState(state);
		
		btnAction.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mAdapter.onBtnClick(mPos, mState);
			}
			
		});
	}
	
	public void setState(int state) {
		mState = state;
		// Every call first restores the default look (light enabled button, stars shown, progress
		// and speed hidden), so a recycled row never keeps a previous state's widgets.
		setBtnState(true, false);
		pbDownload.setVisibility(View.GONE);
		tvSpeed.setVisibility(View.GONE);
		rbStar.setVisibility(View.VISIBLE);
		switch(state){
		case STATE_DOWNLOADING:
			setBtnState(true, true);
			rbStar.setVisibility(View.GONE);
			pbDownload.setVisibility(View.VISIBLE);
			tvSpeed.setVisibility(View.VISIBLE);
			break;
		case STATE_INSTALLING:
			// Installing keeps the dark look but disables the button.
			setBtnState(false, true);
			break;
		}	

		btnAction.setText(BTN_TXT[state]);
	}

	public void setLogo(String url) {
		//如果url为null，则不应该执行获取图标的线程
		if(StringUtil.isEmpty(url)){
			ivIcon.setImageResource(R.drawable.ic_logo_list_default);
		}else{
			ImageLoadTask imgTask = new ImageLoadTask(ivIcon, url);
			imgTask.execute();
		}
	}
 
	
	private void setBtnState(boolean isEnable, boolean isDark){
		int bgId;
		if(isDark) {
			bgId = R.drawable.selector_hot_cancel_btn;
		}else {
			bgId = R.drawable.selector_hot_btn;
		}
		btnAction.setBackgroundResource(bgId);
		btnAction.setEnabled(isEnable);
		
		// Dark buttons use dark grey text, light ones white.
		String s = isDark ? "#323232" : "#ffffff";
		btnAction.setTextColor(Color.parseColor(s));
	}
}
