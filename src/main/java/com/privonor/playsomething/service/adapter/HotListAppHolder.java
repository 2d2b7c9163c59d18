/*
 * Holds one app's id, download URL and button state for the hot list adapter.
 */
package com.privonor.playsomething.service.adapter;

public class HotListAppHolder {
	public String appId;
	public int state; //0，待下载；1，下载中；2，待安装；3，安装中；4，已安装
	public int positon;
	public String downloadUrl;
}
