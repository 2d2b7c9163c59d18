/*
 * Holds one game's catalogue data as a mutable bean: its id, name, type and vendor, rating
 * figures, download count, a logo, four screenshot links, a download link and a favorite flag.
 * Each field is set through its own setter and read back through a getter, with no checks.
 * Equality and hashing rest on mAppId alone, so two Game objects with the same appId count as the
 * same game whatever their other fields hold.
 */
package com.bellebex.core.entity;

import com.bellebex.core.util.HashCodeHelper;

public class Game extends BaseEntity {

	private static final long serialVersionUID = -6643192938405823041L;
	
	private String mAppId = null;
	
	private String mAppName = null;
	
	private int mAppType;
	
	private String mVendor;
	
	private int mScoreCount;
	
	private double mScoreAvg;
	
	private int mDownloadCount;
	
	private String mLogoUrl;
	
	private String mScreenshot1Url;
	
	private String mScreenshot2Url;
	
	private String mScreenshot3Url;
	
	private String mScreenshot4Url;
	
	private String mDownloadUrl;
	
	/**
	 * Starts false, so a Game built without a call to setIsFavorite reads as not favorited.
	 */
	private boolean mIsFavorite = false;
	
	public Game() {
		
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String appId) {
		this.mAppId = appId;
	}

	public String getAppName() {
		return mAppName;
	}

	public void setAppName(String appName) {
		this.mAppName = appName;
	}
	
	public int getAppType() {
		return mAppType;
	}

	public void setAppType(int appType) {
		this.mAppType = appType;
	}

	public String getVendor() {
		return mVendor;
	}

	public void setVendor(String vendor) {
		this.mVendor = vendor;
	}

	public int getScoreCount() {
		return mScoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.mScoreCount = scoreCount;
	}

	public double getScoreAvg() {
		return mScoreAvg;
	}

	public void setScoreAvg(double scoreAvg) {
		this.mScoreAvg = scoreAvg;
	}

	public int getDownloadCount() {
		return mDownloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.mDownloadCount = downloadCount;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.mLogoUrl = logoUrl;
	}

	public String getScreenshot1Url() {
		return mScreenshot1Url;
	}

	public void setScreenshot1Url(String screenshot1Url) {
		this.mScreenshot1Url = screenshot1Url;
	}

	public String getScreenshot2Url() {
		return mScreenshot2Url;
	}

	public void setScreenshot2Url(String screenshot2Url) {
		this.mScreenshot2Url = screenshot2Url;
	}

	public String getScreenshot3Url() {
		return mScreenshot3Url;
	}

	public void setScreenshot3Url(String screenshot3Url) {
		this.mScreenshot3Url = screenshot3Url;
	}

	public String getScreenshot4Url() {
		return mScreenshot4Url;
	}

	public void setScreenshot4Url(String screenshot4Url) {
		this.mScreenshot4Url = screenshot4Url;
	}

	/**
	 * Returns the same mDownloadUrl field as getDownloadUrl below, so both getters always give the
	 * same result.
	 */
	public String getmDownloadUrl() {
		return mDownloadUrl;
	}

	public void setDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public boolean isFavorite() {
		return mIsFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.mIsFavorite = isFavorite;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain Game.
		if (o == null || getClass() != o.getClass())
			return false;

		Game obj = (Game) o;

		// With no appId set, this object equals nothing but itself, because the identity check
		// above has already run.
		if (mAppId == null) {
			return false;
		}

		if (!mAppId.equals(obj.getAppId())) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Only mAppId goes into the helper, matching equals, which compares only mAppId.
		HashCodeHelper hashHelper = HashCodeHelper.getInstance();
		hashHelper.appendString(mAppId);
		return hashHelper.getHashCode();
	}

}
