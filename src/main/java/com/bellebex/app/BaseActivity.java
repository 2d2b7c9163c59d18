/*
 * Base for secondary screens that finishes the activity on a rightward fling. onCreate builds one
 * listener and one detector; each touch passes through dispatchTouchEvent to the detector first,
 * and setSlideDirection changes the shared listener's direction at run time.
 */
package com.bellebex.app;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 应用各二级界面的基类：子类在 onCreate 中依次调用 initParams、initComponents、bindEvent。
 * 界面从右侧滑入，所以默认向右快速横滑即关闭界面，setSlideDirection(None) 关闭这一手势。
 */
public abstract class BaseActivity extends SherlockFragmentActivity {

	private SlideOutGestureListener mSlideListener;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideListener = new SlideOutGestureListener(this, SlideOutGestureListener.SlideDirection.Right);
		mGestureDetector = new GestureDetector(this, mSlideListener);
	}

	/**
	 * Call this only after super.onCreate, because the listener exists only from then on.
	 */
	public void setSlideDirection(SlideOutGestureListener.SlideDirection direction) {
		mSlideListener.setSlideDirection(direction);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 关闭界面的滑动不再作为点击等交给界面上的控件
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			// The detector returns true only when onFling has just finished the activity. Turning
			// the event into a cancel makes child views drop their pressed state instead of acting
			// on the release.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 读取 Intent 等参数。 */
	protected abstract void initParams();

	/** 查找并设置控件。 */
	protected abstract void initComponents();

	/** 绑定事件与数据。 */
	protected abstract void bindEvent();
}
