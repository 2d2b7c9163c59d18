package com.privonor.playsomething.service.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.playsomething.R;

/**
 * Row views of the add-favourite list: the game's logo and name, and its favourite toggle.
 */
public class AddFavoriteListHolder extends BaseHolder {
	ImageView ivIcon = null;
	TextView tvName = null;
	ImageView ivCollect = null;

	public AddFavoriteListHolder(View convertView) {
		super(convertView);
		ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
		tvName = (TextView) convertView.findViewById(R.id.tvName);
		ivCollect = (ImageView) convertView.findViewById(R.id.ivCollect);
	}

	@Override
	public void reset() {

	}

	@Override
	public void recycle() {

	}
}
