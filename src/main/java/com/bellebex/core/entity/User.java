/*
 * Mutable user record with provider, gender and profile fields; Account holds one and takes its
 * user ID from it. Unlike Account, this class keeps the provider as a plain enum field with a
 * getter and a setter.
 */
package com.bellebex.core.entity;

import com.bellebex.core.ServiceProvider;

import java.util.Date;

/**
 * 服务提供者（如 QQ）的用户
 */
public class User extends BaseEntity {

	private static final long serialVersionUID = 7350264151098725840L;

	/**
	 * Kept as a string, which Account.getUserId passes through unchanged.
	 */
	private String userId;
	private String name;
	private String screenName;
	private String profileImageUrl;
	private Gender gender;
	/**
	 * createAccount removes only the top-level provider, so inside an Account's JSON this field
	 * goes through Gson's default enum binding by name.
	 */
	private ServiceProvider serviceProvider;
	private Date createdAt;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public ServiceProvider getServiceProvider() {
		return serviceProvider;
	}

	public void setServiceProvider(ServiceProvider serviceProvider) {
		this.serviceProvider = serviceProvider;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}
}
