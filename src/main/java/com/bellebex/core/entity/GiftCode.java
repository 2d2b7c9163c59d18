/*
 * Read-only code and status pair from server JSON; status stays 0 when its key is absent.
 */
package com.bellebex.core.entity;

/**
 * 领取到的礼包卡密，status 为 1 表示已领取
 */
public class GiftCode extends BaseEntity {

	private static final long serialVersionUID = 1930561046527360741L;

	private String giftCode;
	private int status;

	public String getGiftCode() {
		return giftCode;
	}

	public int getStatus() {
		return status;
	}
}
