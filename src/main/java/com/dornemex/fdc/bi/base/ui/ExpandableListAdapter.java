/*
 * Replaces the base adapter's row binding with its own bindView, which runs for both new and
 * recycled rows. The from and to arrays are kept from the constructor for this purpose. groupFrom
 * pairs with groupTo, and childFrom with childTo, by index.
 */
package com.dornemex.fdc.bi.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleExpandableListAdapter whose rows may also carry images: a TextView gets the value's
 * text, an ImageView gets the value as a drawable resource id (Integer). A key missing from the
 * row clears the view, so reused rows show no stale text or image.
 */
public class ExpandableListAdapter extends SimpleExpandableListAdapter {

	private String[] groupFrom;
	private int[] groupTo;
	private String[] childFrom;
	private int[] childTo;

	public ExpandableListAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
		this.groupFrom = groupFrom;
		this.groupTo = groupTo;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Only a null convertView creates a new row, through
		// the base class's newGroupView.
		View v = convertView != null ? convertView : newGroupView(isExpanded, parent);
		// The cast relies on groupData holding maps, which the constructor's parameter type
		// requires.
		bindView(v, (Map<String, ?>) getGroup(groupPosition), groupFrom, groupTo);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : newChildView(isLastChild, parent);
		bindView(v, (Map<String, ?>) getChild(groupPosition, childPosition), childFrom, childTo);
		return v;
	}

	private void bindView(View row, Map<String, ?> data, String[] from, int[] to) {
		// Loops over to, so from must be at least as long, or from[i] throws.
		for (int i = 0; i < to.length; i++) {
			View v = row.findViewById(to[i]);
			// Ids missing from this layout are skipped, so one from/to pair can serve layouts that
			// lack some of the views.
			if (v == null) {
				continue;
			}
			// A null value and a missing key are treated the same, as no value.
			Object value = data.get(from[i]);
			if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			} else if (v instanceof ImageView) {
				// For example, an Integer such as R.drawable.icon sets that image, while a String
				// or null clears it. Views that are neither a TextView nor an ImageView are left
				// untouched.
				if (value instanceof Integer) {
					((ImageView) v).setImageResource((Integer) value);
				} else {
					((ImageView) v).setImageDrawable(null);
				}
			}
		}
	}
}
