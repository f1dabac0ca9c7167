/*
 * Backs a list of tickable filter rows. Each row map gives a title and a tick visibility, and
 * getView binds them onto one cached view per position. The views are kept in viewList, which
 * getViewList exposes so callers can reach the row views directly.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: FilterListAdapter 
 * @Description: 筛选条件的勾选列表
 */
public class FilterListAdapter extends BaseAdapter {

	private Context ctx;
	/**
	 * Each row map holds "title" (the text) and "isShow" (an Integer View visibility for the tick:
	 * 0 ticked, 4 not ticked). Other keys are ignored.
	 */
	private List list;
	/**
	 * The row view built for each position; it is reused for that position until the list is
	 * cleared, and then built again.
	 */
	private List<View> viewList = new ArrayList<View>();

	public FilterListAdapter(Context ctx, List list) {
		this.ctx = ctx;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. A position past the end of viewList, or a slot that holds null,
		// gets a newly inflated view.
		View view = position < viewList.size() ? viewList.get(position) : null;
		if (view == null) {
			view = LayoutInflater.from(ctx).inflate(R.layout.checkboxlist_listitem, parent, false);
			// Pads the list with nulls so that set can be used. With two views cached, position 4
			// adds slots 2, 3 and 4 first.
			while (viewList.size() <= position) {
				viewList.add(null);
			}
			viewList.set(position, view);
		}
		Map row = (Map) list.get(position);
		TextView text = (TextView) view.findViewById(R.id.checkboxlist_item_txt);
		text.setText(String.valueOf(row.get("title")));
		View tick = view.findViewById(R.id.checkboxlist_item_imageline);
		Integer isShow = (Integer) row.get("isShow");
		// A missing isShow hides the tick. A value that is not an Integer throws
		// ClassCastException on the cast above.
		tick.setVisibility(isShow != null ? isShow : View.INVISIBLE);
		return view;
	}

	public List<View> getViewList() {
		return viewList;
	}
}
