/*
 * Holds the icon, name and vendor views of one game search row, plus the image task the adapter
 * assigns on each bind.
 */
package com.privonor.playsomething.service.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.playsomething.R;
import com.privonor.playsomething.service.task.ImageLoadTask;

public class SearchGameHolder extends BaseHolder {

	ImageView mIvIcon = null;
	TextView mTvName = null;
	TextView mTvVendor = null;
	/**
	 * Public and replaced on every getView, so it refers to the latest game shown in this row.
	 */
	public ImageLoadTask imageLoadTask;
	
	public SearchGameHolder(View convertView) {
		super(convertView);
		mTvName = (TextView)convertView.findViewById(R.id.tvName);
		mTvVendor = (TextView) convertView.findViewById(R.id.tvVendor);
		mIvIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
	}

	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}

}
