/*
 * Account providers, each with a fixed number; the lookup scans all values and returns null for an
 * unknown number.
 */
package com.bellebex.core;

/**
 * 帐号服务提供者，以编号保存和传输。
 */
public enum ServiceProvider {
	SelfService(1),
	Qzone(2);

	private int spNo;

	private ServiceProvider(int spNo) {
		this.spNo = spNo;
	}

	public int getSpNo() {
		return spNo;
	}

	public static ServiceProvider getServiceProvider(int spNo) {
		for (ServiceProvider sp : values()) {
			if (sp.spNo == spNo) {
				return sp;
			}
		}
		return null;
	}
}
