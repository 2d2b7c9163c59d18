/*
 * Keeps a List as the adapter's rows, with item ids equal to positions, plus a Paging object that
 * callers read or swap in; subclasses supply getView and may replace dataList.
 */
package com.bellebex.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bellebex.core.Paging;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的列表 Adapter，子类只需实现 getView。
 * 同时保存列表的分页信息，新的 Adapter 从第一页之前开始。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	/**
	 * Protected so subclasses can fill or replace it, and getCount and getItem always read
	 * whichever list is current.
	 */
	protected List<T> dataList = new ArrayList<T>();
	protected LayoutInflater inflater;
	private Paging<T> paging = new Paging<T>();

	public BaseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * 超出范围的位置返回 null。
	 */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		dataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, so repeated page loads accumulate.
	 */
	public void addToLast(List<T> list) {
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	public Paging<T> getPaging() {
		return paging;
	}

	public void setPaging(Paging<T> paging) {
		this.paging = paging;
	}
}
