/*
 * Home screen: hosts a sliding side menu (ProfileMenuFragment) behind the main content
 * (MyGuideFragment), and makes both the action bar's home button and the hardware menu key toggle
 * that menu. The action bar also opens game search. On creation the screen starts Umeng error
 * reporting, online config and an update check. Back must be pressed twice within five seconds to
 * leave.
 */
package com.privonor.playsomething.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bellebex.app.SlidingFragmentActivityEx;
import com.bellebex.widget.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.privonor.playsomething.R;

//应用首页
public class HomeActivity extends SlidingFragmentActivityEx {

	/**
	 * Time of the last back press that showed the exit hint, in milliseconds; 0 means there has
	 * been none yet.
	 */
	private long mLastBackKeyPressed = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.setDebugMode(false);
		// The update check is allowed on any network, not only on Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.activity_home);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		setSlidingActionBarEnabled(false);

		// set the Behind View
		setBehindContentView(R.layout.frame_menu_fragment);
		// The menu fragment is added only on a fresh start; after recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			ProfileMenuFragment menuFragment = new ProfileMenuFragment();
			t.replace(R.id.flMenu, menuFragment);
			t.commit();
		} else {

			ProfileMenuFragment fragment = (ProfileMenuFragment) this
					.getSupportFragmentManager()
					.findFragmentById(R.id.flMenu);

		}
		// customize the SlidingMenu
		Display display = getWindowManager().getDefaultDisplay();
		int scrWidth = display.getWidth();
		// The content keeps a third of the screen visible while the menu is open, and the menu
		// takes two thirds. On a 720-pixel screen the offset is 240 and the menu width 480.
		// Because scrWidth/3*2 divides first, a width of 721 still gives 480.
		int contentRemainWidth = scrWidth / 3;
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffset(contentRemainWidth);
		sm.setFadeEnabled(true);
		sm.setFadeDegree(0.40f);
		// TOUCHMODE_NONE stops swipes on the content from opening the menu; here it is toggled
		// through toggleEx.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		int menuWidth = scrWidth / 3*2;
		sm.setBehindViewWidth(menuWidth);

		// The content fragment is replaced on every creation, including after recreation.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, new MyGuideFragment()).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session reporting to Umeng is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			toggleEx();
			break;

		case R.id.menu_ab_search:
			startSearchGame();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.toggleEx();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press, or any press more than 5000 ms after the last hint, shows the hint
			// and restarts the window. A second press 3000 ms after the hint falls through to the
			// default back handling.
			if (mLastBackKeyPressed == 0
					|| (System.currentTimeMillis() - mLastBackKeyPressed) > 5 * 1000) {
				mLastBackKeyPressed = System.currentTimeMillis();
				Toast.makeText(this, R.string.msg_keycode_back,
						Toast.LENGTH_SHORT).show();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void startSearchGame() {
		Intent intent = new Intent();
		intent.setClass(this, SearchGameActivity.class);
		startActivity(intent);

	}

}
