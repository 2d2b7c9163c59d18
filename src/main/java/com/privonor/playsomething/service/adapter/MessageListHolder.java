/*
 * Holds the title, content and date views of one message row, looked up once when the row is
 * inflated; reset and recycle do nothing.
 */
package com.privonor.playsomething.service.adapter;

import android.view.View;
import android.widget.TextView;

import com.privonor.playsomething.R;

public class MessageListHolder extends BaseHolder {
	
	//标题
	TextView mTvTitle = null;
	//内容
	TextView mTvContent = null;
	//时间
	TextView mTvDate = null;
	
	public MessageListHolder(View convertView) {
		super(convertView);
		mTvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
		mTvContent = (TextView)convertView.findViewById(R.id.tvContent);
		mTvDate = (TextView)convertView.findViewById(R.id.tvDate);
	}

	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}
	
}
