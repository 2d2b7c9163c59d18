/*
 * Wraps one process-wide Tencent SDK instance: initTencentInstance creates it once, and login,
 * token and openid setup, and the user-info request then use it. login and getUserInfo quietly do
 * nothing before init, while setAccessToken and setOpenId need the instance to exist.
 */
package com.privonor.playsomething.common;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQLoginUtil {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
	private static Tencent mTencent = null;
	private static String mAccessToken = null;
	private static String mExpiresIn = null;

	public static void initTencentInstance(Context context) {
		if (mTencent == null) {
			// The application context keeps the long-lived instance from holding on to an
			// Activity.
			mTencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
		}
	}
	
	public static void login(Activity activity, IUiListener listener) {
		if (mTencent != null) {
			mTencent.login(activity, "all", listener);
		}
	}
	
	public static void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
		mTencent.setAccessToken(mAccessToken, mExpiresIn);
	}
	
	public static void setOpenId(String openId) {
		mTencent.setOpenId(openId);
	}
	
	public static void getUserInfo(IRequestListener listener) {
		if (mTencent != null) {
			// Runs asynchronously with no extra parameters; the listener receives the response.
			mTencent.requestAsync("user/get_simple_userinfo", null, "GET", listener, null);
		}
	}

	public static Tencent getTencent() {
		return mTencent;
	}

	public static void setTencent(Tencent mTencent) {
		QQLoginUtil.mTencent = mTencent;
	}
}
