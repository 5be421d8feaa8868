package com.drararel.ui.util;

/**
 * 刷新监听
 *
 */
public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 */
	void onRefresh();
}
