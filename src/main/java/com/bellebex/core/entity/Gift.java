/*
 * Holds one gift pack offered for a game as a mutable bean: its ids and types, its text, picture
 * and download links, an availability window, and total and remaining counts. Equality and hashing
 * use giftId and appId together, so two gifts match only when both fields are set and both are
 * equal.
 */
package com.bellebex.core.entity;

import com.bellebex.core.util.HashCodeHelper;

import java.util.Date;

public class Gift extends BaseEntity {

	private static final long serialVersionUID = -1500439315196614167L;
	
	/**
	 * A boxed Long, so it can be null, and equals then treats this gift as unequal to every other
	 * object.
	 */
	private Long giftId;
	private String appId;
	private int gameType;
	private int giftType;
	private String title;
	private String descr;
	private String thumbnailPictureUrl;
	private Date startedAt;
	private Date endedAt;
	private int giftCount;
	private int giftRemainCount;
	private String downloadUrl;
	
    public Gift() {
		
	}

	public Long getGiftId() {
		return giftId;
	}

	public void setGiftId(Long giftId) {
		this.giftId = giftId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public int getGiftType() {
		return giftType;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getThumbnailPictureUrl() {
		return thumbnailPictureUrl;
	}

	public void setThumbnailPictureUrl(String thumbnailPictureUrl) {
		this.thumbnailPictureUrl = thumbnailPictureUrl;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes this Gift's
	 * start time.
	 */
	public Date getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(Date startedAt) {
		this.startedAt = startedAt;
	}

	public Date getEndedAt() {
		return endedAt;
	}

	public void setEndedAt(Date endedAt) {
		this.endedAt = endedAt;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getGiftRemainCount() {
		return giftRemainCount;
	}

	public void setGiftRemainCount(int giftRemainCount) {
		this.giftRemainCount = giftRemainCount;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Gift obj = (Gift) o;

		// Only this object's fields are checked for null; a null field on the other gift just
		// fails the equals test below.
		if (giftId == null || this.appId == null) {
			return false;
		}

		if (!this.giftId.equals(obj.getGiftId())
				|| !this.appId.equals(obj.getAppId())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		HashCodeHelper hashHelper = HashCodeHelper.getInstance();
		// Hashes giftId and then appId, the same two fields that equals compares.
		hashHelper.appendLong(giftId)
			.appendString(appId);
		return hashHelper.getHashCode();
	}

}
