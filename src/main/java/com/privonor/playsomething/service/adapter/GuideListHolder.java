/*
 * Looks up the date, title and flag views of one guide row once, and can show a hot or new badge
 * on the flag icon.
 */
package com.privonor.playsomething.service.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.playsomething.R;

public class GuideListHolder extends BaseHolder{

	TextView mTVDate = null;
	TextView mTVTitle = null;
	ImageView ivFlag = null;
	public GuideListHolder(View convertView) {
		super(convertView);
		mTVDate = (TextView)convertView.findViewById(R.id.tvDate);
		mTVTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		ivFlag = (ImageView)convertView.findViewById(R.id.ivFlag);
	}

	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}
	
	public void setFlag(int flag) {
		int resId = getResId(flag);
		// Unknown flags return -1 and leave the icon's image and visibility as they were; nothing
		// here hides it.
		if(resId != -1){
			ivFlag.setImageResource(resId);
			ivFlag.setVisibility(View.VISIBLE);
		} 
	}
	
	//1：热门；2：最新
	private int getResId(int flag){
		int resId = -1;
		switch(flag){
		case 1:
			resId = R.drawable.ic_gift_type_hot;
			break;
		case 2:
			resId = R.drawable.ic_gift_type_new;
			break;
			default:
				
		}
		return resId;
	}
}
