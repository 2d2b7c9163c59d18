/*
 * Paged search contracts. In the implementation, each call reads the page from the given Paging
 * and marks its lastPage, so one Paging follows one query.
 */
package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;

import java.util.List;

public interface SearchService {
	/**
	 * 按关键字搜索游戏（分页）
	 */
	public List<Game> searchGameList(String keyword, Paging<Game> paging) throws LibException;

	/**
	 * 按关键字搜索某个游戏的攻略（分页）
	 */
	public List<Article> searchArticleList(String appId, String keyword, Paging<Article> paging) throws LibException;
}
