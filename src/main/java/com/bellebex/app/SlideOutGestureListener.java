/*
 * Finishes its activity on a mostly horizontal fling in the set direction. Every other fling is
 * left unhandled, so the detector reports false for it.
 */
package com.bellebex.app;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向滑动关闭界面：向设定方向的一次快速横滑（fling）结束所在的 Activity。
 */
public class SlideOutGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** 关闭界面的滑动方向；None 表示不能滑动关闭。 */
	public enum SlideDirection {
		None,
		/** 从左向右滑，即界面退回它滑入时的右侧。 */
		Right
	}

	private final Activity mActivity;
	private SlideDirection mDirection;

	public SlideOutGestureListener(Activity activity, SlideDirection direction) {
		mActivity = activity;
		mDirection = direction;
	}

	public void setSlideDirection(SlideDirection direction) {
		mDirection = direction;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector may pass a null first event, and without it there is no start point to
		// measure from.
		if (e1 == null || mDirection == SlideDirection.None) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// 只认横向为主的滑动，避免列表的上下滚动误关界面
		if (Math.abs(dx) <= 2 * Math.abs(dy) || (mDirection == SlideDirection.Right) != (dx > 0)) {
			return false;
		}
		mActivity.finish();
		return true;
	}
}
