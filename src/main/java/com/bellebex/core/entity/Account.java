/*
 * Serializable account record, filled from server JSON by field name except serviceProvider, which
 * arrives as a number and is set separately. The provider can be read back only as its number, and
 * the user ID comes from the nested User.
 */
package com.bellebex.core.entity;

import com.bellebex.core.ServiceProvider;

import java.util.Date;

/**
 * 登录帐号。serviceProvider 以编号保存（getServiceProviderNo），用户 ID 取自所属的 user。
 */
public class Account extends BaseEntity {

	private static final long serialVersionUID = -3489920751826150113L;

	private long accountId;
	private int authVersion;
	private String accessToken;
	private String accessSecret;
	private Date tokenExpiredAt;
	private Date createdAt;
	private String appKey;
	private String appSecret;
	private ServiceProvider serviceProvider;
	private User user;

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public int getAuthVersion() {
		return authVersion;
	}

	public void setAuthVersion(int authVersion) {
		this.authVersion = authVersion;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}

	public Date getTokenExpiredAt() {
		return tokenExpiredAt;
	}

	public void setTokenExpiredAt(Date tokenExpiredAt) {
		this.tokenExpiredAt = tokenExpiredAt;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	/**
	 * createAccount removes the provider from the JSON before Gson fills the other fields, so this
	 * setter is what sets it. An unknown number sets null.
	 */
	public void setServiceProvider(ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Requires a non-null serviceProvider.
	 */
	public int getServiceProviderNo() {
		return serviceProvider.getSpNo();
	}

	public String getUserId() {
		// Returns null when no user is attached, instead of failing.
		return user == null ? null : user.getUserId();
	}
}
