/*
 * A list adapter over a typed entry list, inheriting CommonsListAdapter and meeting the
 * pinned-header contract as a no-op.
 */
package com.elvonia.common.ui.pulldownlistview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.dornemex.emp.shell.ui.support.CommonsListAdapter;

import java.util.List;

public class PullDownViewAdapter<T> extends CommonsListAdapter<T> implements PinnedHeaderListView.PinnedHeaderAdapter {

	public PullDownViewAdapter(Context context, List<T> entryList) {
		super(context, entryList);
	}

	/**
	 * Every position reports state 0, and configurePinnedHeader leaves the header untouched.
	 */
	@Override
	public int getPinnedHeaderState(AbsListView view, int position) {
		return 0;
	}

	@Override
	public void configurePinnedHeader(AbsListView parent, View header, int position, int alpha) {
	}
}
