/*
 * Implements the second version of the game calls: game details, guides, favorites, gifts and hot
 * lists, each as a signed POST to a path under the inherited API_SERVER. Every method validates
 * its arguments first and throws LibException with ARGUMENT_ERROR when they fail. It then adds
 * parameters, calls sign, runs the request with responseHandlerExt and converts the body with
 * JsonEntityConverter. Every list method takes the caller's Paging, sends its pageIndex and
 * pageSize, and afterwards passes the same Paging to updatePaging with the resulting list.
 * addFavorite and cancelFavorite return the Game parsed from the response.
 */
package com.bellebex.core.impl;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.GameGuide;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.GiftCode;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.util.List;

public class GameServiceV2Impl extends BaseSelfService implements
		GameServiceV2 {
	
	public GameServiceV2Impl(Authorization auth) {
		super(auth);
	}

	@Override
	public Game getGame(String appId) throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		// A single appId is sent to this path and the response is converted into one Game, not a
		// list.
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/game_list", auth);
		
		httpRequestWrapper.addParameter("appId", appId);	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		Game game =  JsonEntityConverter.createGame(response);
		return game;
	}

	@Override
	public GameGuide getGameGuide(String appId) throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		// The request has the same shape as in getGame; only the path differs, and the body is
		// converted into a GameGuide.
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/guide_info_list", auth);
		
		httpRequestWrapper.addParameter("appId", appId);	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		GameGuide gameGuide =  JsonEntityConverter.createGameGuide(response);
		return gameGuide;
	}

	@Override
	public List<Game> getFavoriteList(Paging<Game> paging) throws LibException {
		// This check comes before the request is built because pageIndex and pageSize are read
		// from paging when the parameters are added.
		if (paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/favorite_list", auth);
		
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());	
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Game> gameList =  JsonEntityConverter.createGameList(response);
		// If execute or the conversion throws, updatePaging is never reached, so this method
		// leaves the caller's Paging untouched on failure.
		updatePaging(gameList, paging);
		
		return gameList;
	}

	@Override
	public Game addFavorite(String appId) throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/favorite_add", auth);
		
		// addFavorite and cancelFavorite send the same parameters; only the path decides whether
		// the game is added or removed.
		httpRequestWrapper.addParameter("appId", appId);	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		Game game = JsonEntityConverter.createGame(response);
		return game;
	}

	@Override
	public Game cancelFavorite(String appId) throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/favorite_cancel", auth);
		
		httpRequestWrapper.addParameter("appId", appId);	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		Game game = JsonEntityConverter.createGame(response);
		return game;
	}

	@Override
	public List<Gift> getGiftList(String appId, Paging<Gift> paging)
			throws LibException {
		// Both values are required. The || short-circuits, so an empty appId throws without paging
		// being looked at.
		if(StringUtil.isEmpty(appId) || paging == null){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/gift_list", auth);

		httpRequestWrapper.addParameter("appId", appId);	
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());	
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Gift> giftList =  JsonEntityConverter.createGiftList(response);
		updatePaging(giftList, paging);
		return giftList;
	}

	@Override
	public GiftCode getGiftCode(Long giftId) throws LibException {
		// The null test must come first, because it short-circuits before giftId is unboxed for
		// the comparison, and unboxing null would throw NullPointerException. Zero passes the
		// check: 0L is sent, while -1L is rejected.
		if(giftId == null || giftId < 0L){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/gift_get", auth);

		httpRequestWrapper.addParameter("giftId", giftId);	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		// The gift id goes out as its own giftId parameter, with no appId, and the body is
		// converted into a single GiftCode.
		GiftCode giftCode =  JsonEntityConverter.createGiftCode(response);
		return giftCode;
	}

	@Override
	public List<Game> getHotGameList(String range, Paging<Game> paging)
			throws LibException {
		// range is only checked for emptiness; its value is not limited here and is sent as given.
		if(StringUtil.isEmpty(range) || paging == null){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/game_hot_list", auth);

		httpRequestWrapper.addParameter("range", range);	
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());	
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Game> gameList =  JsonEntityConverter.createGameList(response);
		updatePaging(gameList, paging);
		return gameList;
	}

	@Override
	public List<Game> getHotGameGuideList(Paging<Game> paging)
			throws LibException {
		if(paging == null){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/game_guide_hot_list", auth);
		
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());	
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());	
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		// Although this is the guide hot list, the body is converted with createGameList, so each
		// item is a Game, matching the return type.
		List<Game> gameList =  JsonEntityConverter.createGameList(response);
		updatePaging(gameList, paging);
		return gameList;
	}

}
