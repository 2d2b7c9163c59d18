/*
 * Carousel contract; the implementation below reports network, data and server errors as
 * LibException.
 */
package com.bellebex.core.api;

import com.bellebex.core.LibException;
import com.bellebex.core.entity.Picture;

import java.util.List;

public interface AdService {
	/**
	 * 获取首页轮播广告图片列表
	 */
	public List<Picture> getCarouselList() throws LibException;
}
