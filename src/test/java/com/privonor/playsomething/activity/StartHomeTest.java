/*
 * Exercises the splash screen's sign-in and second start, a refused login, a user-info answer with
 * a field left out, the home grid with its menu and back keys, the profile menu, the settings
 * screen and TestInterfaceTask's calls, all through Robolectric. Tests that need a login get it
 * from TestSupport.signIn, whose returned intent starts home; the others call TestSupport.server()
 * before opening a screen. Timed steps on the main thread are run by idling the main looper for
 * set spans, while task results are awaited with waitFor.
 */
package com.privonor.playsomething.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.User;
import com.bellebex.core.http.auth.Authorization;
import com.privonor.playsomething.R;
import com.privonor.playsomething.TestSupport;
import com.privonor.playsomething.common.Util;
import com.privonor.playsomething.db.AccountDao;
import com.privonor.playsomething.service.task.LoginTask;
import com.privonor.playsomething.service.task.TestInterfaceTask;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and sign in, home, the profile menu, settings and TestInterfaceTask. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

	@Test
	public void signInStoresTheAccountAndASecondStartGoesStraightHome() throws Exception {
		Intent home = TestSupport.signIn();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// AccountDao only needs a Context, here a splash activity set up for that purpose.
		List<Account> accounts = new AccountDao(Robolectric.setupActivity(SplashActivity.class)).findAll();
		assertEquals(1, accounts.size());
		assertEquals("本机玩家", accounts.get(0).getUser().getName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With an account stored, a fresh splash keeps its login button hidden.
		assertFalse(splash.findViewById(R.id.ivLogin).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		// At 1400 ms nothing has started yet, and 200 ms later home has, so the splash waits more
		// than 1400 ms and at most 1600 ms; peek leaves the intent queued for
		// getNextStartedActivity.
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void refusedLoginShowsTheServersText() throws Exception {
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Account account = new Account();
		account.setServiceProvider(ServiceProvider.Qzone);
		User user = new User();
		user.setGender(com.bellebex.core.entity.Gender.Female);
		// The account carries only a provider and the user only a gender, so the server turns the
		// login down and its text reaches a toast.
		final LoginTask task = new LoginTask(splash, account, user);
		task.execute();
		TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals("登录信息不完整", ShadowToast.getTextOfLatestToast());
		// With no account stored, findAll answers null rather than an empty list.
		assertTrue(new AccountDao(splash).findAll() == null);
	}

	@Test
	public void userInfoWithoutAFieldClosesTheLoadingDialog() throws Exception {
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.ivLogin).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the sign-in answers and the loading dialog shows
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// UserRequestListener is an inner class, hence splash.new; the answer holds only a
		// nickname, and the loading dialog must close all the same.
		splash.new UserRequestListener().onComplete(new JSONObject().put("nickname", "本机玩家"), null);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void homeWithoutAStoredAccountShowsTheAddCellAlone() throws Exception {
		TestSupport.server();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gvGame);
		// Without a stored account the grid holds only the add cell, a count of 1.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void homeShowsTheFavouritesAndOpensTheirScreens() throws Exception {
		final HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.signIn()).get();
		final GridView grid = (GridView) home.findViewById(R.id.gvGame);
		// Three cells: the two favourite games, then the add cell.
		TestSupport.waitFor(() -> grid.getChildCount() == 3);
		assertEquals("天天节奏大师", ((TextView) grid.getChildAt(0).findViewById(R.id.tvGameName)).getText().toString());
		assertEquals("天天酷跑", ((TextView) grid.getChildAt(1).findViewById(R.id.tvGameName)).getText().toString());

		// performItemClick takes the view, position and id; position 1 is the second favourite.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(GameGuideActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("com.tencent.pao", ((Game) game.getSerializableExtra("game")).getAppId());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		// The last cell, position 2, opens the add-favourite screen.
		assertEquals(AddFavoriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		shadowOf(home).clickMenuItem(R.id.menu_ab_search);
		assertEquals(SearchGameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// One second of idling lets the menu's pending steps on the main thread run before
		// isMenuShowing is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.getSlidingMenu().isMenuShowing());

		// A first back only toasts and leaves home open; a second back finishes it.
		pressBack(home);
		assertEquals(home.getString(R.string.msg_keycode_back), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		pressBack(home);
		assertTrue(home.isFinishing());
	}

	private static void pressBack(HomeActivity home) {
		// The down and up pair is what a real key press delivers.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void profileMenuShowsTheUserAndOpensItsEntries() throws Exception {
		HomeActivity home = TestSupport.start(HomeActivity.class, TestSupport.signIn()).get();
		final TextView count = (TextView) home.findViewById(R.id.tvMsgCount);
		assertEquals("本机玩家", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
		TestSupport.waitFor(() -> "2".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);

		// entries and screens are matched by index; performClick returns true only when a click
		// listener ran, so each entry must be clickable and start its own screen.
		int[] entries = { R.id.llMessages, R.id.llRecommend, R.id.llSearch, R.id.llSettings };
		Class<?>[] screens = { MessageBoxActivity.class, HotListActivity.class, SearchGameActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			assertTrue(home.findViewById(entries[i]).performClick());
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The game-guide entry starts no screen; after a second's idle the sliding menu must be
		// showing.
		home.findViewById(R.id.llMyGameGuide).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void settingsShowTheVersion() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((TextView) setting.findViewById(R.id.tvVersion)).getText().toString().contains("1.0"));
		// android.R.id.home is the action bar's home button, which must finish the settings
		// screen.
		shadowOf(setting).clickMenuItem(android.R.id.home);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void testInterfaceTaskCallsEachServiceWithTheSignedInAccount() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.signIn();
		// The splash only serves as the task's context; signIn stored the login the task works
		// with.
		final TestInterfaceTask task = new TestInterfaceTask(splash);
		task.execute();
		TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// The authorization is rebuilt from the stored login, so the checks below see the account
		// the task used.
		Authorization auth = Util.getAuthorization(splash);
		// message 23432 was marked read; the favourite added was cancelled again; one code of gift 1 went out
		assertEquals(1, ApiFactory.getAccountService(auth).getUnreadCount());
		com.bellebex.core.Paging<Game> paging = new com.bellebex.core.Paging<Game>();
		paging.moveToNext();
		assertEquals(1, ApiFactory.getGameServiceV2(auth).getFavoriteList(paging).size());
	}
}
