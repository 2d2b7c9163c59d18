/*
 * Holds the date and title views of one article search row, looked up once at inflation; reset and
 * recycle do nothing.
 */
package com.privonor.playsomething.service.adapter;

import android.view.View;
import android.widget.TextView;

import com.privonor.playsomething.R;

public class SearchListHolder extends BaseHolder {

	TextView mTVDate = null;
	TextView mTVTitle = null;
	public SearchListHolder(View convertView) {
		super(convertView);
		mTVDate = (TextView)convertView.findViewById(R.id.tvDate);
		mTVTitle = (TextView) convertView.findViewById(R.id.tvTitle);
	}

	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}
}
