/*
 * Callbacks for refreshing content and for loading more; neither takes arguments or returns
 * anything.
 */
package com.elvonia.common.ui.pulldownlistview;

public interface OnRefreshListioner {
	public void onRefresh();
	public void onLoadMore();
}
