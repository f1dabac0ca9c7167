/*
 * Shows a list of projects ranked by one main target metric, with a second comparison metric
 * beside each row, and lets the user filter by organisation, scope band and time period. onCreate
 * runs initData (intent extras, org maps from BaseContext, default org and comparison target),
 * then initUI (view wiring), then loadData. loadAllProjectList fetches the main list and only then
 * chains getFilterProjectList, which fetches the comparison values and joins them to mainList by
 * project id into SimpleAdapter rows. The filter popups are built on the first range-button click;
 * their selection state lives in "isShow" entries of shared maps, which confirmAction reads back
 * into filterprojectIds, filterscope and filtertime before reloading.
 */
package com.dornemex.fdc.bi.project.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.project.model.FieldType;
import com.dornemex.fdc.bi.project.model.Project;
import com.dornemex.fdc.bi.project.request.FileTypeDetailReqeuest;
import com.dornemex.fdc.bi.project.request.ProjectListRequest;
import com.dornemex.fdc.bi.project.response.FileTypeDetailResponse;
import com.dornemex.fdc.bi.project.response.ProjectListResponse;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.target.model.TargetItem;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is itself the click listener for the three filter tabs and for the comparison-field
 * label and icon; onClick routes these by view id.
 */
public class ProjectListActivity extends Activity implements OnClickListener {
	/**
	 * pop is the comparison-field chooser built in filterList; poparea, popscope and poptime are
	 * built once by iniPopUI and then reused.
	 */
	PopupWindow pop;
	PopupWindow poparea;
	PopupWindow popscope;
	PopupWindow poptime;
	PopupWindow temp;

	/**
	 * Full opacity, passed to every popup this screen creates.
	 */
	int commonAlpha = 255;

	TextView tv_content1;
	ImageView btn_back;
	ImageView btn_range;
	ImageView btn_fieldfilter;
	ImageView btn_filterback;
	ImageView btn_area;
	ImageView btn_scope;
	ImageView btn_time;
	TextView filtertext;

	/**
	 * Tab image state. onClick presets all three flags and then passes each through setClickBack,
	 * so after any tab click only the clicked tab's flag is true.
	 */
	boolean area_selected = false;
	boolean scope_selected = false;
	boolean time_selected = false;

	ListView listview;

	/**
	 * Raw list of Project rows for the main target. It stays null until the first successful load,
	 * is sorted in place by sortMainList, and its order fixes the row order shown in listview.
	 */
	List mainList;
	
	/**
	 * mainTargetId is the toString of the TargetItem extra; mainTittle is its display text, used
	 * with an arrow in the sort header.
	 */
	String mainTargetId;
	String mainTittle;
	// 过滤项目的targetId(当前属性)
	String filterTargetId;

	/**
	 * areaOrg maps area id to its OrgList; companyOrg maps an area's org id to the list of OrgList
	 * companies under it. Both are read from BaseContext in initData.
	 */
	private Map areaOrg = null;
	private Map companyOrg = null;
	/**
	 * Current filter values, each joined by compIds into a comma list for requests.
	 * filterprojectIds holds org ids, filterscope holds scope row indexes and filtertime holds
	 * period "number" values; the "0" entries match the "all" rows of the scope and time popups.
	 */
	List filterprojectIds = new ArrayList();
	List filterscope = new ArrayList();
	List filtertime = new ArrayList();


	/**
	 * False at start, which matches the "↓" that loadData puts in the header.
	 */
	boolean sort_asc = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: loadData writes to tv_content1 and filtertext, so initUI must run
		// before it, and initData must run first to set mainTittle, mainTargetId and
		// filterTargetId.
		setContentView(R.layout.activity_project_list);
		initData();
		initUI();
		loadData();
	}

	/**
	 * Swaps the header between the range bar (flag false) and the filter bar with the area, scope
	 * and time tabs (flag true).
	 */
	protected void rangeFilterAction(boolean flag) {
		LinearLayout layout_range = (LinearLayout) findViewById(R.id.project_list_headup);
		LinearLayout layout_filter = (LinearLayout) findViewById(R.id.project_listfilter_headup);
		RelativeLayout layout_title = (RelativeLayout) findViewById(R.id.projectlist_datalist_relative);
		LayoutParams layoutParams = (LayoutParams) layout_title
				.getLayoutParams();
		if (flag) {
			layout_range.setVisibility(View.GONE);
			layout_filter.setVisibility(View.VISIBLE);
		} else {
			layout_range.setVisibility(View.VISIBLE);
			layout_filter.setVisibility(View.GONE);
		}
	}

	/**
	 * flag true sorts by target value from high to low; flag false sorts from low to high. Equal
	 * values compare as 0, and Collections.sort is stable, so they keep their order. Example:
	 * values 3, 7, 5 with true give 7, 5, 3.
	 */
	protected void sortMainList(boolean flag) {

		if (flag) {
			Collections.sort(mainList, new Comparator<Project>() {
				public int compare(Project lhs, Project rhs) {
					int i = 0;
					if (lhs.getTargetValue() > rhs.getTargetValue())
						i = -1;
					else if (lhs.getTargetValue() < rhs.getTargetValue()) {
						i = 1;
					}
					return i;
				}
			});
		} else {
			Collections.sort(mainList, new Comparator<Project>() {
				public int compare(Project lhs, Project rhs) {
					int i = 0;
					if (lhs.getTargetValue() > rhs.getTargetValue())
						i = 1;
					else if (lhs.getTargetValue() < rhs.getTargetValue()) {
						i = -1;
					}
					return i;
				}
			});
		}
	}

	/**
	 * Called once, from the range button through isfirst. initPopArea runs last, and unlike the
	 * scope and time popups it is not dismissed right after it is created.
	 */
	protected void iniPopUI() {
		initPopTime();
		initPopScope();
		initPopArea();
	}

	/**
	 * One map per tree group, holding "org", "isShow" and "isExpanded"; area groups also carry
	 * "com", a list of child maps with "org" and "isShow". isShow 0 marks a selected row and 4 an
	 * unselected one; these equal View.VISIBLE and View.INVISIBLE. The adapter, both click
	 * listeners and confirmAction all share these maps.
	 */
	List<Map<String, Object>> grouplist = null;
	ExpandableListView expListView;
	ListView listViewscope = null;
	List scopeListMap = new ArrayList();
	ListView listViewtime = null;
	List timelistMap = new ArrayList();

	/**
	 * Builds the area/company tree and marks only the row whose id equals filterprojectIds.get(0),
	 * so it must run after initData has put an org id there. With more than one area, a synthetic
	 * "全部项目" top group comes first, so area groups start at index 1.
	 */
	protected void initPopArea() {
		grouplist = new ArrayList<Map<String, Object>>();
		String orgId = (String) filterprojectIds.get(0);
		// tmpCounter tracks the group index each area will get in grouplist, so expendGroupIndex
		// can point at the group that holds the selected org.
		int tmpCounter = 0;
		if (areaOrg.size()>1) {
			Map<String, Object> groupvalue = new HashMap<String, Object>();
			OrgList org = new OrgList();
			org.setOrgType("0");
			org.setDesNameForPop("全部项目");
			org.setOrgId("VK");
			groupvalue.put("org", org);
			groupvalue.put("isShow", org.getOrgId().equals(orgId)?0:4);
			groupvalue.put("isExpanded", false);
			grouplist.add(groupvalue);
			tmpCounter = 1;
		}
		int expendGroupIndex=-1;
		int childSelectedIndex=-1;
		// Groups are added in the key order of areaOrg's key set, and tmpCounter advances in the
		// same loop, so indexes stay aligned with grouplist.
		for (Iterator itgroup = areaOrg.keySet().iterator(); itgroup.hasNext();) {
			OrgList orgtemp = (OrgList) areaOrg.get(itgroup.next().toString());
			Map<String, Object> groupvalue = new HashMap<String, Object>();
			groupvalue.put("org", orgtemp);
			groupvalue.put("isShow", 4);
			groupvalue.put("isExpanded", false);

			// companyOrg must hold a list for every area id, because tmpcom.size() is called with
			// no null check.
			List tmpcom = (List) companyOrg.get(orgtemp.getOrgId());
			List compList = new ArrayList();
			// An area with several companies gets a leading "全部项目" child that carries the area's
			// own id. Selecting the whole area is therefore shown on this child; the area group
			// row itself always starts with isShow 4.
			if (tmpcom.size()>1) {
				Map comvalue = new HashMap<String, Object>();
				OrgList org = new OrgList();
				org.setOrgType(orgtemp.getOrgType());
				org.setDesNameForPop("全部项目");
				org.setOrgId(orgtemp.getOrgId());
				comvalue.put("org", org);
				if(org.getOrgId().equals(orgId)){
					expendGroupIndex = tmpCounter;
					childSelectedIndex=0;
				}
				comvalue.put("isShow", org.getOrgId().equals(orgId)?0:4);
				compList.add(comvalue);
			}
			for (int m = 0; m < tmpcom.size(); m++) {
				Map comvalue = new HashMap<String, Object>();
				OrgList com = (OrgList) tmpcom.get(m);
				comvalue.put("org", com);
				// Example: the selected org is the second company (m = 1) of an area at group 2
				// that has three companies; the leading child shifts it to child 2, so the tree
				// expands group 2 and selects child 2.
				if(com.getOrgId().equals(orgId)){
					expendGroupIndex = tmpCounter;
					if(tmpcom.size()>1){
						childSelectedIndex = m+1; // 向右偏移一位
					}
					else{
						childSelectedIndex = m;
					}
				}
				comvalue.put("isShow", com.getOrgId().equals(orgId)?0:4);
				compList.add(comvalue);
			}
			groupvalue.put("com", compList);
			grouplist.add(groupvalue);
			tmpCounter++;
		}
		LayoutInflater inflater = LayoutInflater.from(ProjectListActivity.this);
		RelativeLayout viewlayout = (RelativeLayout) inflater.inflate(
				R.layout.popwin_confrimproexplist_filtertree, null);
		RelativeLayout layout = (RelativeLayout) viewlayout
				.findViewById(R.id.popwin_confrimproexplist_relativelayout);
		expListView = (ExpandableListView) layout
				.findViewById(R.id.popwin_confrimproexplist_listView);
		final OrgTreeExpListAdapter explistAdapter = new OrgTreeExpListAdapter(
				ProjectListActivity.this, grouplist);
		expListView.setAdapter(explistAdapter);
		// If the selected id matched no child, for example when it is the top group's id, the tree
		// starts fully collapsed.
		if (expendGroupIndex != -1) {
			expListView.expandGroup(expendGroupIndex);
			expListView.setSelectedChild(expendGroupIndex,
					childSelectedIndex, true);
		}

		// Only the synthetic "all projects" group handles its own clicks. Other groups return
		// false, which lets ExpandableListView expand or collapse them as usual. Selecting the top
		// group clears every child mark in every area; clicking it again only unmarks it.
		expListView.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				ImageView view = (ImageView) v
						.findViewById(R.id.popwin_projectlist_pselect);
				OrgTreeExpListAdapter expandableListAdapter = (OrgTreeExpListAdapter) parent
						.getExpandableListAdapter();
				Map valueMap = grouplist.get(groupPosition);				
				OrgList org = (OrgList) valueMap.get("org");
				if (org.getDesNameForPop().equals("全部项目")) {
					if (valueMap.get("isShow").equals(4)) {
						valueMap.put("isShow", 0);
						for (int i = 0; i < grouplist.size(); i++) {
							List coms = (List) grouplist.get(i).get("com");
							if (coms != null) {
								for (int j = 0; j < coms.size(); j++) {
									Map tmpValue = (Map) coms.get(j);
									tmpValue.put("isShow", 4);
								}
							}
						}
					} else {
						valueMap.put("isShow", 4);
					}
				} else {
					return false;
				}
				// Before the redraw, this saves which groups are open, the first visible position
				// and its pixel offset. After notifyDataSetChanged it re-expands those groups and
				// restores the scroll, so the tree stays where the user left it.
				boolean[] isExpends = new boolean[grouplist.size()];
				for (int i = 0; i < grouplist.size(); i++) {
					isExpends[i] = expListView.isGroupExpanded(i);
				}
				int firstVisiblePosition = expListView.getFirstVisiblePosition();// 当前第一个可见的item
				View firstView = expListView.getChildAt(0);
				int firstVisibleViewOffset = 0;// 偏移值
				if (firstView == null) {
					firstVisibleViewOffset = 0;
				} else {
					firstVisibleViewOffset = firstView.getTop();
				}
				explistAdapter.notifyDataSetChanged();
				for (int i = 0; i < grouplist.size(); i++) {
					if (isExpends[i]) {
						expListView.expandGroup(i);
					}
				}

				if (firstVisiblePosition != -1) {
					expListView.setSelectionFromTop(firstVisiblePosition,
							firstVisibleViewOffset);
				}
				return true;

			}
		});
		// Company child: clears every group mark (the top group) and the area's own leading child,
		// then toggles this row, so several companies, even from different areas, can stay
		// selected together. Leading child: selecting it clears every group mark and every other
		// child of the same area, while companies in other areas keep their marks.
		expListView.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				List comList = (List) grouplist.get(groupPosition).get("com");
				Map clMap = (Map) comList.get(childPosition);
				OrgList org = (OrgList) clMap.get("org");
				if (!org.getDesNameForPop().equals("全部项目")) {
					for (int i = 0; i < grouplist.size(); i++) {
						Map<String, Object> tmpValue = grouplist
								.get(i);
						tmpValue.put("isShow", 4);
					}
					Map childFirst = (Map) comList.get(0);
					OrgList childFirstOrg = (OrgList) childFirst.get("org");
					if (childFirstOrg.getDesNameForPop().equals("全部项目")) {
						childFirst.put("isShow", 4);
					}
					if (clMap.get("isShow").equals(4)) {
						clMap.put("isShow", 0);
					} else {
						clMap.put("isShow", 4);
					}
				} else {
					if (clMap.get("isShow").equals(4)) {
						clMap.put("isShow", 0);
						for (int i = 0; i < grouplist.size(); i++) {
							Map<String, Object> tmpValue = grouplist
									.get(i);
							tmpValue.put("isShow", 4);
						}
						for (int i = 0; i < comList.size(); i++) {
							if (i != childPosition) {
								Map tmpValue = (Map) comList.get(i);
								tmpValue.put("isShow", 4);
							}
						}
					} else {
						clMap.put("isShow", 4);
					}

				}

				boolean[] isExpends = new boolean[grouplist.size()];
				for (int i = 0; i < grouplist.size(); i++) {
					isExpends[i] = expListView.isGroupExpanded(i);
				}
				int firstVisiblePosition = expListView.getFirstVisiblePosition();// 当前第一个可见的item
				View firstView = expListView.getChildAt(0);
				int firstVisibleViewOffset = 0;// 偏移值
				if (firstView == null) {
					firstVisibleViewOffset = 0;
				} else {
					firstVisibleViewOffset = firstView.getTop();
				}
				explistAdapter.notifyDataSetChanged();
				for (int i = 0; i < grouplist.size(); i++) {
					if (isExpends[i]) {
						expListView.expandGroup(i);
					}
				}

				if (firstVisiblePosition != -1) {
					expListView.setSelectionFromTop(firstVisiblePosition,
							firstVisibleViewOffset);
				}
				return true;
			}
		});

		ImageView btn_filterconfirm = (ImageView) layout
				.findViewById(R.id.popwin_confrimproexplist_confirm);
		// Returning true on the earlier events of the gesture keeps delivering events to this view
		// until ACTION_UP, which then runs confirmAction.
		btn_filterconfirm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					confirmAction();
					return false;
				}
				return true;
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.region_bg);
		// The popup is 6/10 of the display width and 7/10 of its height, shifted left by a fifth
		// of the width; filterArea shows it with the same offset. Example: a 1080-pixel-wide
		// display gives 1080/10*6 = 648 wide and an offset of -216.
		poparea = UIHelper.createLayoutPopUpWinLocation(viewlayout, btn_area,
				getWindow().getWindowManager().getDefaultDisplay().getWidth()
						/ 10 * 6, getWindow().getWindowManager()
						.getDefaultDisplay().getHeight()
						/ 10 * 7, drawable, commonAlpha,
				-getWindow().getWindowManager().getDefaultDisplay().getWidth()/5*1, 0, true);
	}
	protected void setGroupSelected(){
	}

	/**
	 * Four fixed rows with "全部" selected first. confirmAction sends the row index, not the title,
	 * as the scope value; for example, marking rows 1 and 3 sends "1,3".
	 */
	protected void initPopScope() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		RelativeLayout viewlayout = (RelativeLayout) LayoutInflater.from(
				ProjectListActivity.this).inflate(
				R.layout.popwin_confrimprolist_filtertree, null);
		RelativeLayout layout = (RelativeLayout) viewlayout
				.findViewById(R.id.popwin_confrimprolist_relativelayout);
		listViewscope = (ListView) layout
				.findViewById(R.id.popwin_confrimprolist_listView);
		
		Map map_value = null;
		map_value = new HashMap();
		map_value.put("title", "全部");
		map_value.put("isShow", 0);
		scopeListMap.add(map_value);

		map_value = new HashMap();
		map_value.put("title", "20万以下");
		map_value.put("isShow", 4);
		scopeListMap.add(map_value);

		map_value = new HashMap();
		map_value.put("title", "20-40万");
		map_value.put("isShow", 4);
		scopeListMap.add(map_value);

		map_value = new HashMap();
		map_value.put("title", "40万以上");
		map_value.put("isShow", 4);
		scopeListMap.add(map_value);

		final FilterListAdapter adapter = new FilterListAdapter(
				ProjectListActivity.this, scopeListMap);
		listViewscope.setAdapter(adapter);
		// Toggles the tapped row. Choosing "全部" (position 0) clears the bands, and choosing a band
		// clears "全部". If the user unmarks everything, confirmAction falls back to 0.
		listViewscope.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map curMap = (Map)scopeListMap.get(position);
				if (curMap.get("isShow").equals(4)) {
					curMap.put("isShow", 0);
				} else {
					curMap.put("isShow", 4);
				}
				if(position==0){
					for (int i = 1; i < scopeListMap.size(); i++) {
						Map tmpM = (Map)scopeListMap.get(i);
						tmpM.put("isShow", 4);
					}
				}else {
					Map tmpM = (Map)scopeListMap.get(0);
					tmpM.put("isShow", 4);
				}
				adapter.notifyDataSetChanged();
			}
		});
		ImageView btn_filterconfirm = (ImageView) layout
				.findViewById(R.id.popwin_confrimprolist_confirm);
		btn_filterconfirm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					confirmAction();
					return false;
				}
				return true;
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.scope_bg);
		// 7/10 of the width and 5/10 of the height, with no offset. It is closed at once, so it
		// only appears when filterScope shows it.
		popscope = UIHelper.createLayoutPopUpWinLocation(viewlayout, btn_scope,
				getWindow().getWindowManager().getDefaultDisplay().getWidth()
						/ 10 * 7, getWindow().getWindowManager()
						.getDefaultDisplay().getHeight()
						/ 10 * 5, drawable, commonAlpha, 0, 0, true);
		popscope.dismiss();
	}

	/**
	 * Rows are "全部" with number "0", then for each year from the current one down to 2011 a
	 * second-half row numbered year+"2" and a first-half row numbered year+"1", newest first. That
	 * gives 1 + 2 × (current year − 2010) rows; confirmAction sends these numbers as the
	 * fetch-time filter.
	 */
	protected void initPopTime() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		RelativeLayout viewlayout = (RelativeLayout) LayoutInflater.from(
				ProjectListActivity.this).inflate(
				R.layout.popwin_confrimprolist_filtertree, null);
		RelativeLayout layout = (RelativeLayout) viewlayout
				.findViewById(R.id.popwin_confrimprolist_relativelayout);
		listViewtime = (ListView) layout
				.findViewById(R.id.popwin_confrimprolist_listView);
		
		Map map_value = null;
		map_value = new HashMap();
		map_value.put("number", "0");
		map_value.put("title", "全部");
		map_value.put("isShow", 0);
		timelistMap.add(map_value);
		
		Calendar date = Calendar.getInstance();
		int curYear = date.get(Calendar.YEAR);

		for (int i = curYear; i >= 2011; i--) {
			map_value = new HashMap();
			map_value.put("title", i + "下半年");
			map_value.put("isShow", 4);
			map_value.put("number", i + "2");
			timelistMap.add(map_value);

			map_value = new HashMap();
			map_value.put("title", i + "上半年");
			map_value.put("isShow", 4);
			map_value.put("number", i + "1");
			timelistMap.add(map_value);
		}

		final FilterListAdapter adapter = new FilterListAdapter(
				ProjectListActivity.this, timelistMap);
		listViewtime.setAdapter(adapter);
		listViewtime.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The scroll position is saved before the change and restored after
				// notifyDataSetChanged, because this list can be long.
				int firstVisiblePosition = listViewtime.getFirstVisiblePosition();// 当前第一个可见的item
				View firstView = listViewtime.getChildAt(0);
				int firstVisibleViewOffset = 0;// 偏移值
				if (firstView == null) {
					firstVisibleViewOffset = 0;
				} else {
					firstVisibleViewOffset = firstView.getTop();
				}
				Map curMap = (Map)timelistMap.get(position);
				if (curMap.get("isShow").equals(4)) {
					curMap.put("isShow", 0);
				} else {
					curMap.put("isShow", 4);
				}
				// This follows the same exclusive "all" rule as the scope list.
				if(position==0){
					for (int i = 1; i < timelistMap.size(); i++) {
						Map tmpM = (Map)timelistMap.get(i);
						tmpM.put("isShow", 4);
					}
				}else {
					Map tmpM = (Map)timelistMap.get(0);
					tmpM.put("isShow", 4);
				}
				adapter.notifyDataSetChanged();
				listViewtime.setSelectionFromTop(firstVisiblePosition,
						firstVisibleViewOffset);
			}
		});
		ImageView btn_filterconfirm = (ImageView) layout
				.findViewById(R.id.popwin_confrimprolist_confirm);
		btn_filterconfirm.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					confirmAction();
					return false;
				}
				return true;
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.time_bg);
		poptime = UIHelper.createLayoutPopUpWinLocation(viewlayout, btn_time,
				getWindow().getWindowManager().getDefaultDisplay().getWidth()
						/ 10 * 6, getWindow().getWindowManager()
						.getDefaultDisplay().getHeight()
						/ 10 * 6, drawable, commonAlpha, 0, 0, true);
		poptime.dismiss();
	}

	/**
	 * Guards iniPopUI so the popups are built once. Until then poparea, popscope and poptime are
	 * null, which is why the show and close methods null-check them.
	 */
	boolean isfirst = true;

	public void initUI() {
		rangeFilterAction(false);
		tv_content1 = (TextView) this
				.findViewById(R.id.projectlist_item_content1);
		tv_content1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Until the main list is in there is nothing to sort.
				if (mainList == null)
					return;
				sortMainList(sort_asc); // if
				// sort_asc==ture,排序的结果sort_asc=false;
				if (sort_asc) {
					((TextView)v).setText(mainTittle + "↓");
					// The arrow shows the order just applied: sortMainList(false) sorts from low
					// to high and shows "↑", then the next click sorts from high to low with "↓".
					// The rows are then rebuilt from the sorted mainList through a fresh
					// comparison request.
					sort_asc = false;
				} else {
					((TextView)v).setText(mainTittle + "↑");
					sort_asc = true;
				}
				getFilterProjectList(compIds(filterprojectIds),
						filterTargetId, compIds(filterscope),
						compIds(filtertime));
			}
		});

		filtertext = (TextView)this.findViewById(R.id.projectlist_item_compfilter);
		filtertext.setOnClickListener(this);
		listview = (ListView) this.findViewById(R.id.project_list_dataList);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mainList directly, because getFilterProjectList builds the rows
				// in mainList order.
				Project pro = (Project) mainList.get(position);
				UIHelper.intentToProActivity(ProjectListActivity.this,
						pro.getProjectId(), pro.getProjectName(),
						pro.getOrgId(), 1);
			}
		});

		btn_back = (ImageView) this.findViewById(R.id.projectlist_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These touch listeners only swap the pressed image; they return false, so the click
		// listener still runs.
		btn_back.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				onButtonTouch((ImageView) v, event);
				return false;
			}
		});
		btn_filterback = (ImageView) this
				.findViewById(R.id.projectlistfilter_back);
		btn_filterback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rangeFilterAction(false);
			}
		});
		btn_filterback.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				onButtonTouch((ImageView) v, event);
				return false;
			}
		});
		
		btn_range = (ImageView) this.findViewById(R.id.projectlist_select);
		btn_range.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The filter bar is shown first and the popups are built on the first click only,
				// so the filter tabs find their popups ready.
				rangeFilterAction( true );
				if(isfirst){
					iniPopUI();
					isfirst = false;
				}
			}
		});
		btn_range.setOnTouchListener( new OnTouchListener() {
			public boolean onTouch( View v, MotionEvent event ) {
				onButtonTouch( (ImageView) v, event );
				return false;
			}
		});
		btn_area = (ImageView)this.findViewById(R.id.projectlistfilter_area);
		btn_area.setOnClickListener(this);

		btn_scope = (ImageView)this.findViewById(R.id.projectlistfilter_scope); 
		btn_scope.setOnClickListener(this);
		
		btn_time = (ImageView)this.findViewById(R.id.projectlistfilter_time); 
		btn_time.setOnClickListener(this);
		
		btn_fieldfilter = (ImageView)this.findViewById(R.id.projectlist_item_filters); 
		btn_fieldfilter.setOnClickListener(this);
	}

	/**
	 * The intent must carry "targetItem"; "orgId" is optional. With no orgId, the default is "VK"
	 * when there is more than one area. With one area, the default is the area id if it has
	 * several companies, or else its only company. areaOrg must not be empty on that path, because
	 * iterator().next() is called on it, and confirmAction repeats the same fallback. The
	 * comparison target is openCycle when the main target is woolInterestRate, and
	 * woolInterestRate otherwise.
	 */
	public void initData() {
		filterscope.add("0");
		filtertime.add("0");
		areaOrg = (Map) BaseContext.getInstance().get("areaMap", true);
		companyOrg = (Map) BaseContext.getInstance().get("companyMap", true);
		String orgId = getIntent().getExtras().getString("orgId");
		if (Helper.isEmpty(orgId)) {
			if(areaOrg.size()>1){
				orgId = "VK";
			}else {
				String areaId = (String) areaOrg.keySet().iterator().next();
				List coms = (List) companyOrg.get(areaId);
				if(coms.size()>1){
					orgId = areaId;
				}else {
					orgId = ((OrgList)coms.get(0)).getOrgId();
				}
			}
		}
		filterprojectIds.add(orgId);
		mainTittle = ((TargetItem)getIntent().getExtras().get("targetItem"))
				.getStrByenum((TargetItem)getIntent().getExtras().get("targetItem"));
		mainTargetId = getIntent().getExtras().get("targetItem").toString();
		if(TargetItem.woolInterestRate.equals(getIntent().getExtras().get("targetItem"))){
			filterTargetId = TargetItem.openCycle.toString();
		}else {
			filterTargetId = TargetItem.woolInterestRate.toString();
		}
		asynFileTypes(mainTargetId);
	}

	/**
	 * filtertext gets the name of the same comparison target that initData chose, and the first
	 * load uses the default filters.
	 */
	protected void loadData() {
		tv_content1.setText(mainTittle + "↓");
		if(TargetItem.woolInterestRate.equals(getIntent().getExtras().get("targetItem"))){
			filtertext.setText(TargetItem.openCycle.getStrByenum(TargetItem.openCycle));
		}else {
			filtertext.setText(TargetItem.woolInterestRate.getStrByenum(TargetItem.woolInterestRate));
		}
		loadAllProjectList(compIds(filterprojectIds),
				mainTargetId, filterTargetId, compIds(filterscope),compIds(filtertime));
	}

	/**
	 * The comparison fields the user can pick; null until asynFileTypes succeeds, and it stays
	 * null on failure.
	 */
	List fieldlist;

	/**
	 * Fetches the FieldType options for the main target. On failure an alert is shown and
	 * fieldlist is left unchanged.
	 */
	protected void asynFileTypes(String targetId) {
		FileTypeDetailReqeuest request = new FileTypeDetailReqeuest();
		request.setTargetId(targetId);
		FileTypeDetailResponse response = new FileTypeDetailResponse();
		NetInterface.doHttpRemote(ProjectListActivity.this, request, response,
				new AsynCallback<Response>() {
					public void callback(Response r) {
						if (r.isOk()) {
							fieldlist = ((FileTypeDetailResponse) r)
									.getInfoList();
						} else {
							Helper.showAlertDialog(ProjectListActivity.this,
									r.getError());
						}
					}
				});
	}

	/**
	 * Requests the main-target values for the given filters. Only after mainList arrives does it
	 * request the comparison values, because the rows are built by walking mainList.
	 */
	protected void loadAllProjectList(final String orgId,
			final String targetId, final String targetFilterId,
			final String scope,final String time) {
		ProjectListRequest request = new ProjectListRequest();
		request.setTargetId(targetId);
		request.setOrgId(orgId);
		request.setScope(scope);
		request.setFetchTime(time);
		ProjectListResponse response = new ProjectListResponse();
		NetInterface.doHttpRemote(ProjectListActivity.this, request, response,
				new AsynCallback<Response>() {
					public void callback(Response r) {
						if (r.isOk()) {
							mainList = ((ProjectListResponse) r).getInfoList();
							getFilterProjectList(orgId,
									targetFilterId, scope,time);
						} else {
							Helper.showAlertDialog(ProjectListActivity.this,
									r.getError());
						}
					}
				});
	}

	/**
	 * Requests the same org, scope and time filters with the comparison target, then builds one
	 * row per mainList project. Each project is matched to the response by a linear search on
	 * project id. Example: main target dynamicIRR with a value printing as 12.5 gives the
	 * description "12.5%"; with woolInterestRate as the comparison, a match printing as 30.0 gives
	 * "30.0%", and no match gives "0.0%". If the response list is null or empty, every row shows
	 * "0.0" with no unit.
	 */
	protected void getFilterProjectList(final String orgId,
			final String targetId, final String scope,final String time) {
		ProjectListRequest request = new ProjectListRequest();
		request.setTargetId(targetId);
		request.setOrgId(orgId);
		request.setScope(scope);
		request.setFetchTime(time);
		ProjectListResponse response = new ProjectListResponse();
		NetInterface.doHttpRemote(ProjectListActivity.this, request, response,
				new AsynCallback<Response>() {
					public void callback(Response r) {
						if (r.isOk()) {
							List templist = ((ProjectListResponse) r)
									.getInfoList();
							List<Map<String, String>> listData = new ArrayList<Map<String, String>>();
							String maintype = getCheckTargetYype(
									mainTargetId);
							String filtertype = getCheckTargetYype(
									targetId);
							// The header sort can call this before the main load has finished, so
							// a null mainList leaves the current list untouched.
							if (mainList ==null) {
								return;
							}
							for (Iterator it = mainList.iterator(); it
									.hasNext();) {
								Project pro = (Project) it.next();
								String filterPro = "0.0";
								if (templist != null && templist.size() > 0) {
									for (int i = 0; i < templist.size(); i++) {
										Project temp = (Project) templist
												.get(i);
										if (pro.getProjectId().equals(
												temp.getProjectId())) {
											filterPro = temp.getTargetValue()
													+ "";
											break;
										}
									}
									filterPro = filterPro
											+ filtertype;
								}
								Map<String, String> map = new HashMap<String, String>();
								map.put("title", pro.getProjectName());
								map.put("description",
										pro.getTargetValue() + "" + maintype);
								map.put("range", filterPro);
								listData.add(map);
							}
							listview.setAdapter(new SimpleAdapter(
									ProjectListActivity.this,
									listData,
									R.layout.project_list_listitem,
									new String[] { "title",
											"description", "range" },
									new int[] { R.id.project_listitem_tittle,
											R.id.project_listitem_content,
											R.id.project_listitem_filteritem }));
						} else {
							Helper.showAlertDialog(ProjectListActivity.this,
									r.getError());
						}
					}
				});
	}

	/**
	 * Returns the unit suffix: "%" for dynamicIRR and woolInterestRate, and an empty string for
	 * every other target.
	 */
	protected String getCheckTargetYype(String type) {
		return TargetItem.dynamicIRR.toString().equals(type) ? "%"
				: TargetItem.woolInterestRate.toString().equals(type) ? "%"
						: "";
	}

	/**
	 * Joins the toString of each element with commas and no trailing comma; a null or empty list
	 * gives "". Example: ["A", "B", "C"] gives "A,B,C", and Integer 0 and "0" both give "0".
	 */
	protected String compIds(List idList) {
		String temp = "";
		if (idList!=null && idList.size() > 0) {
			int sum = idList.size();
			for (int i = 0; i < sum; i++) {
				String id = idList.get(i).toString();
				if (i != sum - 1) {
					id = id + ",";
				}
				temp += id;
			}
		}
		return temp;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Closes only the three filter popups; the comparison-field popup is not touched.
	 */
	protected void closePopWindow() {
		if (poptime != null && poptime.isShowing()) {
			poptime.dismiss();
		}
		if (poparea != null && poparea.isShowing()) {
			poparea.dismiss();
		}
		if (popscope != null && popscope.isShowing()) {
			popscope.dismiss();
		}
	}

	/**
	 * Only touches that no view consumes reach this method, so tapping empty space on the activity
	 * closes the filter popups.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		closePopWindow();
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the new state: a true flag sets the unselected image and returns false, and a false
	 * flag sets the selected image and returns true. The caller must store the result, because
	 * assigning to flag changes only the local copy.
	 */
	protected boolean setClickBack(ImageView v, int selected, int unselected,
			boolean flag) {
		Resources res = getResources();
		Drawable draw;
		if (flag) {
			draw = res.getDrawable(unselected);
			v.setImageDrawable(draw);
			flag=false;
		} else {
			draw = res.getDrawable(selected);
			v.setImageDrawable(draw);
			flag=true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Presetting the flags before setClickBack means clicking a tab always gives it the
		// selected image, even if it was already selected; the other two tabs get their normal
		// images.
		case R.id.projectlistfilter_area:
			filterArea(v);
			area_selected=false;
			scope_selected=true;
			time_selected=true;
			area_selected = setClickBack(btn_area, R.drawable.btn_region_select, R.drawable.btn_region, area_selected);
			scope_selected = setClickBack(btn_scope, R.drawable.btn_scope_select, R.drawable.btn_scope, scope_selected);
			time_selected = setClickBack(btn_time, R.drawable.btn_time_select, R.drawable.btn_time, time_selected);
			break;
		case R.id.projectlistfilter_scope:
			filterScope(v);
			area_selected=true;
			scope_selected=false;
			time_selected=true;
			area_selected = setClickBack(btn_area, R.drawable.btn_region_select, R.drawable.btn_region, area_selected);
			scope_selected = setClickBack(btn_scope, R.drawable.btn_scope_select, R.drawable.btn_scope, scope_selected);
			time_selected = setClickBack(btn_time, R.drawable.btn_time_select, R.drawable.btn_time, time_selected);
			break;
		case R.id.projectlistfilter_time:
			filterTime(v);
			area_selected=true;
			scope_selected=true;
			time_selected=false;
			area_selected = setClickBack(btn_area, R.drawable.btn_region_select, R.drawable.btn_region, area_selected);
			scope_selected = setClickBack(btn_scope, R.drawable.btn_scope_select, R.drawable.btn_scope, scope_selected);
			time_selected = setClickBack(btn_time, R.drawable.btn_time_select, R.drawable.btn_time, time_selected);
			break;
		// The comparison label and its icon open the same chooser, which is anchored at the icon
		// in both cases.
		case R.id.projectlist_item_compfilter:
			filterList(btn_fieldfilter);
			break;
		case R.id.projectlist_item_filters:
			filterList(v);
			break;
		default:
			break;
		}
	}
	
	protected void setSelectedStatus(View v ,int vis , int id){
		ImageView image = (ImageView)v.findViewById(id);
		image.setVisibility(vis);
	}
	/**
	 * Closes the other two filter popups so only one shows, then drops the area tree with the same
	 * left shift used when it was built.
	 */
	public void filterArea(View v) {
		if (poptime != null && poptime.isShowing()) {
			poptime.dismiss();
		}
		if (popscope != null && popscope.isShowing()) {
			popscope.dismiss();
		}
		if (poparea != null) {
			setGroupSelected();
			poparea.showAsDropDown(v,
					-getWindow().getWindowManager().getDefaultDisplay()
							.getWidth() / 5 * 1, 0);
		}
	}

	public void filterScope(View v) {
		if (poptime != null && poptime.isShowing()) {
			poptime.dismiss();
		}
		if (poparea != null && poparea.isShowing()) {
			poparea.dismiss();
		}
		if (popscope != null) {
			popscope.showAsDropDown(v);
		}
	}

	/**
	 * Calls listViewtime.getAdapter() without a null check, so iniPopUI must already have run; the
	 * range button does this before the filter bar's tabs are shown.
	 */
	public void filterTime(View v) {
		((FilterListAdapter)listViewtime.getAdapter()).getViewList().clear();
		if (popscope != null && popscope.isShowing()) {
			popscope.dismiss();
		}
		if (poparea != null && poparea.isShowing()) {
			poparea.dismiss();
		}
		if (poptime != null) {
			poptime.showAsDropDown(v);
		}
	}

	/**
	 * Builds a new chooser when none exists or when the current one is showing; otherwise it shows
	 * the existing popup again under v. The new popup is 4/7 of the width and 2/3 of the height,
	 * anchored at filtertext.
	 */
	public void filterList(View v) {
		// Until the field types are in there is nothing to choose from.
		if (fieldlist == null)
			return;
		if (pop == null || pop.isShowing()) {
			RelativeLayout viewlayout = (RelativeLayout) LayoutInflater.from(
					ProjectListActivity.this).inflate(
					R.layout.popwin_projectlist_filtertree, null);

			final ListView fieldListView = (ListView) viewlayout
					.findViewById(R.id.popwin_projectlist_listView);
			List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
			Map<String, Object> map;
			for (Iterator it = fieldlist.iterator(); it.hasNext();) {
				FieldType fieldType = (FieldType) it.next();
				map = new HashMap<String, Object>();
				map.put("title", fieldType.getTargetName());
				listData.add(map);
			}
			fieldListView.setAdapter(new SimpleAdapter(this, listData,
					R.layout.projectlist_fieldtype_listitem,
					new String[] { "title" },
					new int[] { R.id.projectlist_fieldtype_tittle }));
			fieldListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// position indexes fieldlist directly because listData was built in the same
					// order. Picking a field reloads only the comparison column; mainList and its
					// sort order stay as they are.
					FieldType type = (FieldType) fieldlist.get(position);
					filterTargetId = type.getTargetId();
					filtertext.setText(type.getTargetName());
					getFilterProjectList(compIds(filterprojectIds),
							filterTargetId, compIds(filterscope),
							compIds(filtertime));
					pop.dismiss();
				}
			});
			Drawable drawable = getResources().getDrawable(R.drawable.other_bg);
			pop = UIHelper.createLayoutPopUpWinLocation(viewlayout, filtertext,
					getWindowManager().getDefaultDisplay().getWidth() / 7 * 4,
					getWindowManager().getDefaultDisplay().getHeight() / 3 * 2,
					drawable, commonAlpha, 0, 0, true);

		} else {
			pop.showAsDropDown(v);
		}

	}

   /**
    * Turns the popup marks into filters and reloads. The list is emptied first so old rows vanish
    * while loading. Every group or child with isShow 0 adds its org id: the top group adds its own
    * id, an area's leading child adds the area id and a company adds its own id. For example,
    * marked companies X and Y give "X,Y". Each empty filter falls back to its default.
    */
   protected void confirmAction(){
	   listview.setAdapter(null);
	   filterprojectIds.clear();
	   for (int i = 0; i < grouplist.size(); i++) {
		Map<String,Object> area = grouplist.get(i);
		OrgList org = (OrgList) area.get("org");
		Integer isShow = (Integer) area.get("isShow");
		// Every group and child map gets an Integer isShow when the tree is built, so unboxing
		// here cannot meet null.
		if(isShow==0){
			filterprojectIds.add(org.getOrgId());
		}
		List<Map> coms = (List)area.get("com");
		if (coms!=null) {
			for (int j = 0; j < coms.size(); j++) {
				Map value = coms.get(j);
				OrgList comOrg = (OrgList) value.get("org");
				Integer comIsShow = (Integer) value.get("isShow");
				if(comIsShow==0){
					filterprojectIds.add(comOrg.getOrgId());
				}
			}
		}
	   }
	   if(filterprojectIds.isEmpty()){
		   String orgId ;
			if(areaOrg.size()>1){
				orgId = "VK";
			}else {
				String areaId = (String) areaOrg.keySet().iterator().next();
				List coms = (List) companyOrg.get(areaId);
				if(coms.size()>1){
					orgId = areaId;
				}else {
					orgId = ((OrgList)coms.get(0)).getOrgId();
				}
			}
		   filterprojectIds.add(orgId);
	   }

	   filterscope.clear();
	   for(int i=0;i<scopeListMap.size();i++){
		   Map tmpM = (Map)scopeListMap.get(i);
		   if(tmpM.get("isShow").equals(0)){
			   // The scope filter stores row indexes as Integers, while initData seeds it with the
			   // String "0"; compIds joins both by toString.
			   filterscope.add(i);
		   }
	   }
	   if(filterscope.isEmpty()){
		   filterscope.add(0);
	   }
	   filtertime.clear();
	   for(int i=0;i<timelistMap.size();i++){
		   Map tmpM = (Map)timelistMap.get(i);
		   if(tmpM.get("isShow").equals(0)){
			   filtertime.add(tmpM.get("number"));
		   }
	   }
	   if(filtertime.isEmpty()){
		   filtertime.add(0);
	   }
	   // The main and comparison lists reload with the new filters, then the popups close and the
	   // header returns to the range bar.
	   loadAllProjectList(compIds(filterprojectIds),mainTargetId, filterTargetId,
			   compIds(filterscope),compIds(filtertime));
	   closePopWindow();
	   rangeFilterAction(false);
     }

	/**
	 * Swaps each button between its normal and pressed image according to the touch event. It
	 * always returns false, so the caller's click handling still runs.
	 */
	public boolean onButtonTouch(ImageView v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.projectlist_back:
			UIHelper.buttonClickBack(v, event, R.drawable.btn_back,
					R.drawable.btn_back_select);
			break;
			case R.id.projectlist_select:
			UIHelper.buttonClickBack(v, event, R.drawable.operate,
					R.drawable.operate_select);
			break;
		case R.id.projectlistfilter_back:
			UIHelper.buttonClickBack(v, event, R.drawable.btn_back,
					R.drawable.btn_back_select);
			break;
		case R.id.projectlistfilter_scope:
			UIHelper.buttonClickBack(v, event, R.drawable.btn_scope,
					R.drawable.btn_scope_select);
			break;
		case R.id.projectlistfilter_time:
			UIHelper.buttonClickBack(v, event, R.drawable.btn_time,
					R.drawable.btn_time_select);
			break;
		default:
			break;
		}
		return false;
	}
}
