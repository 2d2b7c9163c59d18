/*
 * Contract for looking up game guide content by a String appId: guide text, columns, the articles
 * in a column and search results. Every method may throw LibException.
 */
package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;

import java.util.List;

public interface GameService {
	public String getGameGuide(String appId) throws LibException;
	
	public List<Column> getColumnList(String appId) throws LibException;
	
	public List<Article> getGuideList(String appId, String columnId) throws LibException;
	
	public List<Article> getSearchResult(String appId, String condition) throws LibException;
	
}
