/*
 * Read-only set of three address strings filled from JSON; a key missing from the JSON leaves its
 * getter returning null.
 */
package com.bellebex.core.entity;

/**
 * 游戏攻略信息：广告图、官网和论坛地址
 */
public class GameGuide extends BaseEntity {

	private static final long serialVersionUID = -8893371520417296410L;

	private String adUrl;
	private String websiteUrl;
	private String bbsUrl;

	public String getAdUrl() {
		return adUrl;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public String getBbsUrl() {
		return bbsUrl;
	}
}
