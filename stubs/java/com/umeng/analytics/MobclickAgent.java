/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). No analytics service is
 * rebuilt: the session and error calls send nothing, and no online config is fetched, so
 * getConfigParams answers "" as for a parameter that no online config has set.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debugMode) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
