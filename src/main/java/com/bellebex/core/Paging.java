/*
 * Paging state shared by caller and service: the caller advances pageIndex, and the service sets
 * lastPage from each page it returns.
 */
package com.bellebex.core;

/**
 * 分页信息。pageIndex 从 1 开始：第一次请求前调用一次 moveToNext()。
 */
public class Paging<T> {
	private int pageIndex = 0;
	private int pageSize = 10;
	private boolean lastPage = false;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Also the threshold for lastPage: a page shorter than this marks the end.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void moveToNext() {
		pageIndex++;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setLastPage(boolean lastPage) {
		this.lastPage = lastPage;
	}
}
