package com.bellebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.User;
import com.privonor.playsomething.R;
import com.privonor.playsomething.activity.HomeActivity;
import com.privonor.playsomething.activity.ProfileMenuFragment;
import com.privonor.playsomething.db.AccountDao;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingFragmentActivityExTest {

	@Test
	public void toggleExOpensTheProfileMenuAndClosesIt() {
		// 首页只对已登录的用户打开
		User user = new User();
		user.setUserId("openid-1");
		user.setName("小明");
		user.setServiceProvider(ServiceProvider.Qzone);
		user.setGender(Gender.Male);
		Account account = new Account();
		account.setAccountId(1);
		account.setAccessToken("token");
		account.setServiceProvider(ServiceProvider.Qzone);
		account.setUser(user);
		new AccountDao(RuntimeEnvironment.getApplication()).save(account);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View menu = home.findViewById(R.id.flMenu);
		View content = home.findViewById(R.id.content_frame);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flMenu) instanceof ProfileMenuFragment);
		assertFalse(menu.isShown());

		home.toggleEx();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.getSlidingMenu().isMenuShowing());
		assertTrue(menu.isShown());
		// 内容滑开后只露出屏宽的三分之一
		int width = content.getWidth();
		assertEquals(width - width / 3, content.getTranslationX(), 1f);

		home.toggleEx();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertFalse(menu.isShown());
		assertEquals(0f, content.getTranslationX(), 0f);
	}
}
