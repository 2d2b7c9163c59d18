/*
 * Runs UnreadMessageCountTask twice on one TextView, first with no stored login and then with one
 * from the server's login call, checking that the task hides the view when the call fails and
 * shows the count when it succeeds.
 */
package com.privonor.playsomething.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.User;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.TestSupport;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.service.task.UnreadMessageCountTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnreadMessageCountTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheCountOfTheStoredLoginAndHidesOnFailure() throws Exception {
		TestSupport.server();
		TextView view = new TextView(app);
		// no stored login: the server refuses the call
		run(view);
		assertEquals(View.GONE, view.getVisibility());

		Account account = new Account();
		account.setServiceProvider(ServiceProvider.Qzone);
		User user = new User();
		user.setUserId("openid-unread");
		user.setGender(Gender.Male);
		// The login goes through the self-service authorization, and Util.setLoginInfo stores its
		// result where the task reads it.
		Util.setLoginInfo(app, ApiFactory.getAccountService(new Authorization(ServiceProvider.SelfService))
				.login(account, user));
		run(view);
		assertEquals(View.VISIBLE, view.getVisibility());
		// The server counts two unread messages for this user.
		assertEquals("2", view.getText().toString());
	}

	/**
	 * Builds a new task on each call, as an AsyncTask runs only once, and waits for FINISHED,
	 * which is set after its result step has run on the main thread.
	 */
	private void run(TextView view) throws Exception {
		final UnreadMessageCountTask task = new UnreadMessageCountTask(app);
		task.setTextView(view);
		task.execute();
		TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}
}
