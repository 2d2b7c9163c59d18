package com.privonor.playsomething;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privonor.playsomething.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import apiserver.ApiServer;

/** Shared by the app's tests: the API server replacement, waiting for tasks, signing in as the app does. */
public final class TestSupport {
	private static ApiServer server;

	private TestSupport() {
	}

	/**
	 * Starts the API server replacement once and points the client at it through the proxy properties.
	 * Windows open in touch mode, as on a phone that the user touches (lists then select no row).
	 */
	public static synchronized ApiServer server() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		if (server == null) {
			server = ApiServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper (AsyncTask results, posted callbacks) until the condition holds. */
	public static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/**
	 * Signs in through SplashActivity's QQ button and LoginTask against a fresh API server (so each
	 * test sees the data's initial state); returns the intent of the screen it starts.
	 */
	public static Intent signIn() throws Exception {
		if (server != null) {
			server.stop();
			server = null;
		}
		server();
		final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().findViewById(R.id.ivLogin).performClick();
		waitFor(() -> splash.get().isFinishing());
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}
}
