/*
 * Stand-in for Umeng's self-update agent (com.umeng.update.UmengUpdateAgent). No update service is
 * rebuilt: nothing is checked or downloaded, so the app never hears of a newer version.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
