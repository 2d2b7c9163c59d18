/*
 * Activity whose content view and menu view are held by a sliding menu. setContentView only
 * records the content view, and setBehindContentView passes the menu view to the menu at once. The
 * first onStart puts the menu into the window, wrapping either the whole decor child with its
 * ActionBar or only the content, as mSlidingActionBarEnabled says.
 */
package com.bellebex.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bellebex.widget.SlidingMenu;

/**
 * 带侧滑菜单的 Activity：setContentView 设置的是内容（上层），
 * setBehindContentView 设置的是菜单（下层）。
 * 两者在 onStart 之前装入窗口，所以 onCreate 中提交到其中容器的 Fragment 能找到容器。
 */
public class SlidingFragmentActivityEx extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;
	private View mAbove;
	private boolean mSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent drops the root's layout_ attributes, so full-size params are
		// supplied below instead.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		view.setLayoutParams(params);
		// Nothing is attached to the window yet; onStart installs mAbove, so this must be called
		// before the first onStart.
		mAbove = view;
	}

	public void setBehindContentView(int layoutId) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutId, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/** true（默认）时 ActionBar 随内容一起滑开，false 时 ActionBar 不动。须在 onStart 之前调用。 */
	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBarEnabled = enabled;
	}

	/** 菜单关闭时打开它，打开时关闭它。 */
	public void toggleEx() {
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
		} else {
			mSlidingMenu.showMenu();
		}
	}

	@Override
	protected void onStart() {
		// Once the menu has a parent the layout is already in place, so later onStart calls skip
		// this block.
		if (mSlidingMenu.getParent() == null) {
			if (mSlidingActionBarEnabled) {
				// 整个窗口内容（含 ActionBar）作为上层
				super.setContentView(mAbove, mAbove.getLayoutParams());
				// The decor's first child holds both the ActionBar and the content, so moving it
				// into the menu makes the ActionBar slide too. Adding the menu at index 0 puts it
				// first in the decor's child order.
				ViewGroup decor = (ViewGroup) getWindow().getDecorView();
				View decorChild = decor.getChildAt(0);
				decor.removeView(decorChild);
				mSlidingMenu.setContent(decorChild);
				decor.addView(mSlidingMenu, 0);
			} else {
				mSlidingMenu.setContent(mAbove);
				super.setContentView(mSlidingMenu);
			}
		}
		super.onStart();
	}
}
