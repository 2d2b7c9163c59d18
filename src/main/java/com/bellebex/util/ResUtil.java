package com.bellebex.util;

import android.content.Context;

/**
 * 按名称查找应用的资源 id（库代码不依赖应用的 R 类）。
 */
public class ResUtil {

	/**
	 * 名为 name 的字符串资源的 id；没有该资源时返回 0。
	 */
	public static int getStringResId(Context context, String name) {
		return getResId(context, name, "string");
	}

	static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
