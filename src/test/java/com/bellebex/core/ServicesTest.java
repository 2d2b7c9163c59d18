package com.bellebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bellebex.core.api.AccountService;
import com.bellebex.core.api.GameService;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.Message;
import com.bellebex.core.entity.Picture;
import com.bellebex.core.entity.User;
import com.bellebex.core.entity.Video;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.impl.GameServiceImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import apiserver.ApiServer;

/**
 * The client library against the API server replacement, reached through the proxy properties.
 */
public class ServicesTest {
	private static final String RHYTHM = "com.tencent.game.rhythmmaster";
	private static ApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Signs in as LoginTask does, with a fresh authorization. */
	private static Account login(String openId) throws LibException {
		Account account = new Account();
		account.setServiceProvider(ServiceProvider.Qzone);
		User user = new User();
		user.setUserId(openId);
		user.setGender(Gender.Male);
		return ApiFactory.getAccountService(new Authorization(ServiceProvider.SelfService)).login(account, user);
	}

	/** The authorization the app builds from the stored login (Util). */
	private static Authorization auth(Account account) {
		Authorization auth = new Authorization(ServiceProvider.SelfService);
		auth.setAccessToken(account.getAccountId() + "_" + account.getAccessToken());
		return auth;
	}

	private static <T> Paging<T> firstPage(int pageSize) {
		Paging<T> paging = new Paging<T>();
		paging.setPageSize(pageSize);
		paging.moveToNext();
		return paging;
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void accountLogsInAgainAndMarksMessagesRead() throws Exception {
		Account account = login("openid-account");
		assertEquals(account.getAccountId(), login("openid-account").getAccountId());
		assertEquals(ServiceProvider.Qzone.getSpNo(), account.getServiceProviderNo());

		AccountService service = ApiFactory.getAccountService(auth(account));
		List<Message> messages = service.getMessageList(firstPage(20));
		assertEquals(3, messages.size());
		assertEquals("系统消息", messages.get(0).getSendPassport().getName());
		assertEquals(1389484800000L, messages.get(0).getCreatedAt().getTime());
		assertEquals(2, service.getUnreadCount());
		assertTrue(service.setReaded("23432").isReaded());
		assertEquals(1, service.getUnreadCount());
	}

	@Test
	public void gameServiceKeepsFavouritesAndHandsOutGiftCodes() throws Exception {
		GameServiceV2 service = ApiFactory.getGameServiceV2(auth(login("openid-game")));
		Game added = service.addFavorite("com.tencent.feiche");
		assertTrue(added.isFavorite());
		assertTrue(service.getFavoriteList(ServicesTest.<Game>firstPage(20)).contains(added));
		// equal entities hash alike: a game known by its app id alone, a gift by its two ids alone
		Game byId = new Game();
		byId.setAppId("com.tencent.feiche");
		assertTrue(new HashSet<Game>(service.getFavoriteList(ServicesTest.<Game>firstPage(20))).contains(byId));
		assertTrue(service.getGame("com.tencent.feiche").isFavorite());
		assertFalse(service.cancelFavorite("com.tencent.feiche").isFavorite());
		assertFalse(service.getFavoriteList(ServicesTest.<Game>firstPage(20)).contains(added));

		Gift gift = service.getGiftList(RHYTHM, ServicesTest.<Gift>firstPage(20)).get(0);
		Gift byIds = new Gift();
		byIds.setGiftId(gift.getGiftId());
		byIds.setAppId(RHYTHM);
		assertTrue(new HashSet<Gift>(service.getGiftList(RHYTHM, ServicesTest.<Gift>firstPage(20))).contains(byIds));
		assertNotEquals(service.getGiftCode(gift.getGiftId()).getGiftCode(),
				service.getGiftCode(gift.getGiftId()).getGiftCode());
		assertEquals(gift.getGiftRemainCount() - 2,
				service.getGiftList(RHYTHM, ServicesTest.<Gift>firstPage(20)).get(0).getGiftRemainCount());
	}

	@Test
	public void hotListsOrderByRangeAndDownloadsComeFromTheServer() throws Exception {
		GameServiceV2 service = ApiFactory.getGameServiceV2(auth(login("openid-hot")));
		assertEquals("com.tencent.pao", service.getHotGameList("all", ServicesTest.<Game>firstPage(20)).get(0).getAppId());
		assertEquals("com.tencent.feiche", service.getHotGameList("month", ServicesTest.<Game>firstPage(20)).get(0).getAppId());
		assertEquals("com.tencent.xuandou", service.getHotGameList("daily", ServicesTest.<Game>firstPage(20)).get(0).getAppId());
		assertEquals(4, service.getHotGameGuideList(ServicesTest.<Game>firstPage(20)).size());
		assertEquals("http://bbs.guide.example/rhythm", service.getGameGuide(RHYTHM).getBbsUrl());

		String url = service.getGame(RHYTHM).getDownloadUrl();
		assertEquals("http://127.0.0.1:" + server.getPort() + "/apk/rhythmmaster.apk", url);
		assertEquals("PK", new String(fetch(url), 0, 2, "US-ASCII"));
	}

	@Test
	public void guideServiceNeedsNoAccount() throws Exception {
		GuideService service = ApiFactory.getGuideService(new Authorization(ServiceProvider.SelfService));
		List<Column> columns = service.getColumnList(RHYTHM);
		assertEquals(2, columns.size());
		List<Article> articles = service.getGuideList(RHYTHM, columns.get(1).getColumnId(),
				ServicesTest.<Article>firstPage(100));
		assertEquals("天天满分：长按与滑动", articles.get(0).getTitle());
		List<Video> videos = service.getVideoList(RHYTHM, ServicesTest.<Video>firstPage(20));
		assertEquals(2, videos.size());
	}

	@Test
	public void guideListPagesThroughAColumn() throws Exception {
		GuideService service = ApiFactory.getGuideService(new Authorization(ServiceProvider.SelfService));
		Paging<Article> paging = firstPage(1);
		List<Article> first = service.getGuideList(RHYTHM, 1, paging);
		paging.moveToNext();
		List<Article> second = service.getGuideList(RHYTHM, 1, paging);
		assertEquals(1, first.size());
		assertEquals("天天节奏大师新手必读", first.get(0).getTitle());
		assertEquals(1, second.size());
		assertEquals("判定线与按键节奏", second.get(0).getTitle());
	}

	@Test
	public void searchPagesOnToTheLastPage() throws Exception {
		SearchService service = ApiFactory.getSearchService(auth(login("openid-search")));
		Paging<Game> paging = firstPage(6);
		assertEquals(6, service.searchGameList("天天", paging).size());
		assertFalse(paging.isLastPage());
		paging.moveToNext();
		assertEquals(5, service.searchGameList("天天", paging).size());
		assertTrue(paging.isLastPage());

		List<Article> articles = ApiFactory.getSearchService(new Authorization(ServiceProvider.SelfService))
				.searchArticleList(RHYTHM, "天天", ServicesTest.<Article>firstPage(100));
		assertEquals(2, articles.size());
	}

	@Test
	public void adServiceListsServedCarouselPictures() throws Exception {
		List<Picture> pictures = ApiFactory.getAdService(new Authorization(ServiceProvider.SelfService)).getCarouselList();
		assertEquals(3, pictures.size());
		assertEquals("PNG", new String(fetch(pictures.get(0).getPictureUrl()), 1, 3, "US-ASCII"));
	}

	@Test
	public void oldGameServiceReadsTheGamesHost() throws Exception {
		GameService service = new GameServiceImpl(new Authorization(ServiceProvider.SelfService));
		assertTrue(service.getGameGuide(RHYTHM).contains("http://rhythm.guide.example/"));
		List<Column> columns = service.getColumnList(RHYTHM);
		assertEquals(3, service.getGuideList(RHYTHM, String.valueOf(columns.get(0).getColumnId())).size());
		assertEquals(2, service.getSearchResult(RHYTHM, "天天").size());
	}

	@Test
	public void signedCallWithoutTokenIsRefused() {
		try {
			ApiFactory.getGameServiceV2(new Authorization(ServiceProvider.SelfService))
					.getFavoriteList(ServicesTest.<Game>firstPage(20));
			fail();
		} catch (LibException e) {
			assertEquals("请先登录", e.getErrorDescr());
		}
	}

	@Test
	public void errorAnswerBecomesLibExceptionWithTheServersText() throws Exception {
		GameServiceV2 service = ApiFactory.getGameServiceV2(auth(login("openid-gift")));
		try {
			service.getGiftCode(2L);
			fail();
		} catch (LibException e) {
			assertEquals(410, e.getErrorCode());
			assertEquals("礼包已领完", e.getErrorDescr());
		}
	}

	@Test
	public void missingArgumentIsRefusedWithCode3() {
		try {
			ApiFactory.getGameServiceV2(null).getGame("");
			fail();
		} catch (LibException e) {
			assertEquals(3, e.getErrorCode());
		}
	}
}
