/*
 * Lets SimpleAdapter bind each row first, then walks the from/to pairs again to overwrite the
 * values that need special handling. It keeps its own references to data, from and to because it
 * needs them again after the superclass has bound the row.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * The company indicator rows. Binds like SimpleAdapter, but shows Double values with two
 * decimals, leaves null values blank and colours the "secondaryField" text with the row's
 * "color" (a colour name or "#RRGGBB"); without a colour the text keeps the layout's colour.
 */
public class CompanyIndicatorAdapter extends SimpleAdapter {

	private List<? extends Map<String, ?>> data;
	private String[] from;
	private int[] to;
	/**
	 * Always prints two digits after the point: 3.14159 becomes "3.14" and 5.0 becomes "5.00".
	 */
	private DecimalFormat numberFormat = new DecimalFormat("0.00");

	public CompanyIndicatorAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.from = from;
		this.to = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Map<String, ?> rowData = data.get(position);
		// from[i] and to[i] are paired by index. If from is shorter than to, reading from[i]
		// throws.
		for (int i = 0; i < to.length; i++) {
			View v = row.findViewById(to[i]);
			// Views that are not text views keep whatever SimpleAdapter bound to them.
			if (!(v instanceof TextView)) {
				continue;
			}
			TextView tv = (TextView) v;
			Object value = rowData.get(from[i]);
			if (value instanceof Double) {
				tv.setText(numberFormat.format(value));
			}
			if ("secondaryField".equals(from[i])) {
				// The layout's own colours are kept in the tag, so a reused row can go back to them.
				if (tv.getTag() == null) {
					tv.setTag(tv.getTextColors());
				}
				// The colour is taken from the row's "color" entry, not from any view in the row.
				Integer color = parseColor(rowData.get("color"));
				if (color != null) {
					tv.setTextColor(color);
				} else {
					// Restoring the saved colours matters for recycled rows. Without this, a row
					// once coloured red would stay red when reused for a row that has no colour.
					tv.setTextColor((ColorStateList) tv.getTag());
				}
			}
		}
		return row;
	}

	/**
	 * Tries the text as given, then with a "#" in front, so "red", "#FF0000" and "FF0000" all
	 * parse. Null, blank or unparsable text gives null.
	 */
	private static Integer parseColor(Object value) {
		if (value == null) {
			return null;
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return null;
		}
		try {
			return Color.parseColor(s);
		} catch (IllegalArgumentException e) {
			try {
				return Color.parseColor("#" + s);
			} catch (IllegalArgumentException e2) {
				return null;
			}
		}
	}
}
