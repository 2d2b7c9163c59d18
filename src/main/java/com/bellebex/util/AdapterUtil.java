package com.bellebex.util;

import android.widget.Adapter;
import android.widget.WrapperListAdapter;

import com.bellebex.widget.BaseListAdapter;

/**
 * 从列表控件的 Adapter 中取出 BaseListAdapter。
 */
public class AdapterUtil {

	/**
	 * adapter 本身，或它包装的 Adapter（如带头尾的 XListView 所用的 HeaderViewListAdapter），
	 * 是 BaseListAdapter 时返回它，否则返回 null。
	 */
	public static BaseListAdapter<?> getBaseListAdapter(Adapter adapter) {
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof BaseListAdapter ? (BaseListAdapter<?>) adapter : null;
	}
}
