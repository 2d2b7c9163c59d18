/*
 * Shows the app's version name in a settings screen whose up button closes it.
 */
package com.privonor.playsomething.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.BaseActivity;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.Util;

/**
 * Settings screen, opened from the profile menu; it shows the app's version.
 */
public class SettingActivity extends BaseActivity {
	private TextView mTvVersion = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// setContentView must come first, since initComponents looks up tvVersion in that layout.
		initParams();
		initComponents();
		bindEvent();
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initComponents() {
		setTitle(R.string.setting_title);
		mTvVersion = (TextView) findViewById(R.id.tvVersion);
		// The version name from Util fills the format string setting_version.
		mTvVersion.setText(getString(R.string.setting_version, Util.getVersionName(this)));
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button only finishes this activity, returning to whatever started it; other
			// items go to the base class.
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
