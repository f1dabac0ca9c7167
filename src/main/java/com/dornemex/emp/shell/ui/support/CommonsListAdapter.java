/*
 * Adapter that counts and indexes the caller's list and hands all row building to an IViewCreater.
 */
package com.dornemex.emp.shell.ui.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows a list the caller keeps and changes; rows come from the IViewCreater. Call
 * notifyDataSetChanged after changing the list.
 */
public class CommonsListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> entryList;
	private IViewCreater<T> viewCreater;

	public CommonsListAdapter(Context context, List<T> entryList) {
		this.context = context;
		this.entryList = entryList;
	}

	/**
	 * Must be set before the list is shown, because getView calls the creator without a null
	 * check.
	 */
	public void setViewCreater(IViewCreater<T> viewCreater) {
		this.viewCreater = viewCreater;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested. getItem, however, still expects a
		// list.
		return entryList == null ? 0 : entryList.size();
	}

	@Override
	public Object getItem(int position) {
		return entryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The creator receives convertView and may reuse it instead of inflating a new row.
		return viewCreater.createView(context, entryList, position, convertView, parent);
	}

	public interface IViewCreater<T> {
		View createView(Context context, List<T> entryList, int position, View convertView,
				ViewGroup parent);
	}
}
