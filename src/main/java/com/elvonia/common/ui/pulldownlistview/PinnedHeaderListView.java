/*
 * Adds nothing to ListView except the nested PinnedHeaderAdapter contract and a constructor that
 * takes only a Context.
 */
package com.elvonia.common.ui.pulldownlistview;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The list inside PullDownListView. It draws no pinned header of its own; an adapter may still
 * describe one through PinnedHeaderAdapter.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/**
		 * Possible return values of getPinnedHeaderState; no code here reads them.
		 */
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(AbsListView view, int position);

		void configurePinnedHeader(AbsListView parent, View header, int position, int alpha);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}
}
