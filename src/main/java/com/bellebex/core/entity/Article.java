/*
 * Read-only article record filled by Gson; with no setters, its fields come only from JSON or Java
 * deserialization.
 */
package com.bellebex.core.entity;

import java.util.Date;

/**
 * 攻略文章：网页地址，或随应用打包的本地页面 html
 */
public class Article extends BaseEntity {

	private static final long serialVersionUID = 6196203841519372263L;

	private String title;
	private String url;
	private String html;
	private Date createdAt;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getHtml() {
		return html;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
}
