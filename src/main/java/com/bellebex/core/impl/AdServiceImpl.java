/*
 * Fetches the carousel pictures with one signed POST that has no parameters of its own.
 * responseHandlerExt maps server errors, and the JSON array is converted to Picture entities.
 */
package com.bellebex.core.impl;

import com.bellebex.core.LibException;
import com.bellebex.core.api.AdService;
import com.bellebex.core.entity.Picture;
import com.bellebex.core.http.HttpMethod;
import com.bellebex.core.http.HttpRequestHelper;
import com.bellebex.core.http.HttpRequestWrapper;
import com.bellebex.core.http.auth.Authorization;

import java.util.List;

/**
 * 广告信息接口实现类
 */
public class AdServiceImpl extends BaseSelfService implements AdService {

	public AdServiceImpl(Authorization auth) {
		super(auth);
	}

	@Override
	public List<Picture> getCarouselList() throws LibException {
		HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(
				HttpMethod.POST, API_SERVER + "/ad/carousel_list", auth);
		
		// With no other parameters, the signed text holds only accessToken when a token is set,
		// and nothing otherwise.
		sign(httpRequestWrapper);
		String response = HttpRequestHelper.execute(httpRequestWrapper,
				responseHandlerExt);
		
		List<Picture> pictureList = JsonEntityConverter.createPictureList(response);
		return pictureList;
	}
}
