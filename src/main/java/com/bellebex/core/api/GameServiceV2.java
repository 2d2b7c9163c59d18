package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.Paging;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.GameGuide;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.GiftCode;

import java.util.List;

/**
 * Games, guides, favorites and gift lists are keyed by a string app id, but getGiftCode takes the
 * numeric Long gift id carried by a Gift. addFavorite and cancelFavorite both return a Game rather
 * than void. Each list method takes a Paging typed to the entity it returns.
 */
public interface GameServiceV2 {
	
	/**
	 * 获取游戏信息
	 * @param appId
	 * @return
	 * @throws LibException
	 */
	public Game getGame(String appId) throws LibException;
	
	/**
	 * 获取游戏攻略信息
	 * @param appId
	 * @return
	 * @throws LibException
	 */
	public GameGuide getGameGuide(String appId) throws LibException;
	
	/**
	 * 获取Hot Game By Category信息列表
	 * @param category
	 * @param paging
	 * @return
	 * @throws LibException
	 */
	public List<Game> getHotGameList(String category, Paging<Game> paging) throws LibException;
	
	/**
	 * 获取Hot Game Guide信息列表
	 * @param paging
	 * @return
	 * @throws LibException
	 */
	public List<Game> getHotGameGuideList(Paging<Game> paging) throws LibException;
	
	/**
	 * 收藏游戏
	 * @param appId
	 * @throws LibException
	 */
	public Game addFavorite(String appId) throws LibException;   
	
	/**
	 * 取消收藏游戏
	 * @param appId
	 * @throws LibException
	 */
	public Game cancelFavorite(String appId) throws LibException;  
	
	/**
	 * 获取游戏收藏信息列表
	 * @param paging
	 * @return
	 * @throws LibException
	 */
	public List<Game> getFavoriteList(Paging<Game> paging) throws LibException;   
	
	/**
	 * 获取游戏Game Pack相关的礼包信息列表
	 * @param appId
	 * @param paging
	 * @return
	 * @throws LibException
	 */
	public List<Gift> getGiftList(String appId, Paging<Gift> paging) throws LibException;  
	
	/**
	 * 获取游戏卡密信息
	 * @param giftId
	 * @return
	 * @throws LibException
	 */
	public GiftCode getGiftCode(Long giftId) throws LibException;
}
