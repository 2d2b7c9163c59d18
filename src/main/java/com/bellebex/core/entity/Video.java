/*
 * Read-only video record from server JSON with title, description, thumbnail and stream addresses
 * and a creation date; fields the server leaves out stay null.
 */
package com.bellebex.core.entity;

import java.util.Date;

/**
 * 游戏视频
 */
public class Video extends BaseEntity {

	private static final long serialVersionUID = 4415870313695228406L;

	private String title;
	private String descr;
	private String thumbnailPictureUrl;
	private String streamUrl;
	private Date createdAt;

	public String getTitle() {
		return title;
	}

	public String getDescr() {
		return descr;
	}

	public String getThumbnailPictureUrl() {
		return thumbnailPictureUrl;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
}
