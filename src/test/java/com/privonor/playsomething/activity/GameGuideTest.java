package com.privonor.playsomething.activity;

import static com.privonor.playsomething.TestSupport.start;
import static com.privonor.playsomething.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.privonor.playsomething.R;
import com.privonor.playsomething.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Add favourites, the game guide page, guide list and article, in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class GameGuideTest {

	/** Taps a row or cell as the user does; returns the intent of the screen it starts. */
	private static Intent click(Activity activity, int id, int position) {
		AdapterView<?> view = (AdapterView<?>) activity.findViewById(id);
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent).get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The game page's grid once the server's columns have come in after the videos column. */
	private static AdapterView<?> columns(Activity page) throws Exception {
		AdapterView<?> cells = (AdapterView<?>) page.findViewById(R.id.gvGrid);
		waitFor(() -> ((Column) cells.getItemAtPosition(2)).getColumnId() > 0);
		return cells;
	}

	private static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	@Test
	public void addFavoriteReachesServerAndHomeGrid() throws Exception {
		ActivityController<HomeActivity> home = start(HomeActivity.class, TestSupport.signIn());
		AdapterView<?> grid = (AdapterView<?>) home.get().findViewById(R.id.gvGame);
		waitFor(() -> grid.getCount() == 3);
		AddFavoriteActivity add = open(AddFavoriteActivity.class, click(home.get(), R.id.gvGame, 2));
		AdapterView<?> list = (AdapterView<?>) add.findViewById(R.id.xList);
		waitFor(() -> list.getCount() == 4);
		// 攻略热门按评分人数：酷跑、爱消除、节奏大师、连萌；收藏的是酷跑和节奏大师
		list.getChildAt(1).findViewById(R.id.ivCollect).performClick();
		add.findViewById(R.id.btnFavorite).performClick();
		assertEquals(3, list.getCount());
		assertEquals("天天爱消除", text(list.getChildAt(1), R.id.tvName));
		home.pause().resume();
		waitFor(() -> grid.getCount() == 4 && "天天爱消除".equals(text(grid.getChildAt(2), R.id.tvGameName)));

		list.getChildAt(1).findViewById(R.id.ivCollect).performClick();
		home.pause().resume();
		waitFor(() -> grid.getCount() == 3);
	}

	@Test
	public void gameGuidePageShowsColumnsAndOpensEachScreen() throws Exception {
		ActivityController<HomeActivity> home = start(HomeActivity.class, TestSupport.signIn());
		AdapterView<?> grid = (AdapterView<?>) home.get().findViewById(R.id.gvGame);
		waitFor(() -> grid.getCount() == 3);
		GameGuideActivity page = open(GameGuideActivity.class, click(home.get(), R.id.gvGame, 1));
		assertEquals("天天酷跑", ((TextView) page.findViewById(R.id.tvTitle)).getText());
		AdapterView<?> cells = columns(page);
		View banner = page.findViewById(R.id.llBanner);
		waitFor(() -> banner.getBackground() instanceof BitmapDrawable);
		String names = "";
		for (int i = 0; i < 6; i++) {
			names += ((Column) cells.getItemAtPosition(i)).getName() + ",";
		}
		assertEquals("游戏官网,精彩视频,角色宠物,游戏礼包,讨论区,null,", names);
		assertEquals("http://pao.guide.example/", web(open(ChromeActivity.class, click(page, R.id.gvGrid, 0))).getLastLoadedUrl());
		assertEquals("com.tencent.pao", open(VideoListActivity.class, click(page, R.id.gvGrid, 1)).getIntent().getStringExtra("appId"));
		Intent guides = click(page, R.id.gvGrid, 2);
		assertEquals(3, ((Column) guides.getSerializableExtra("Column")).getColumnId());
		open(GuideListActivity.class, guides);
		open(GiftBoxActivity.class, click(page, R.id.gvGrid, 3));
		assertEquals("http://bbs.guide.example/pao", web(open(ChromeActivity.class, click(page, R.id.gvGrid, 4))).getLastLoadedUrl());
		assertNull(click(page, R.id.gvGrid, 5));

		page.findViewById(R.id.btnPlay).performClick();
		assertEquals(page.getString(R.string.str_not_install_game), ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.ivSearch).performClick();
		open(SearchActivity.class, shadowOf(page).getNextStartedActivity());
		page.findViewById(R.id.ivCollect).performClick();
		home.pause().resume();
		waitFor(() -> grid.getCount() == 2);
	}

	@Test
	public void guideListRefreshesAndOpensArticle() throws Exception {
		TestSupport.server();
		Game game = new Game();
		game.setAppId("com.tencent.game.rhythmmaster");
		GameGuideActivity page = start(GameGuideActivity.class, new Intent().putExtra("game", game)).get();
		columns(page);
		GuideListActivity guides = open(GuideListActivity.class, click(page, R.id.gvGrid, 2));
		AdapterView<?> list = (AdapterView<?>) guides.findViewById(R.id.lvGuide);
		waitFor(() -> list.getCount() == 5); // 头部 + 3 篇 + 尾部
		assertEquals("新手入门", guides.getTitle());
		assertEquals("天天节奏大师新手必读", text(list.getChildAt(1), R.id.tvTitle));
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 300; y += 60) { // 下拉刷新
			int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 300 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
		}
		View header = list.getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		waitFor(() -> header.getLayoutParams().height == 0);
		assertEquals(5, list.getCount());

		GuideDetailActivity detail = open(GuideDetailActivity.class, click(guides, R.id.lvGuide, 2));
		ShadowWebView web = web(detail);
		assertEquals("http://rhythm.guide.example/a/2.html", web.getLastLoadedUrl());
		View bar = detail.findViewById(R.id.ivBar);
		web.getWebChromeClient().onProgressChanged(null, 30);
		assertEquals(30 * detail.findViewById(R.id.titleBar).getWidth() / 100, bar.getLayoutParams().width);
		web.getWebChromeClient().onProgressChanged(null, 100);
		assertEquals(View.GONE, bar.getVisibility());
		web.pushEntryToHistory(web.getLastLoadedUrl());
		web.pushEntryToHistory("http://rhythm.guide.example/a/9.html");
		detail.findViewById(R.id.ivBack).performClick();
		detail.findViewById(R.id.ivForward).performClick();
		detail.findViewById(R.id.ivRefresh).performClick();
		assertEquals("1 1 1", web.getGoBackInvocations() + " " + web.getGoForwardInvocations() + " " + web.getReloadInvocations());
	}

	@Test
	public void browserOpensDefaultPageAndHandsOnDownloads() throws Exception {
		ChromeActivity chrome = start(ChromeActivity.class, new Intent()).get();
		ShadowWebView web = web(chrome);
		assertEquals("http://home.example", web.getLastLoadedUrl());
		web.getDownloadListener().onDownloadStart("http://dl.example/a.apk", "", "", "", 1);
		Intent view = shadowOf(chrome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://dl.example/a.apk", view.getAction() + " " + view.getDataString());
	}
}
