/*
 * Contract for one game's guide content, selected by appId: the columns that group its guides, the
 * guide articles in a numbered column, and its videos. The article and video lists take a Paging
 * argument, and every call may throw LibException.
 */
package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Column;
import com.bellebex.core.entity.Video;

import java.util.List;

public interface GuideService {
	/* 
	 * 获取栏目信息列表。
	         应用场景：用于对攻略信息的一级分类。
	 */
	public List<Column> getColumnList(String appId) throws LibException;
	
	/*
	 * 获取攻略信息列表。
                                  应用场景：每一个栏目跳转到指定页面后，需要展示该栏目下的攻略信息。
	 */
	public List<Article> getGuideList(String appId, int columnId, Paging<Article> paging) throws LibException;
	
	/*
	 * 获取视频信息列表
                                 应用场景：游戏的视频是攻略信息的一部分，单独出一个栏目，这里单独做一个接口。
	 */
	public List<Video> getVideoList(String appId, Paging<Video> paging) throws LibException;
}
