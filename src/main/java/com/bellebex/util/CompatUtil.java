/*
 * Overrides the pending activity transition with two animation resources looked up by name through
 * ResUtil, so callers invoke it right after starting an activity.
 */
package com.bellebex.util;

import android.app.Activity;
import android.content.Context;

/**
 * 界面切换动画。
 */
public class CompatUtil {

	/**
	 * 紧接 startActivity 调用：新界面从右侧滑入，当前界面向左滑出。
	 * context 不是 Activity 时不做任何事。
	 */
	public static void overridePendingTransitionSlideInFromRight(Context context) {
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(
					ResUtil.getResId(context, "slide_in_from_right", "anim"),
					ResUtil.getResId(context, "slide_out_to_left", "anim"));
		}
	}
}
