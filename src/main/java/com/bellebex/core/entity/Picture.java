/*
 * Single-field record holding one image address, read from JSON arrays.
 */
package com.bellebex.core.entity;

/**
 * 广告图片
 */
public class Picture extends BaseEntity {

	private static final long serialVersionUID = -609253180212746052L;

	private String pictureUrl;

	public String getPictureUrl() {
		return pictureUrl;
	}
}
