/*
 * Static factory for the service implementations; each call builds a new service around the given
 * Authorization, and nothing is cached between calls. The ad and search services read the token
 * from that object at every signed request, so a token set on it later is used by them too.
 */
package com.bellebex.core;

import com.bellebex.core.api.AccountService;
import com.bellebex.core.api.AdService;
import com.bellebex.core.api.GameServiceV2;
import com.bellebex.core.api.GuideService;
import com.bellebex.core.api.SearchService;
import com.bellebex.core.http.auth.Authorization;
import com.bellebex.core.impl.AccountServiceImpl;
import com.bellebex.core.impl.AdServiceImpl;
import com.bellebex.core.impl.GameServiceV2Impl;
import com.bellebex.core.impl.GuideServiceImpl;
import com.bellebex.core.impl.SearchServiceImpl;

/**
 * 接口实例工厂
 */
public class ApiFactory {

	public static AccountService getAccountService(Authorization auth) {
		return new AccountServiceImpl(auth);
	}

	public static GameServiceV2 getGameServiceV2(Authorization auth) {
		return new GameServiceV2Impl(auth);
	}

	public static GuideService getGuideService(Authorization auth) {
		return new GuideServiceImpl(auth);
	}

	public static SearchService getSearchService(Authorization auth) {
		return new SearchServiceImpl(auth);
	}

	public static AdService getAdService(Authorization auth) {
		return new AdServiceImpl(auth);
	}
}
