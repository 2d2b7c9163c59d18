/*
 * Implements GuideService: the column list of an app, the article list of one column and the video
 * list of an app, each as a signed POST under the inherited API_SERVER. Arguments are checked
 * first, and LibException with ARGUMENT_ERROR is thrown when appId is empty or paging is null.
 * Parameters are then added, sign is called and the request runs with responseHandlerExt. Bodies
 * are converted with JsonEntityConverter, and both paged methods pass the caller's Paging and the
 * new list to updatePaging.
 */
package com.bellebex.core.impl;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Video;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.util.StringUtil;

import java.util.List;

/**
 * 攻略信息接口实现类
 */
public class GuideServiceImpl extends BaseSelfService implements GuideService {

	/**
	 * 构造函数
	 * 
	 * @param auth
	 */
	public GuideServiceImpl(Authorization auth) {
		super(auth);
	}

	@Override
	public List<Column> getColumnList(String appId) throws LibException {
		if (StringUtil.isEmpty(appId)) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/columns", auth);

		// Unlike the column call in GameServiceImpl, this one is a signed POST to the shared
		// API_SERVER.
		httpRequestWrapper.addParameter("appId", appId);
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);

		List<Column> columnList = JsonEntityConverter.createColumnList(response);
		return columnList;
	}

	@Override
	public List<Article> getGuideList(String appId, int columnId,
			Paging<Article> paging) throws LibException {
		if (StringUtil.isEmpty(appId) || paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/articles", auth);

		httpRequestWrapper.addParameter("appId", appId);
		// columnId is a primitive int, so it cannot be null, and no range check is made: any
		// value, including 0 or a negative number, is sent as given.
		httpRequestWrapper.addParameter("columnId", columnId);
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());
		
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);

		List<Article> articleList = JsonEntityConverter.createArticleList(response);
		// updatePaging receives the caller's Paging only after the response has been converted; an
		// exception from execute or the conversion skips it.
		updatePaging(articleList, paging);
		return articleList;
	}

	@Override
	public List<Video> getVideoList(String appId, Paging<Video> paging)
			throws LibException {
		if (StringUtil.isEmpty(appId) || paging == null) {
			throw new LibException(LibException.ARGUMENT_ERROR);
		}

		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/game/video_list", auth);

		httpRequestWrapper.addParameter("appId", appId);
		httpRequestWrapper.addParameter("pageIndex", paging.getPageIndex());
		httpRequestWrapper.addParameter("pageSize", paging.getPageSize());
		
		// sign is called only after the last addParameter call, the same order every method in
		// this class follows.
		sign(httpRequestWrapper);

		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);

		List<Video> videoList = JsonEntityConverter.createVideoList(response);
		// The video list is handed to updatePaging in the same way as the article list in
		// getGuideList.
		updatePaging(videoList, paging);

		return videoList;
	}

}
