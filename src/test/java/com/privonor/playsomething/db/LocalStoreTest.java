/*
 * Saves accounts, favourite games and columns through AccountDao, GameFavoriteDao and ColumnDao on
 * Robolectric's application context and reads them back. The checks are that saving the same thing
 * again updates it instead of adding a row, that favourites come back in list order for their own
 * account only, and that columns are found by app id.
 */
package com.privonor.playsomething.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.User;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void accountSavedAsLoginTaskDoesReadsBackWithItsUser() {
		User user = new User();
		user.setUserId("openid-1");
		user.setServiceProvider(ServiceProvider.Qzone);
		user.setName("小明");
		user.setProfileImageUrl("http://img.example/1.png");
		user.setGender(Gender.Female);
		Account account = new Account();
		account.setAccountId(42);
		account.setAccessToken("token");
		account.setServiceProvider(ServiceProvider.Qzone);
		account.setUser(user);

		// save returns the account it stored, which must keep the id set before saving.
		Account saved = new AccountDao(context).save(account);
		// a second login of the same user keeps one row
		new AccountDao(context).save(account);

		// Every DAO here is created afresh, so reads come from the store and not from an object
		// held in memory.
		List<Account> accounts = new AccountDao(context).findAll();
		assertEquals(1, accounts.size());
		Account read = accounts.get(0);
		assertEquals(42, saved.getAccountId());
		assertEquals(42, read.getAccountId());
		assertEquals("token", read.getAccessToken());
		assertEquals("小明", read.getUser().getName());
		assertEquals("http://img.example/1.png", read.getUser().getProfileImageUrl());
		assertEquals(Gender.Female, read.getUser().getGender());
		assertEquals(ServiceProvider.Qzone, read.getUser().getServiceProvider());

		// read back, changed and saved again, it stays one row with the change
		read.setAccessToken("token2");
		// The copy read back is saved with a new token, and the stored row must change rather than
		// gain a second one.
		new AccountDao(context).save(read);
		accounts = new AccountDao(context).findAll();
		assertEquals(1, accounts.size());
		assertEquals("token2", accounts.get(0).getAccessToken());
	}

	@Test
	public void favoritesComeBackInOrderPerAccount() {
		GameFavoriteDao dao = new GameFavoriteDao(context);
		dao.saveFavoriteList(1, Arrays.asList(game("b"), game("a"), game("c")));
		// The second list replaces the first for account 1, so b is gone and c comes before a, as
		// given.
		dao.saveFavoriteList(1, Arrays.asList(game("c"), game("a")));

		List<Game> list = dao.findByAccount(1);
		assertEquals(2, list.size());
		assertEquals("c", list.get(0).getAppId());
		assertEquals("name a", list.get(1).getAppName());
		// An account with no favourites gets an empty list.
		assertTrue(dao.findByAccount(2).isEmpty());
	}

	@Test
	public void columnsAreKeptPerApp() {
		ColumnDao dao = new ColumnDao(context);
		Column column = new Column();
		column.setColumnId(7);
		column.setAppId("a");
		column.setName("新手入门");
		dao.save(column);
		column.setName("进阶");
		// Saving column 7 again with a new name updates it, and save returns the stored column.
		assertEquals("进阶", dao.save(column).getName());
		assertEquals(1, dao.findByAppId("a").size());
		// An app with no columns gives null rather than an empty list.
		assertEquals(null, dao.findByAppId("b"));
	}

	/**
	 * Builds a favourite whose name derives from its id, so "a" gives "name a".
	 */
	private static Game game(String appId) {
		Game game = new Game();
		game.setAppId(appId);
		game.setAppName("name " + appId);
		game.setIsFavorite(true);
		return game;
	}
}
