/*
 * Paged search calls: each one validates its arguments and sends a signed POST for the page held
 * in Paging. It converts the JSON array and marks Paging's last page from the result size. Paging
 * is read and updated here but never advanced.
 */
package com.bellebex.core.impl;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.util.List;

/**
 * 搜索接口实现类
 */
public class SearchServiceImpl extends BaseSelfService implements SearchService {

	public SearchServiceImpl(Authorization auth) {
		super(auth);
	}

	@Override
	public List<Game> searchGameList(String keyword, Paging<Game> paging)
			throws LibException {
		// An empty keyword or a missing Paging fails locally with ARGUMENT_ERROR before any
		// request is made.
		if (StringUtil.isEmpty(keyword) || paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/search/game_list", auth);
		
		httpRequestWrapper.addParameter("keyword", keyword);
		// Sent as is: after a new Paging and one moveToNext it is 1, and a caller that skips
		// moveToNext sends 0.
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		// An empty JSON array gives an empty list, which marks the last page.
		List<Game> gameList = JsonEntityConverter.createGameList(response);
		updatePaging(gameList, paging);
		return gameList;
	}

	@Override
	public List<Article> searchArticleList(String appId, String keyword,
			Paging<Article> paging) throws LibException {
		// appId is checked as well, so both strings must be non-empty.
		if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(keyword) || paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/search/article_list", auth);
		
		httpRequestWrapper.addParameter("appId", appId);
		httpRequestWrapper.addParameter("keyword", keyword);
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Article> articleList = JsonEntityConverter.createArticleList(response);
		// The same rule as for games: fewer results than pageSize sets lastPage.
		updatePaging(articleList, paging);
		return articleList;
	}
}
