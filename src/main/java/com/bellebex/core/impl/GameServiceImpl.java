/*
 * Implements GameService with GET requests to two fixed endpoints declared in this class, choosing
 * the server-side handler through the c and a parameters. None of these methods calls sign, unlike
 * the other BaseSelfService subclasses here. getGameGuide places its argument in a JSON object
 * passed to handleWrapper and returns the body as a raw string through responseHandler. The other
 * three methods add plain parameters, use responseHandlerExt and convert the body into Article or
 * Column lists with JsonEntityConverter.
 */
package com.bellebex.core.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.bellebex.core.LibException;
import com.bellebex.core.api.GameService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.util.List;

/**
 * 游戏信息接口实现类
 */
public class GameServiceImpl extends BaseSelfService implements GameService {

	/**
	 * These private constants hide any inherited API_SERVER field of the same name, so every
	 * API_SERVER reference in this class resolves to this endpoint and not to the one the other
	 * services use.
	 */
	private static final String API_SERVER = "http://games.example/index.php";
	/**
	 * Endpoint for the article, column and search calls, which all select their handler with c=api
	 * plus a different a value.
	 */
	private static final String YOUC_API_SERVER = "http://games.example/api.php";

	/**
	 * 构造函数
	 * 
	 * @param auth
	 */
	public GameServiceImpl(Authorization auth) {
		super(auth);
	}

	@Override
	public String getGameGuide(String appId) throws LibException {
		if (StringUtil.isEmpty(appId)) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.GET, API_SERVER, auth);
		httpRequestWrapper.addParameter("c", "app");
		httpRequestWrapper.addParameter("a", "app_game_guide");
		// This is the only method here that passes its argument as a JSON object through
		// handleWrapper rather than through addParameter.
		JsonObject jsonObj = new JsonObject();
		jsonObj.add("app_id", new JsonPrimitive(appId));
		handleWrapper(httpRequestWrapper, jsonObj);
		
		// This call uses responseHandler, not responseHandlerExt, and the body is returned
		// unchanged with no entity conversion.
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandler);
		
		return response;
	}

	@Override
	public List<Article> getGuideList(String appId, String catalogId)
			throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.GET, YOUC_API_SERVER, auth);
		httpRequestWrapper.addParameter("c", "api");
		httpRequestWrapper.addParameter("a", "get_article");
		httpRequestWrapper.addParameter("appId", appId);
		// catalogId is not validated, because only appId is required; it is passed to addParameter
		// exactly as given, even when it is empty or null.
		httpRequestWrapper.addParameter("catalogId", catalogId);		
		
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Article> articleList = JsonEntityConverter.createArticleList(response);
		return articleList;
	}

	@Override
	public List<Column> getColumnList(String appId)
			throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.GET, YOUC_API_SERVER, auth);
		httpRequestWrapper.addParameter("c", "api");
		httpRequestWrapper.addParameter("a", "get_item");
		httpRequestWrapper.addParameter("appId", appId);	
		
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		// The column response is converted with the same createColumnList that GuideServiceImpl
		// uses for its own column call.
		List<Column> columnList = JsonEntityConverter.createColumnList(response);
		return columnList;
	}

	@Override
	public List<Article> getSearchResult(String appId, String keyWord)
			throws LibException {
		if(StringUtil.isEmpty(appId)){
			throw new LibException(LibException.ARGUMENT_ERROR);
		}
		
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.GET, YOUC_API_SERVER, auth);
		httpRequestWrapper.addParameter("c", "api");
		httpRequestWrapper.addParameter("a", "get_search");
		httpRequestWrapper.addParameter("appId", appId);	
		// Like catalogId above, keyWord has no emptiness check; the search term is added as given
		// under the lower-case name keyword.
		httpRequestWrapper.addParameter("keyword", keyWord);	
		
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Article> articleList = JsonEntityConverter.createArticleList(response);
		return articleList;
	}

}
