/*
 * Stacks the menu under the content in a FrameLayout and drives both from one open ratio between 0
 * and 1, which applyOpenRatio turns into the content's x translation and the menu's visibility and
 * alpha. showMenu and showContent animate the ratio. Touch interception opens the menu on a
 * rightward swipe and closes it on a tap on the exposed content strip. mMenuShowing holds the
 * target state and changes as soon as an animation starts.
 */
package com.bellebex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单（behind）在下层靠左，内容（above）在上层。
 * 打开时内容向右滑开，只留 behindOffset 宽的一条可见；点这一条内容即关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 从内容左边缘（margin）横滑打开菜单。 */
	public static final int TOUCHMODE_MARGIN = 0;
	/** 在内容任意位置横滑打开菜单。 */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** 内容上的横滑不打开菜单。 */
	public static final int TOUCHMODE_NONE = 2;

	/**
	 * Width of the edge strip for TOUCHMODE_MARGIN, in dp; at density 3 it is 144 pixels.
	 */
	private static final int MARGIN_DP = 48;
	private static final int DURATION = 250;

	private View mMenu;
	private View mContent;
	private int mBehindOffset = 0;
	private int mBehindWidth = LayoutParams.MATCH_PARENT;
	private boolean mFadeEnabled = false;
	private float mFadeDegree = 0f;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mMenuShowing = false;
	/** 0 为关闭，1 为完全打开。 */
	private float mOpenRatio = 0f;
	private ValueAnimator mAnimator;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mTapToClose;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		// Index 0 puts the menu below the content, which FrameLayout draws on top.
		addView(menu, 0, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
		applyOpenRatio();
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyOpenRatio();
	}

	/** 菜单打开时内容仍露出的宽度（像素）。 */
	public void setBehindOffset(int px) {
		mBehindOffset = px;
		applyOpenRatio();
	}

	/** 菜单的宽度（像素）。 */
	public void setBehindViewWidth(int px) {
		mBehindWidth = px;
		if (mMenu != null) {
			mMenu.getLayoutParams().width = px;
			mMenu.requestLayout();
		}
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		applyOpenRatio();
	}

	/** 菜单关闭时的透明程度，0 到 1；打开过程中逐渐显现。 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		applyOpenRatio();
	}

	/** TOUCHMODE_MARGIN、TOUCHMODE_FULLSCREEN 或 TOUCHMODE_NONE。 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		slideTo(true);
	}

	public void showContent() {
		slideTo(false);
	}

	private void slideTo(boolean open) {
		mMenuShowing = open;
		// Cancelling first stops an older animation from overwriting mOpenRatio, and the new one
		// starts from the current ratio, so reversing mid-slide continues from where the content
		// is.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofFloat(mOpenRatio, open ? 1f : 0f);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOpenRatio = (Float) animation.getAnimatedValue();
				applyOpenRatio();
			}
		});
		mAnimator.start();
	}

	private void applyOpenRatio() {
		if (mContent != null) {
			// For a width of 1080, an offset of 200 and a ratio of 0.5, the content moves 440
			// pixels; max keeps the shift from going negative when the offset is wider than the
			// view.
			mContent.setTranslationX(mOpenRatio * Math.max(0, getWidth() - mBehindOffset));
		}
		if (mMenu != null) {
			mMenu.setVisibility(mOpenRatio > 0 ? VISIBLE : INVISIBLE);
			// With fading on and a degree of 0.6, the menu's alpha runs from 0.4 when closed to 1
			// when fully open.
			mMenu.setAlpha(mFadeEnabled ? 1f - mFadeDegree * (1f - mOpenRatio) : 1f);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// getWidth is only known after layout, so the translation is recomputed here.
		applyOpenRatio();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			// 菜单打开时，落在露出的内容上的触摸只用来关闭菜单
			mTapToClose = mMenuShowing && mContent != null && mDownX >= mContent.getTranslationX();
			return mTapToClose;
		}
		if (action == MotionEvent.ACTION_MOVE && !mMenuShowing && canSwipeOpen()) {
			float dx = ev.getX() - mDownX;
			// Opens only on a rightward move beyond the touch slop that is more horizontal than
			// vertical; returning true takes the rest of the gesture from the children.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				showMenu();
				return true;
			}
		}
		return false;
	}

	private boolean canSwipeOpen() {
		return mTouchModeAbove == TOUCHMODE_FULLSCREEN || (mTouchModeAbove == TOUCHMODE_MARGIN
				&& mDownX < MARGIN_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mTapToClose = false;
			showContent();
		}
		return true;
	}
}
