package com.privonor.playsomething.service.adapter;

import android.view.View;

/**
 * Base of the list row holders: a holder keeps the views of one row (convertView) and is stored
 * as its tag.
 */
public abstract class BaseHolder {
	protected View convertView;

	public BaseHolder(View convertView) {
		this.convertView = convertView;
	}

	public abstract void reset();

	public abstract void recycle();
}
