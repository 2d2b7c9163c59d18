/*
 * Mutable credential holder. Services keep a reference to it and sign reads the token at each
 * request, so a token set later applies to later requests.
 */
package com.bellebex.core.http.auth;

import com.bellebex.core.ServiceProvider;

/**
 * 调用接口的身份：服务提供者和登录后保存的 access token（格式为 帐号ID_token）。
 */
public class Authorization {
	private ServiceProvider serviceProvider;
	private String accessToken;

	public Authorization(ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
