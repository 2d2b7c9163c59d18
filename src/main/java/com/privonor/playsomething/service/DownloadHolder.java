package com.privonor.playsomething.service;

/**
 * State of one download run by DownloadService. state follows HotListHolder's STATE_ values;
 * id is the download's notification id.
 */
public class DownloadHolder {
	public String appId;
	public String name;
	public int id;
	public int state;
	public int progress;
	public long speed;
	public boolean isCancel;
}
