/*
 * Calls a fixed series of account, game, guide, search and ad service requests with the user's
 * authorization, in that order, and logs a few of the results. Everything else returned is
 * discarded. All calls share one try, so the first LibException stops the rest and is logged.
 * Besides reads, the series marks a fixed message id as read and adds a favorite, then cancels it.
 */
package com.privonor.playsomething.service.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.bellebex.core.ApiFactory;
import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.AccountService;
import com.bellebex.core.api.AdService;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.Message;
import com.bellebex.core.entity.Video;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.ListUtil;
import com.privonor.playsomething.common.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestInterfaceTask extends AsyncTask<Void, Void, Void> {
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Activity mContext;
	
	public TestInterfaceTask(Activity context) {
		mContext = context;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		 Authorization auth = Util.getAuthorization(mContext);
		 
		 //接下来的工作是测试这些接口调用的正确性
		 AccountService accountService = ApiFactory.getAccountService(auth);
		 GameServiceV2 gameService = ApiFactory.getGameServiceV2(auth);
		 GuideService guideService = ApiFactory.getGuideService(auth);
		 SearchService searchService = ApiFactory.getSearchService(auth);
		 AdService adService = ApiFactory.getAdService(auth);
		 
		 try {
			testAccountService(accountService);
			testGameService(gameService);
			testGuideService(guideService);
			testSearchService(searchService);
			testAdService(adService);
		} catch (LibException e) {
			logger.error("error", e);
		}
		return null;
	}
	
	/**
	 * Fetches the first message page and logs it, then reads the unread count, whose result is not
	 * kept.
	 */
	private void testAccountService(AccountService accountService) throws LibException {
		Paging<Message> paging = new Paging<Message>();
		paging.moveToNext();
		List<Message> messageList = accountService.getMessageList(paging);
		logger.debug("result {}", messageList);
		accountService.getUnreadCount();
		// The message id is a fixed literal, not one taken from the list just fetched.
		accountService.setReaded("23432");
	}
	
	private void testGameService(GameServiceV2 gameService) throws LibException {
		gameService.getGame("com.tencent.game.rhythmmaster");
		gameService.getGameGuide("com.tencent.game.rhythmmaster");
		Paging<Game> paging = new Paging<Game>();
		paging.moveToNext();	
		gameService.getFavoriteList(paging);
		// The game returned by addFavorite supplies the app id passed to cancelFavorite, so the
		// favorite added here is removed again.
		Game game = gameService.addFavorite("com.tencent.game.rhythmmaster");
		gameService.cancelFavorite(game.getAppId());
		// Gift paging is separate from the game paging, and each is advanced once before its
		// request.
		Paging<Gift> giftPaging = new Paging<Gift>();
		giftPaging.moveToNext();
		List<Gift> giftList = gameService.getGiftList("com.tencent.game.rhythmmaster", giftPaging);
		// A code is asked for only when the game has a gift.
		if (ListUtil.isNotEmpty(giftList)) {
			gameService.getGiftCode(giftList.get(0).getGiftId());
		}
	}
	
	private void testGuideService(GuideService guideService) throws LibException {
		Paging<Video> paging = new Paging<Video>();
		paging.moveToNext();
		guideService.getVideoList("com.tencent.game.rhythmmaster", paging);
	}
	
	private void testSearchService(SearchService searchService) throws LibException {
		Paging<Game> paging = new Paging<Game>();
		paging.moveToNext();
		// The same fixed keyword is used for the game search and for the article search within one
		// fixed app id.
		List<Game> gameList = searchService.searchGameList("天天", paging);
		logger.debug("result {}", gameList);
		Paging<Article> articlePaging = new Paging<Article>();
		articlePaging.moveToNext();
		List<Article> articleList = searchService.searchArticleList("com.tencent.game.rhythmmaster", "天天", articlePaging);
		logger.debug("result {}", articleList);
	}
	
	private void testAdService(AdService adService) throws LibException {
		// This call is last in the series, so it runs only if every earlier call succeeded.
		adService.getCarouselList();
	}

}
