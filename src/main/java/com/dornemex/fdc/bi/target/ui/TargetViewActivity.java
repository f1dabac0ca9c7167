/*
 * Shows a dashboard of eight project indicators for one selected organisation and lets the user
 * change that organisation through a popup tree of areas and companies. Cached area and company
 * maps from BaseContext are turned into parallel group and child lists, a default organisation is
 * picked, and its indicators are fetched over the network and written into the text views. Picking
 * a tree entry updates selectOrg, saves the tree's expansion and scroll state, re-queries, and
 * rebuilds the tree with that state restored. Each indicator button opens ProjectListActivity for
 * that indicator and the current organisation, and a second popup shows a description text fetched
 * from the server.
 */
package com.dornemex.fdc.bi.target.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.base.ui.ExpandableListAdapter;
import com.dornemex.fdc.bi.project.ui.ProjectListActivity;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.target.model.Target;
import com.dornemex.fdc.bi.target.model.TargetItem;
import com.dornemex.fdc.bi.target.request.TargetDescRequest;
import com.dornemex.fdc.bi.target.request.TargetDetailRequest;
import com.dornemex.fdc.bi.target.response.TargetDescResponse;
import com.dornemex.fdc.bi.target.response.TargetDetailResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TargetViewActivity extends Activity implements View.OnClickListener {
	private static final String TAG_OBJ_KEY = "obj";
	private static final String TAG_SELECTED_KEY = "selected";
	private Map areaOrg = new HashMap();// key:orgId, value:OrgList
	private Map companyOrg = new HashMap();// key:orgId, value: List<OrgList>
	private TextView textView_workperiod;
	private TextView textView_openperiod;
	private TextView textView_currencyturn;
	private TextView textView_certifstorage;
	private TextView textView_passtorage;
	private TextView textView_monthsaleamt;
	private TextView textView_grossbenefit;
	private TextView textView_dynamicirr;
	private Button btn_workperiod;
	private Button btn_openperiod;
	private Button btn_currencyturn;
	private Button btn_certifstorage;
	private Button btn_passtorage;
	private Button btn_monthsaleamt;
	private Button btn_grossbenefit;
	private Button btn_dynamicirr;
	private ImageView targetview_back;
	private ImageView targetview_area;
	private ImageView targetview_desc;
	private TextView txtView_title;
	/**
	 * Snapshot of which tree groups were expanded, taken on each pick and indexed like groups;
	 * null until the first pick.
	 */
	boolean[] isExpends;
	/**
	 * Group rows of the tree, indexed in step with comgroup: entry i of comgroup holds the child
	 * rows of group i.
	 */
	List<Map<String, Object>> groups;
	List<List<Map<String, Object>>> comgroup;
	ExpandableListView expListView;
	/**
	 * Both popups are built once and kept for reuse; closing only dismisses them.
	 */
	PopupWindow pop;
	PopupWindow popDesc;
	private OrgList selectOrg;
	/**
	 * A value of -1 means there is no saved scroll position to restore on the next tree rebuild.
	 */
	private int firstVisiblePosition = -1;
	private int firstVisibleViewOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_target_view);
		btn_workperiod = (Button) findViewById(R.id.btn_workperiod);
		btn_openperiod = (Button) findViewById(R.id.btn_openperiod);
		btn_currencyturn = (Button) findViewById(R.id.btn_currencyturn);
		btn_certifstorage = (Button) findViewById(R.id.btn_certifstorage);
		btn_passtorage = (Button) findViewById(R.id.btn_passtorage);
		btn_monthsaleamt = (Button) findViewById(R.id.btn_monthsaleamt);
		btn_grossbenefit = (Button) findViewById(R.id.btn_grossbenefit);
		btn_dynamicirr = (Button) findViewById(R.id.btn_dynamicirr);
		targetview_back = (ImageView) findViewById(R.id.targetview_back);
		targetview_area = (ImageView) findViewById(R.id.targetview_area);
		targetview_desc = (ImageView) findViewById(R.id.targetview_kjdes);

		btn_workperiod.setOnClickListener(this);
		btn_openperiod.setOnClickListener(this);
		btn_currencyturn.setOnClickListener(this);
		btn_certifstorage.setOnClickListener(this);
		btn_passtorage.setOnClickListener(this);
		btn_monthsaleamt.setOnClickListener(this);
		btn_grossbenefit.setOnClickListener(this);
		btn_dynamicirr.setOnClickListener(this);

		// Returning true on ACTION_DOWN keeps the event stream coming, so ACTION_UP arrives and
		// acts even if the finger has moved off the image, since no bounds check is made.
		targetview_back.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					targetview_back.setImageResource(R.drawable.btn_back_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					targetview_back.setImageResource(R.drawable.btn_back);
					finish();
				}
				return true;
			}
		});

		targetview_area.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					targetview_area
							.setImageResource(R.drawable.btn_fanwie_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					targetview_area.setImageResource(R.drawable.btn_fanwei);
					showTreeDialog(v);
				}
				return true;
			}
		});
		targetview_desc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					targetview_desc
							.setImageResource(R.drawable.btn_desc_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					targetview_desc.setImageResource(R.drawable.btn_desc);
					showDescDialog(v);
				}
				return true;
			}
		});
		txtView_title = (TextView) findViewById(R.id.targetview_title);
		textView_workperiod = (TextView) findViewById(R.id.textView_workPeriod);
		textView_openperiod = (TextView) findViewById(R.id.textView_openperiod);
		textView_currencyturn = (TextView) findViewById(R.id.textView_currencyturn);
		textView_certifstorage = (TextView) findViewById(R.id.textView_certifstorage);
		textView_passtorage = (TextView) findViewById(R.id.textView_passtorage);
		textView_monthsaleamt = (TextView) findViewById(R.id.textView_monthsaleamt);
		textView_grossbenefit = (TextView) findViewById(R.id.textView_grossbenefit);
		textView_dynamicirr = (TextView) findViewById(R.id.textView_dynamicirr);
		BaseContext.getInstance().checkCacheDataAndGo(this, new AsynCallback<Object>() {
			@Override
			public void callback(Object result) {
				// The maps are read only after the cache check calls back, so the tree and default
				// selection are built from the loaded data.
				areaOrg = (Map) BaseContext.getInstance().get("areaMap", true);
				companyOrg = (Map) BaseContext.getInstance().get("companyMap", true);
				prepareTreeData();
				OrgList org;
				// Default choice: with exactly one area, its single company if it has only one,
				// else the area itself; with zero or several areas, a synthetic group-level entry
				// with id VK and type "0".
				if (areaOrg.size() == 1) {
					String areaId = (String) areaOrg.keySet().iterator().next();
					List<OrgList> coms = (List<OrgList>) companyOrg.get(areaId);
					if (coms.size() == 1) {
						org = coms.get(0);
					} else {
						org = (OrgList) areaOrg.get(areaId);
					}
				} else {
					org = new OrgList();
					org.setOrgType("0");
					org.setOrgName("示例机构");
					org.setOrgId("VK");
				}
				selectOrg = org;
				doQueryAndLoad(org);
			}
		});

		// 根据不同分辨率设置不同的背景
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int heith = dm.heightPixels;
		// Picks the background by screen size: 540x960 is below 720x1280 but not below 480x800, so
		// it gets the 800x480 image; 720x1280 fails the first test and gets the 1280x720 image.
		if ((width < 720 && heith < 1280)) {
			if (width < 480 && heith < 800) {
				UIHelper.setBackground(this, R.id.targetview_bak,
						R.drawable.targetview);
			} else {
				UIHelper.setBackground(this, R.id.targetview_bak,
						R.drawable.targetview_800x480);
			}
		} else {
			UIHelper.setBackground(this, R.id.targetview_bak,
					R.drawable.targetview_1280x720);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rtn = true;
		// The back key finishes the activity on key release and reports false instead of passing
		// the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			rtn = false;
		} else {
			rtn = super.onKeyUp(keyCode, event);
		}
		return rtn;
	}

	/**
	 * A null org sends no request; otherwise the response either raises an alert with its error or
	 * fills the indicators and refreshes the selection marks in the tree.
	 */
	private void doQueryAndLoad(OrgList org) {
		if (org != null) {
			TargetDetailRequest request = new TargetDetailRequest(
					org.getOrgId(), org.getOrgType());
			TargetDetailResponse response = new TargetDetailResponse();
			NetInterface.doHttpRemote(TargetViewActivity.this, request,
					response, new AsynCallback<Response>() {
						@Override
						public void callback(Response result) {
							if (!result.isOk()) {
								Helper.showAlertDialog(TargetViewActivity.this,
										result.getError());
							} else {
								Target tar = ((TargetDetailResponse) result)
										.getTarget();
								loadComponents(org, tar);
								loadOrgSelectedView();
							}
						}
					});
		}
	}

	@SuppressWarnings("deprecation")
	private void showDescDialog(View view) {
		final LinearLayout layoutDesc = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_targetview_desc, null);
		// popDesc is assigned only in the success callback, so until one request succeeds each tap
		// inflates a new layout and requests the text again; afterwards the cached popup is
		// re-shown without a new request.
		if (popDesc != null) {
			popDesc.showAtLocation(layoutDesc, Gravity.CENTER, 0, 0);
		} else {
			final ImageView close = (ImageView) layoutDesc
					.findViewById(R.id.targetview_close);
			final TextView txtV = (TextView) layoutDesc
					.findViewById(R.id.txt_des);
			LinearLayout closeL = (LinearLayout) layoutDesc.findViewById(R.id.relativeLayout1);
			// Both the surrounding layout and the close image dismiss the popup on release, so a
			// tap anywhere on that row closes it.
			closeL.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						close.setImageResource(R.drawable.btn_close_select);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						close.setImageResource(R.drawable.btn_close);
						if (popDesc != null && popDesc.isShowing()) {
							popDesc.dismiss();
						}
					}
					return true;
				}
			});
			close.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						close.setImageResource(R.drawable.btn_close_select);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						close.setImageResource(R.drawable.btn_close);
						if (popDesc != null && popDesc.isShowing()) {
							popDesc.dismiss();
						}
					}
					return true;
				}
			});
			final Drawable drawable =  getResources().getDrawable(R.drawable.desc_bg);
			TargetDescRequest request = new TargetDescRequest();
			TargetDescResponse response = new TargetDescResponse();
			NetInterface.doHttpRemote(TargetViewActivity.this, request,
					response, new AsynCallback<Response>() {
						@Override
						public void callback(Response result) {
							if (!result.isOk()) {
								Helper.showAlertDialog(TargetViewActivity.this,
										result.getError());
							} else {
								String desc = ((TargetDescResponse) result).getDesc();
								txtV.setText(desc);
								// Both sizes are set explicitly below.
								popDesc = new PopupWindow(layoutDesc, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
								drawable.setAlpha(255);
								popDesc.setBackgroundDrawable(drawable);
								// Sizes use integer division first: a 1280-pixel height gives
								// 1280/10*7 = 896, and a 720-pixel width gives 720/10*9 = 648.
								popDesc.setHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight()/10*7);
								popDesc.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth()/10*9);
								popDesc.setOutsideTouchable(false);
								popDesc.setFocusable(true);
								popDesc.showAtLocation(layoutDesc, Gravity.CENTER, 0, 0);
							}
						}
					});
		}
	}

	public void onClick(View v) {
		// Each indicator button maps to one TargetItem; any other view id is ignored.
		switch (v.getId()) {
		case R.id.btn_workperiod:
			startProjectListActivity(TargetItem.operatingCycle);
			break;
		case R.id.btn_openperiod:
			startProjectListActivity(TargetItem.openCycle);
			break;
		case R.id.btn_currencyturn:
			startProjectListActivity(TargetItem.cashFlowPositivePoint);
			break;
		case R.id.btn_certifstorage:
			startProjectListActivity(TargetItem.evidenceInventory);
			break;
		case R.id.btn_passtorage:
			startProjectListActivity(TargetItem.stockInTransit);
			break;
		case R.id.btn_monthsaleamt:
			startProjectListActivity(TargetItem.monthlySales);
			break;
		case R.id.btn_grossbenefit:
			startProjectListActivity(TargetItem.woolInterestRate);
			break;
		case R.id.btn_dynamicirr:
			startProjectListActivity(TargetItem.dynamicIRR);
			break;
		default:
			break;
		}
	}

	/**
	 * The list screen gets the indicator and the id of whichever organisation is selected when the
	 * button is pressed.
	 */
	private void startProjectListActivity(TargetItem item) {
		Intent intent = new Intent();
		intent.putExtra("targetItem", item);
		intent.putExtra("orgId", selectOrg.getOrgId());
		intent.setClass(this, ProjectListActivity.class);
		startActivity(intent);
	}

	/**
	 * desKey is the column name the adapter binds to the label ("area" for groups, "company" for
	 * children); the OrgList itself is kept under "obj" so a click can recover it.
	 */
	private Map buildMap(OrgList org, String desKey) {
		Map<String, Object> map = new HashMap();
		map.put(desKey, org.getDesNameForPop());
		map.put(TAG_OBJ_KEY, org);
		return map;
	}

	/**
	 * With two areas, A having three companies and B one, this yields groups [VK, A, B] and
	 * comgroup [[], [A-all, c1, c2, c3], [b1]]. Area order follows the HashMap's iteration order.
	 */
	protected void prepareTreeData() {
		groups = new ArrayList<Map<String, Object>>();
		comgroup = new ArrayList<List<Map<String, Object>>>();
		Collection<OrgList> areas = areaOrg.values();
		if (areas.size() != 0) {
			// The synthetic group is added only when there are several areas; its empty child list
			// makes a click on it go through the group-click selection path.
			if (areas.size() > 1) {
				OrgList jituan = new OrgList();
				jituan.setOrgId("VK");
				jituan.setDesNameForPop("全部项目");
				jituan.setOrgName("示例机构");
				jituan.setOrgType("0");
				groups.add(this.buildMap(jituan, "area"));
				comgroup.add(new ArrayList<Map<String, Object>>());
			}
			Iterator<OrgList> itor = areas.iterator();
			while (itor.hasNext()) {
				OrgList area = itor.next();
				groups.add(buildMap(area, "area"));
				List<Map<String, Object>> childCom = new ArrayList<Map<String, Object>>();
				List<OrgList> coms = (List<OrgList>) companyOrg.get(area
						.getOrgId());
				// When an area has more than one company, a first child copying the area's id,
				// type and name lets the user choose the whole area from inside the group.
				if (coms.size() > 1) {
					OrgList cparea = new OrgList();
					cparea.setOrgId(area.getOrgId());
					cparea.setOrgType(area.getOrgType());
					cparea.setOrgName(area.getOrgName());
					cparea.setDesNameForPop("全部项目");
					childCom.add(buildMap(cparea, "company"));
				}
				for (int i = 0; i < coms.size(); i++) {
					OrgList company = coms.get(i);
					childCom.add(buildMap(company, "company"));
				}
				comgroup.add(childCom);
			}
		}
	}

	/**
	 * Marks only the rows whose OrgList equals selectOrg by storing a drawable id under
	 * "selected", and removes the mark elsewhere; the adapter binds that key to the item's marker
	 * view.
	 */
	protected void loadOrgSelectedView() {
		for (int i = 0; i < groups.size(); i++) {
			Map<String, Object> map = groups.get(i);
			if (selectOrg.equals(map.get(TAG_OBJ_KEY))) {
				map.put(TAG_SELECTED_KEY, R.drawable.selected);
			} else {
				map.remove(TAG_SELECTED_KEY);
			}
		}
		for (int i = 0; i < comgroup.size(); i++) {
			List<Map<String, Object>> inList = comgroup.get(i);
			for (int j = 0; j < inList.size(); j++) {
				Map<String, Object> tm = inList.get(j);
				if (selectOrg.equals(tm.get(TAG_OBJ_KEY))) {
					tm.put(TAG_SELECTED_KEY, R.drawable.selected);
				} else {
					tm.remove(TAG_SELECTED_KEY);
				}
			}
		}

		// expListView exists only after the tree popup has been opened once; before that only the
		// row maps are updated.
		if (expListView != null) {
			ExpandableListAdapter
					adapter = new ExpandableListAdapter(
							this,
							groups,
							R.layout.dialog_targetview_parentitem,
							new String[] { "area", TAG_SELECTED_KEY },
							new int[] { R.id.dialog_targetview_txtview,
									R.id.dialog_targetview_itembgline },
							comgroup,
							R.layout.dialog_targetview_childitem,
							new String[] { "company", TAG_SELECTED_KEY },
							new int[] {
									R.id.dialog_targetview_childtittle,
									R.id.dialog_targetview_itembgline });
			expListView.setAdapter(adapter);
			// With no saved snapshot, a lone group is expanded so its companies are visible;
			// otherwise the expansion from before the last pick is reapplied to the new adapter.
			if (isExpends == null) {
				if (groups.size() == 1) {
					expListView.expandGroup(0);
				}
			} else {
				for (int i = 0; i < groups.size(); i++) {
					if (isExpends[i]) {
						expListView.expandGroup(i);
					}
				}
			}
			// The saved scroll position is applied once and then cleared, so later rebuilds not
			// caused by a pick keep the default top position.
			if (firstVisiblePosition != -1) {
				expListView.setSelectionFromTop(firstVisiblePosition,
						firstVisibleViewOffset);
				firstVisiblePosition = -1;
				firstVisibleViewOffset = 0;

			}

		}
	}
	public void showTreeDialog(View view) {
		// The popup and its list are built on first use and reused on later taps.
		if (pop != null) {
			pop.showAsDropDown(view);
		} else {
			RelativeLayout diagLayout = (RelativeLayout) LayoutInflater
					.from(this)
					.inflate(R.layout.dialog_targetview_areatree, null);
			expListView = (ExpandableListView) diagLayout
					.findViewById(R.id.dialog_tarview_expListView);
			expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// Only a group with no children acts as a selectable entry; returning false
					// for the others lets the list expand or collapse them as usual.
					if (Helper.isEmpty(comgroup.get(groupPosition))) {
						Map<String, Object> tm = groups.get(groupPosition);
						selectOrg = (OrgList) tm.get(TAG_OBJ_KEY);
						// Expansion and scroll state must be saved before the query, because the
						// rebuild after the response replaces the adapter and would otherwise
						// reset both.
						isExpends = new boolean[groups.size()];
						for (int i = 0; i < groups.size(); i++) {
							isExpends[i] = expListView.isGroupExpanded(i);
						}
						firstVisiblePosition = expListView
								.getFirstVisiblePosition();
						// getTop of the first visible child is its pixel offset from the list top,
						// so setSelectionFromTop can restore the exact scroll, not just the row.
						View firstView = expListView.getChildAt(0);// 获取第一个可见的组或项的View
						firstVisibleViewOffset = firstView == null ? 0
								: firstView.getTop();

						doQueryAndLoad(selectOrg);
						closePopWindow();
						return true;
					}
					return false;
				}
			});

			// Any child click selects that row's organisation, including the whole-area entry
			// added for areas with several companies.
			expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					List<Map<String, Object>> inList = comgroup
							.get(groupPosition);
					Map<String, Object> tm = inList.get(childPosition);
					selectOrg = (OrgList) tm.get(TAG_OBJ_KEY);
					isExpends = new boolean[groups.size()];
					for (int i = 0; i < groups.size(); i++) {
						isExpends[i] = expListView.isGroupExpanded(i);
					}
					firstVisiblePosition = expListView
							.getFirstVisiblePosition();
					View firstView = expListView.getChildAt(0);// 获取第一个可见的组或项的View
					firstVisibleViewOffset = firstView == null ? 0 : firstView
							.getTop();

					doQueryAndLoad(selectOrg);
					closePopWindow();
					return true;
				}
			});
			// Fills the adapter before the popup is created so the list shows the current
			// selection on first display.
			loadOrgSelectedView();
			final Drawable drawable =  getResources().getDrawable(R.drawable.other_bg);
			// The tree popup is 60% of screen width and 70% of height, using the same integer
			// division as the description popup.
			pop = UIHelper.createLayoutPopUpWindow(diagLayout,view,(getWindow().getWindowManager().getDefaultDisplay().getWidth()/10*6),(getWindow().getWindowManager().getDefaultDisplay().getHeight()/10*7),drawable,255);
		}
	}

	protected void loadComponents(OrgList org, Target tar) {
		// The title is set even when tar is null; the indicator texts then keep their previous
		// values.
		txtView_title.setText(org.getOrgName());
		if (tar != null) {
			textView_workperiod.setText("平均"
					+ formateNum(tar.getOperatingCycle()) + "个月");
			textView_openperiod.setText("平均" + formateNum(tar.getOpenCycle())
					+ "个月");
			textView_currencyturn.setText("平均"
					+ formateNum(tar.getCashFlowPositivePoint()) + "个月");
			textView_certifstorage.setText("合计"
					+ formateNum(tar.getEvidenceInventory()) + "亿元");
			textView_passtorage.setText("合计"
					+ formateNum(tar.getStockInTransit()) + "亿元");
			textView_monthsaleamt.setText(formateNum(tar.getMonthlySales())
					+ "亿元");
			textView_grossbenefit.setText(formateNum(tar.getWoolInterestRate())
					+ "%");
			// The dynamic IRR is shown as returned, without formateNum rounding.
			textView_dynamicirr.setText("平均" + tar.getDynamicIRR() + "%");
		}
	}

	/**
	 * Rounds to two decimals with half-up rounding, so 12.3456 becomes 12.35 and 3.1 stays 3.1.
	 * BigDecimal(double) uses the exact binary value, so a value stored just below a .xx5 boundary
	 * rounds down.
	 */
	protected double formateNum(double num) {
		return new BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * Only dismisses the tree popup; pop stays set, so the next tap re-shows the same instance.
	 */
	protected void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		// The popups and the background set in onCreate are released before the activity is torn down.
		closePopWindow();
		if (popDesc != null && popDesc.isShowing()) {
			popDesc.dismiss();
		}
		UIHelper.destoryBackground(this, R.id.targetview_bak);
		super.onDestroy();
	}
}
