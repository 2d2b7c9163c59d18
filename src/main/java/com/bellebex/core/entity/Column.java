/*
 * Mutable column record with a numeric columnId and the appId it belongs to. Server JSON fills it
 * through the same field names, and the setters also let callers build one by hand.
 */
package com.bellebex.core.entity;

/**
 * 攻略栏目
 */
public class Column extends BaseEntity {

	private static final long serialVersionUID = -2874411357902377013L;

	private int columnId;
	private String appId;
	private String name;
	private String descr;

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
