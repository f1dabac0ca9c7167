/*
 * Backs a two-level organisation list in which each group and child is a Map. Groups hold "org"
 * (an OrgList), "isShow" (an Integer View visibility) and "com" (a List of child maps with the
 * same "org" and "isShow" keys). The row views read "isShow" to show or hide a selection image and
 * use getDesNameForPop for the text. Rows are inflated once and reused through convertView. The
 * no-arg constructor leaves groupList null, so setGroupList is needed before the list queries the
 * adapter.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: OrgTreeExpListAdapter 
 * @Description: 构建区域树形列表
 */
public class OrgTreeExpListAdapter extends  BaseExpandableListAdapter{


	private Context ctx;
	private List<? extends Map<String, ?>> groupList;
	
	public OrgTreeExpListAdapter() {
		
	}
	/**
	 * 构造函数
	 * @param ctx
	 * @param groupList
	 */
	public OrgTreeExpListAdapter(Context ctx,List<? extends Map<String,?>> groupList) {
		this.ctx = ctx;
		this.groupList = groupList;
	}
	public Object getChild(int groupPosition, int childPosition) {
		List coms = (List) groupList.get(groupPosition).get("com");
		// Returns null when "com" is missing or empty; otherwise an out-of-range childPosition
		// throws.
		return (coms!=null&&coms.size()>0) ? coms.get(childPosition) : null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Child IDs are just positions within the group, and group IDs are group positions.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null) {
			final LayoutInflater inflater = LayoutInflater.from(ctx);
			// Inflates with no parent, so the row is created only when there is no view to reuse.
			view = inflater.inflate(R.layout.popwin_projectlist_childitem, null);
		}
		
		ImageView image = (ImageView) view.findViewById(R.id.popwin_projectlist_cselect);
		List comlist = (List) groupList.get(groupPosition).get("com");
		Map tmpcom = (Map) comlist.get(childPosition);
		// "isShow" must hold a View visibility constant as an Integer; a missing value fails when
		// it is unboxed.
		image.setVisibility((Integer)tmpcom.get("isShow"));
		
		TextView text = (TextView) view.findViewById(R.id.popwin_projectlist_ctxtview);
		text.setText(((OrgList)tmpcom.get("org")).getDesNameForPop());
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		List coms = (List) groupList.get(groupPosition).get("com");
		// A group without "com" reports zero children, so the list never asks getChildView for
		// that group.
		return (coms != null) ? coms.size() : 0;
	}

	public Object getGroup(int groupPosition) {
		// Returns the OrgList itself, not the group map.
		return groupList.get(groupPosition).get("org");
	}

	public int getGroupCount() {
		return groupList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if(view==null) {
		final LayoutInflater inflater = LayoutInflater.from(ctx);
		view = inflater.inflate(R.layout.popwin_projectlist_parentitem, null);
		}
		
		ImageView image = (ImageView) view.findViewById(R.id.popwin_projectlist_pselect);
		Map<String, ?> tmpGroup = groupList.get(groupPosition);
		// Group rows follow the same "isShow" contract as child rows.
		image.setVisibility((Integer) tmpGroup.get("isShow"));
		
		TextView text = (TextView) view.findViewById(R.id.popwin_projectlist_ptxtview);
		text.setText(((OrgList) tmpGroup.get("org")).getDesNameForPop());
		return view;
	}

	public boolean hasStableIds() {
		
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	public List<? extends Map<String, ?>> getGroupList() {
		return groupList;
	}

	/**
	 * Replaces the data in place.
	 */
	public void setGroupList(List<? extends Map<String, ?>> groupList) {
		this.groupList = groupList;
	}
}
