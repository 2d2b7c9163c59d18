/*
 * Stand-in for the QQ sign-in SDK's entry class (com.tencent.tauth.Tencent). No sign-in service is
 * rebuilt: login() signs in one fixed local user at once, handing the IUiListener a fresh random
 * access token, its lifetime in seconds and an open id derived from the app id and that user (so
 * the same user signs in again under the same id); requestAsync("user/get_simple_userinfo") answers
 * that user's nickname, gender and avatar URL (an image the API server replacement in stubs/server
 * serves). Callbacks come on the main thread, as the SDK's would.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String GRAPH_SIMPLE_USERINFO = "user/get_simple_userinfo";
	// 本机固定用户
	private static final String LOCAL_USER = "local-user";
	private static final String LOCAL_NICKNAME = "本机玩家";
	private static final String LOCAL_GENDER = "男";
	/** The local user's avatar, served by the API server replacement (stubs/server/resources). */
	public static final String FIGURE_URL = "http://api.guide.example/img/qq_figure.png";
	/** Lifetime of an access token in seconds (90 days). */
	private static final long EXPIRES_IN = 7776000L;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final String mAppId;
	private String mAccessToken = null;
	private String mExpiresIn = null;
	private String mOpenId = null;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return mAppId;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			response.put("expires_in", EXPIRES_IN);
			response.put("openid", UUID.nameUUIDFromBytes((mAppId + "/" + LOCAL_USER)
					.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase());
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/**
	 * Answers the signed-in user's simple user info; a request without a session (token and open
	 * id set) or for another graph path ends in onUnknowException.
	 */
	public void requestAsync(final String graphPath, Bundle params, String method,
			final IRequestListener listener, final Object state) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				if (mAccessToken == null || mExpiresIn == null || mOpenId == null
						|| !GRAPH_SIMPLE_USERINFO.equals(graphPath)) {
					listener.onUnknowException(new IllegalStateException(
							"no session or unsupported request: " + graphPath), state);
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("nickname", LOCAL_NICKNAME);
					response.put("gender", LOCAL_GENDER);
					response.put("figureurl_qq_2", FIGURE_URL);
				}
				catch (JSONException e) {
					listener.onJSONException(e, state);
					return;
				}
				listener.onComplete(response, state);
			}
		});
	}
}
