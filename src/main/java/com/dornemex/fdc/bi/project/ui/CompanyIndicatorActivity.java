/*
 * Shows a list of organisations ranked by a main indicator plus one chosen secondary indicator,
 * filtered by area and month through popup windows. Start-up builds the area and month filter rows
 * and the secondary-field choices, then loads data for the default selections. Loading is two
 * chained remote calls: the first fills the rows with main values, the second matches secondary
 * values to those rows by org ID. The filter rows, the selected IDs, orgType and the chosen
 * secondary target are all fields read at request time. Header taps re-sort the rows in place and
 * redraw through the shared adapter.
 */
package com.dornemex.fdc.bi.project.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.project.model.CompanyProInfo;
import com.dornemex.fdc.bi.project.model.FieldType;
import com.dornemex.fdc.bi.project.request.CompanyIndicatorRequest;
import com.dornemex.fdc.bi.project.response.CompanyIndicatorResponse;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CompanyIndicatorActivity extends Activity {

	private ListView mainListView;

	private ImageView btnArea;

	private ImageView btnMonth;

	private ImageView btnBack;

	private ImageView btnSelect;

	private PopupWindow areaPop;

	private PopupWindow monthPop;

	/**
	 * True until the filter header is first opened; the area and month popups are built lazily at
	 * that moment, and filterArea and filterMonth rely on that having happened.
	 */
	private boolean isFirstTimeFilter = true;

	private ImageView btnFilterBack;

	private ExpandableListView expListView;

	private ListView monthListView;

	/**
	 * Area filter rows: each map holds "org" (an OrgList), "isShow" (0 for selected, 4 for not
	 * selected) and "isExpanded". The child-click handler also reads a child list under "com".
	 */
	private ArrayList<HashMap<String, Object>> groupList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Month filter rows: "title" is a yyyyMM string and "isShow" is 0 for selected or 4 for not
	 * selected; the newest month comes first.
	 */
	private ArrayList<HashMap<String, Object>> monthList = new ArrayList<HashMap<String, Object>>();

	private CompanyIndicatorAdapter mySimpleAdapter;

	/**
	 * Area OrgList values keyed by area ID, read from BaseContext; companyOrg maps the same area
	 * IDs to ArrayList<OrgList>.
	 */
	private LinkedHashMap areaOrg;

	private LinkedHashMap companyOrg;

	private ArrayList<String> monthFilterIDs = new ArrayList<String>();

	/**
	 * Rows backing the main list: "id", "company", "mainField" (a Double), and "secondaryField"
	 * and "color", which stay null until the second request fills them.
	 */
	private ArrayList<HashMap<String, Object>> listViewData = new ArrayList<HashMap<String, Object>>();

	private ArrayList<String> areaFilterIDs = new ArrayList<String>();

	private String mainFieldStr = "本年累计签约金额";

	private ImageView btnSelectField;

	private TextView showFieldTextView;

	private ArrayList<FieldType> fieldList;

	/**
	 * Secondary target ID, "1" to "5". It doubles as a 1-based index into fieldList when the month
	 * popup's confirm handler refreshes the header label.
	 */
	private String filterTargetID;

	private String mainTargetID;

	private PopupWindow fieldSelectPop;

	private ArrayList<HashMap<String, Object>> fieldListData;

	private SimpleAdapter fieldsAdapter;

	// the name of the second target.
	private String filterTargetName = "Q1版计划累计完成率";

	/**
	 * When true, the next main-field sort is descending; each sort flips it.
	 */
	private boolean isDescSort = true;

	private TextView mainShowFieldTV;

	private boolean isSecondDescSort = true;

	/**
	 * Org type sent with both requests; getSelectedArea sets it from the selected group's name.
	 */
	private String orgType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData must fill fieldList and monthList before initUI reads them,
		// and the list adapter must exist before loadData's callbacks sort and notify it.
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_company_indicator_list);
		// initialize the data for displaying.
		initData();
		// initialize the user-interface of page,including Top View,filter views and list.
		initUI();
		// load and display data
		loadData();

	}

	private void initData() {
		// Both maps must be present and non-empty; the group list and the no-selection fallback in
		// getSelectedArea both read them.
		areaOrg = (LinkedHashMap) BaseContext.getInstance().get("areaMap", true);
		companyOrg = (LinkedHashMap) BaseContext.getInstance().get("companyMap", true);
		// for the pop, group list data initialize.
		initAreaGroupListData();
		// month list data.
		initMonthListData();

		// field list
		fieldList = new ArrayList<FieldType>();
		FieldType field1 = new FieldType();
		field1.setTargetId("1");
		field1.setTargetName("Q1版计划累计完成率");
		FieldType field2 = new FieldType();
		field2.setTargetId("2");
		field2.setTargetName("本月末存销比(按面积)");

		FieldType field3 = new FieldType();
		field3.setTargetId("3");
		field3.setTargetName("本月末在途销售比");

		FieldType field4 = new FieldType();
		field4.setTargetId("4");
		field4.setTargetName("90天以上长期应收款");

		FieldType field5 = new FieldType();
		field5.setTargetId("5");
		field5.setTargetName("14年累计市场排名");

		fieldList.add(field1);
		fieldList.add(field2);
		fieldList.add(field3);
		fieldList.add(field4);
		fieldList.add(field5);

		// The main column always asks for target "0"; the secondary column starts at "1", the
		// first entry of fieldList.
		mainTargetID = "0";
		filterTargetID = "1";
	}

	private void initUI() {
		// hide filter views default.
		rangeFilterAction(false);
		// TopView init
		initTopView();
		// filters init
		initTopFilterView();
		// fields to display
		initFieldDisplayView();
		// 企业列表ListView
		initContentListView();
	}

	private void initContentListView() {
		mainListView = (ListView) findViewById(R.id.company_indicator_list_dataList);
		// Binds each row's company name, main value and secondary value to the three text views of
		// a list item.
		mySimpleAdapter = new CompanyIndicatorAdapter(this, listViewData, R.layout.company_indicator_list_listitem,
				new String[] { "company", "mainField", "secondaryField" },
				new int[] { R.id.company_listitem_tittle, R.id.compan_listitem_content, R.id.company_listitem_filteritem });
		mainListView.setAdapter(mySimpleAdapter);

		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	private void initFieldDisplayView() {
		// Tapping either column header sorts by that column and resets the other header's text so
		// that only one header shows an arrow.
		this.mainShowFieldTV = (TextView) findViewById(R.id.companylist_item_mainfield);
		this.mainShowFieldTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortMainListByMainField();
				showFieldTextView.setText(filterTargetName);
			}
		});

		// get selected month(the first month in the list.)
		CompanyIndicatorActivity.this.getSelectedMonth();
		// getSelectedMonth has just run changeQ1Str, so fieldList's first name already matches the
		// quarter of the preselected month when it is shown below; the assignment keeps
		// filterTargetName in step with the label.
		this.showFieldTextView = (TextView) findViewById(R.id.companylist_item_compfilter);
		this.showFieldTextView.setText(filterTargetName = fieldList.get(0).getTargetName());
		this.showFieldTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sortSecondField();
				mainShowFieldTV.setText(mainFieldStr);
			}
		});
		this.btnSelectField = (ImageView) findViewById(R.id.companylist_item_filters);
		this.btnSelectField.setOnClickListener(new CompanyIndicatorActivity.OnSelectFieldViewClick());
	}

	/**
	 * sort by the main field, toggling between descending and ascending order.
	 */
	protected void sortMainListByMainField() {

		// With isDescSort true the rows go largest first and the header gets "↓". For example,
		// 3.0, 7.0, 5.0 becomes 7.0, 5.0, 3.0, and the next tap gives 3.0, 5.0, 7.0 with "↑".
		// Every row's mainField must hold a non-null Double, because the cast and unboxing require
		// it.
		if (isDescSort) {
			this.mainShowFieldTV.setText(this.mainFieldStr + "↓");
			isDescSort = false;
			Collections.sort(listViewData, new Comparator<HashMap<String, Object>>() {
				public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
					double mainF1 = (Double) o1.get("mainField");
					double mainF2 = (Double) o2.get("mainField");
					return Double.compare(mainF2, mainF1);
				};
			});
		} else {
			this.mainShowFieldTV.setText(this.mainFieldStr + "↑");
			isDescSort = true;
			Collections.sort(listViewData, new Comparator<HashMap<String, Object>>() {
				public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
					double mainF1 = (Double) o1.get("mainField");
					double mainF2 = (Double) o2.get("mainField");
					return Double.compare(mainF1, mainF2);
				};
			});
		}
		// Sorting reorders listViewData in place, and the adapter shares that list, so one notify
		// redraws it.
		mySimpleAdapter.notifyDataSetChanged();

	}

	/**
	 * sort by the secondary field, toggling between descending and ascending order. if the secondary values are equal,
	 * sort according to the main field.
	 */
	protected void sortSecondField() {

		// Descending sort on the secondary column. Because the comparison is field2 against field1
		// the order is reversed, and ties fall back to the main value, also descending.
		if (isSecondDescSort) {
			this.showFieldTextView.setText(this.filterTargetName + "↓");
			isSecondDescSort = false;
			Collections.sort(listViewData, new Comparator<HashMap<String, Object>>() {
				public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
					// A row the second request has not filled (yet) sorts as the lowest value.
					if (o1.get("secondaryField") == null || o2.get("secondaryField") == null)
						return Boolean.compare(o1.get("secondaryField") == null, o2.get("secondaryField") == null);
					String field1 = o1.get("secondaryField").toString();
					String field2 = o2.get("secondaryField").toString();
					// Percentages stored by getFilterProjectList end in "%", which is cut off so
					// BigDecimal can parse the number, e.g. "85.67%" becomes "85.67". Other
					// targets hold numbers whose toString parses directly, e.g. a rounded rank 3
					// gives "3".
					if (field1.indexOf("%") != -1) {
						field1 = field1.substring(0, field1.indexOf("%"));
						field2 = field2.substring(0, field2.indexOf("%"));
					}
					// Example: secondaries "12.50%" and "12.50%" with mains 4.0 and 9.0 compare
					// equal, so the 9.0 row comes first.
					int result = new BigDecimal(field2).compareTo(new BigDecimal(field1));
					if (result == 0) {
						double mainF1 = (Double) o2.get("mainField");
						double mainF2 = (Double) o1.get("mainField");
						result = Double.compare(mainF1, mainF2);

					}

					return result;
				};
			});
		} else {
			// Ascending counterpart: field1 is compared against field2, and ties are broken by the
			// main value ascending.
			this.showFieldTextView.setText(this.filterTargetName + "↑");
			isSecondDescSort = true;
			Collections.sort(listViewData, new Comparator<HashMap<String, Object>>() {
				public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
					if (o1.get("secondaryField") == null || o2.get("secondaryField") == null)
						return Boolean.compare(o2.get("secondaryField") == null, o1.get("secondaryField") == null);
					String field1 = o1.get("secondaryField").toString();
					String field2 = o2.get("secondaryField").toString();
					if (field1.indexOf("%") != -1) {
						field1 = field1.substring(0, field1.indexOf("%"));
						field2 = field2.substring(0, field2.indexOf("%"));
					}
					int result = new BigDecimal(field1).compareTo(new BigDecimal(field2));
					if (result == 0) {
						double mainF1 = (Double) o1.get("mainField");
						double mainF2 = (Double) o2.get("mainField");
						result = Double.compare(mainF1, mainF2);
					}
					return result;
				};
			});
		}
		mySimpleAdapter.notifyDataSetChanged();

	}

	/**
	 * get all project list.
	 * 
	 * @param mainTargetID
	 * @param areaID
	 * @param monthID
	 */
	protected void loadAllProjectList(String mainTargetID, final String areaID, final String monthID) {
		// Request Object.
		CompanyIndicatorRequest request = new CompanyIndicatorRequest();
		// The first request asks for the main target using the org type, org IDs and months chosen
		// when the call is made. Both ID arguments are comma-joined strings from
		// convertList2String.
		request.setTargetID(mainTargetID);
		request.setOrgType(orgType);
		request.setOrgID(areaID);
		request.setFetchTime(monthID);

		// Request Handler of remote call.
		CompanyIndicatorResponse response = new CompanyIndicatorResponse();
		// invoke remote call.
		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				// Each result appends one row, so the caller must clear listViewData first or the
				// old rows remain; actionConfrim does so.
				if (r.isOk()) {
					ArrayList<CompanyProInfo> filterListData = ((CompanyIndicatorResponse) r)
							.getAllProjects();
					for (int i = 0; i < filterListData.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						CompanyProInfo info = filterListData.get(i);
						map.put("id", info.getOrgID());
						map.put("company", info.getOrgName());
						map.put("mainField", info.getTargetValue());
						map.put("secondaryField", null);
						map.put("color", null);
						listViewData.add(map);
					}
					// Sorting now shows the main values before the second response arrives. The
					// second request is sent only after this one succeeds, so there are rows for
					// it to match.
					sortMainListByMainField();
					// secondly get the second field data.
					getFilterProjectList(areaID, monthID, filterTargetID);
				} else {
					// On failure an error dialog is shown and the secondary request is not sent.
					Helper.showAlertDialog(CompanyIndicatorActivity.this, r.getError());
				}
			}
		});
	}

	/**
	 * get fitler project list.
	 * 
	 * @param areaID
	 * @param monthID
	 * @param filterTargetID
	 */
	protected void getFilterProjectList(String areaID, String monthID, final String filterTargetID) {
		// Request Object.
		CompanyIndicatorRequest request = new CompanyIndicatorRequest();
		// Same request as the main one except for the target ID, so both responses cover the same
		// area, type and month.
		request.setTargetID(filterTargetID);
		request.setOrgType(orgType);
		request.setOrgID(areaID);
		request.setFetchTime(monthID);

		// Request Handler of remote call.
		CompanyIndicatorResponse response = new CompanyIndicatorResponse();
		// invoke remote call.
		NetInterface.doHttpRemote(this, request, response, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				if (r.isOk()) {
					ArrayList<CompanyProInfo> tmpList = ((CompanyIndicatorResponse) r)
							.getAllProjects();
					// Every row is checked against every result by org ID. Rows with no match keep
					// their current secondary value and color; if several results share an ID, the
					// last one wins.
					int mainFieldSize = listViewData.size();
					int secondFieldSize = tmpList.size();
					HashMap<String, Object> map = null;
					CompanyProInfo info = null;
					for (int i = 0; i < mainFieldSize; i++) {
						for (int j = 0; j < secondFieldSize; j++) {
							map = listViewData.get(i);
							info = tmpList.get(j);
							if (map.get("id").equals(info.getOrgID())) {
								// Target "1" is a ratio shown as a percentage rounded half up to
								// two places, e.g. 0.85674 gives 85.674, then 85.67, then
								// "85.67%".
								if (filterTargetID.equals("1")) {
									map.put("secondaryField", new BigDecimal(info.getTargetValue() * 100)
											.setScale(2, BigDecimal.ROUND_HALF_UP)
											+ "%");
								} else if (filterTargetID.equals("5")) {
									// Target "5" is rounded to a whole number, e.g. 3.6 becomes 4;
									// all other targets keep the raw value.
									map.put("secondaryField", Math.round(info.getTargetValue()));
								} else {
									map.put("secondaryField", info.getTargetValue());
								}
								map.put("color", info.getColor());
							}

						}
					}
					// Forcing the flag to true makes the following sort always end descending with
					// "↓", whatever direction the first sort in loadAllProjectList took.
					isDescSort = true;
					// sort with the main field data.
					sortMainListByMainField();

				} else {
					Helper.showAlertDialog(CompanyIndicatorActivity.this, r.getError());
				}
			}
		});
	}

	private void changeQ1Str() {
		// Uses the last two digits of the first selected month, e.g. "201405" gives "05", to
		// rename only the first secondary field to Q2. monthFilterIDs must not be empty. Months
		// "10" to "12" fall to the last branch and give Q4.
		String monthID = monthFilterIDs.get(0);
		String theMonthOfQ = monthID.substring(monthID.length() - 2);
		if (theMonthOfQ.equals("01") || theMonthOfQ.equals("02") || theMonthOfQ.equals("03")) {
			fieldList.get(0).setTargetName("Q1版计划累计完成率");
		} else if (theMonthOfQ.equals("04") || theMonthOfQ.equals("05") || theMonthOfQ.equals("06")) {
			fieldList.get(0).setTargetName("Q2版计划累计完成率");
		} else if (theMonthOfQ.equals("07") || theMonthOfQ.equals("08") || theMonthOfQ.equals("09")) {
			fieldList.get(0).setTargetName("Q3版计划累计完成率");
		} else {
			fieldList.get(0).setTargetName("Q4版计划累计完成率");
		}
	}

	/**
	 * convert the list of IDs to a comma-separated string.
	 * 
	 * @param list
	 * @return
	 */
	protected String convertList2String(ArrayList<String> list) {
		// Joins the IDs with commas and no spaces, e.g. ["201405","201404"] gives "201405,201404";
		// an empty list gives "".
		StringBuilder result = new StringBuilder("");
		int size = list.size();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				result.append(list.get(i));
				if (i != size - 1) {
					result.append(",");
				}
			}

		}
		return result.toString();
	}

	private void initTopFilterView() {
		// These buttons sit in the filter header, which is shown only after btnSelect's handler
		// has built the popups. Each touch handler only swaps the pressed image and returns false,
		// so the click still fires.
		btnFilterBack = (ImageView) findViewById(R.id.companylistfilter_back);
		btnArea = (ImageView) findViewById(R.id.company_indicator_listfilter_area);
		btnMonth = (ImageView) findViewById(R.id.companylistfilter_month);

		btnFilterBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// close filter views.
				rangeFilterAction(false);
			}
		});
		btnFilterBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onButtonTouch((ImageView) v, event);
			}
		});

		btnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterArea(view);
			}
		});
		btnArea.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onButtonTouch((ImageView) v, event);
			}
		});

		btnMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				filterMonth(view);
			}
		});
		btnMonth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onButtonTouch((ImageView) v, event);
			}
		});
	}

	/**
	 * @param view
	 */
	protected void filterMonth(View view) {
		// monthListView exists only after initMonthPop has run, which the first btnSelect tap
		// guarantees.
		FilterListAdapter adapter = (FilterListAdapter) monthListView.getAdapter();
		adapter.getViewList().clear();// 把已有的展开的view全部清空

		// The area popup is closed first so that at most one filter popup is open.
		if (areaPop != null && areaPop.isShowing()) {
			areaPop.dismiss();
		}
		if (monthPop != null) {
			monthPop.showAsDropDown(view);
		}

	}

	/**
	 * this method is to filter the area list.
	 * 
	 * @param view
	 */
	protected void filterArea(View view) {
		if (monthPop != null && monthPop.isShowing()) {
			monthPop.dismiss();
		}
		if (areaPop != null) {
			// Shifts the popup left by a fifth of the screen width, e.g. 1080 px wide gives an x
			// offset of -216, the same offset passed when the popup was built.
			int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			areaPop.showAsDropDown(view, -(w / 5) * 1, 0);
		}
	}

	/**
	 * initialize the top view of page.
	 */
	private void initTopView() {
		btnBack = (ImageView) findViewById(R.id.companylist_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnBack.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onButtonTouch((ImageView) v, event);
			}
		});

		// Opening the filter header swaps it in for the plain header; the popups are built on the
		// first open only.
		btnSelect = (ImageView) findViewById(R.id.companylist_select);
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// make the filter views visible.
				rangeFilterAction(true);
				if (isFirstTimeFilter) {
					initPopUI();
					isFirstTimeFilter = false;
				}
			}
		});
		btnSelect.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onButtonTouch((ImageView) v, event);
			}
		});
	}

	protected void initPopUI() {
		// 城市筛选interface
		initAreaPop();
		// 时间筛选interface
		initMonthPop();
	}

	/**
	 * initialize the pop-window of month filter.
	 */
	private void initMonthPop() {
		// 月份筛选
		RelativeLayout viewlayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwin_confrimprolist_filtertree, null);
		RelativeLayout layout = (RelativeLayout) viewlayout.findViewById(R.id.popwin_confrimprolist_relativelayout);
		// The month list's adapter shares monthList, so the selection flags changed by the click
		// handler show after a notify.
		monthListView = (ListView) layout.findViewById(R.id.popwin_confrimprolist_listView);
		// add and action for listView
		final FilterListAdapter monthAdapter = new FilterListAdapter(this, monthList);
		monthListView.setAdapter(monthAdapter);
		// 给listView添加单击事件
		monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> tmpValue = monthList.get(position);
				// Single selection: tapping an unselected month selects it and clears every other
				// month; tapping the selected month changes nothing.
				if (tmpValue.get("isShow").equals(4)) {// 说明其非选状态
					for (int i = 0; i < monthList.size(); i++) {
						if (i == position) {
							monthList.get(i).put("isShow", 0);
						} else {
							monthList.get(i).put("isShow", 4);
						}
					}
				}
				monthAdapter.notifyDataSetChanged();
			}
		});
		ImageView btnConfrim = (ImageView) layout.findViewById(R.id.popwin_confrimprolist_confirm);
		btnConfrim.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_UP reloads once per tap; returning true for the other
				// actions keeps the gesture's later events coming to this listener. After the
				// reload the secondary header label is refreshed from fieldList, which picks up
				// any quarter rename.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 重新读取数据
					actionConfrim();
					// display
					showFieldTextView.setText(filterTargetName = fieldList.get(Integer.parseInt(filterTargetID) - 1).getTargetName());
					return false;
				}
				return true;
			}
		});
		// set up the layout of linearlayout
		Drawable drawable = this.getResources().getDrawable(R.drawable.time_bg);
		// 月份筛选布局
		monthPop = UIHelper.createLayoutPopUpWinLocation(
				viewlayout,
				this.btnMonth,
				getWindow().getWindowManager().getDefaultDisplay().getWidth() / 10 * 6,
				getWindow().getWindowManager().getDefaultDisplay().getHeight() / 10 * 6, drawable, 255, 0, 0, true);
		// Keeps the popup hidden until filterMonth opens it. Its size is 6/10 of the screen in
		// each direction, divided first, e.g. 1080/10*6 = 648 px.
		monthPop.dismiss();

	}

	/**
	 * initialize the month list data for the pop window of month filter.
	 */
	private void initMonthListData() {
		// 时间筛选初始化数据
		Calendar cal = Calendar.getInstance();
		// Builds months from the current one back to January 2013, newest first. Calendar.MONTH is
		// 0-based, hence nowMonth + 1. For example, May 2014 gives "201405" down to "201401", then
		// "201312" down to "201301".
		int fromYear = 2013;
		int toYear = cal.get(Calendar.YEAR);
		int nowMonth = cal.get(Calendar.MONTH);

		String monthParamFormMsgUI = this.getIntent().getStringExtra("month");
		boolean isFormMessageUI = false;
		// A non-empty "month" extra in the starting intent preselects the row whose title equals
		// it exactly.
		if (monthParamFormMsgUI != null && monthParamFormMsgUI.length() != 0) {
			isFormMessageUI = true;
		}
		boolean monthFound = false;
		for (int i = toYear; i >= fromYear; i--) {
			HashMap<String, Object> valueMap = null;
			if (i == toYear) {
				for (int j = nowMonth + 1; j >= 1; j--) {
					valueMap = new HashMap<String, Object>();
					String title;
					// Zero-pads single-digit months so every title has six characters, e.g. 2014
					// and 3 give "201403".
					if (j < 10) {
						title = i + "0" + j;
					} else {
						title = i + "" + j;
					}
					valueMap.put("title", title);
					if (isFormMessageUI) {
						if (monthParamFormMsgUI.equals(title)) {
							monthFound = true;
							valueMap.put("isShow", 0);
						} else {
							valueMap.put("isShow", 4);
						}
					} else {
						valueMap.put("isShow", 4);
					}
					this.monthList.add(valueMap);
				}
			} else {
				for (int j = 12; j >= 1; j--) {
					valueMap = new HashMap<String, Object>();
					String title;
					if (j < 10) {
						title = i + "0" + j;
					} else {
						title = i + "" + j;
					}
					valueMap.put("title", title);
					if (isFormMessageUI) {
						if (monthParamFormMsgUI.equals(title)) {
							monthFound = true;
							valueMap.put("isShow", 0);
						} else {
							valueMap.put("isShow", 4);
						}
					} else {
						valueMap.put("isShow", 4);
					}
					this.monthList.add(valueMap);
				}
			}
		}
		// default, the first option of month list is selected if no month matches the passed-in one.
		if (!monthFound) {
			// With no extra, or no matching title, the current month, which is row 0, is selected.
			monthList.get(0).put("isShow", 0);
		}
	}

	/**
	 * initialize the pop-window of area filter.
	 */
	private void initAreaPop() {
		this.initExpandableListView();
	}

	/**
	 * initialize the expandable-listview for the area filter.
	 */
	private void initExpandableListView() {
		// 城市筛选
		RelativeLayout viewlayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popwin_confrimproexplist_filtertree, null);
		RelativeLayout layout = (RelativeLayout) viewlayout.findViewById(R.id.popwin_confrimproexplist_relativelayout);
		// The adapter shares groupList, so the flags changed below show after a notify.
		expListView = (ExpandableListView) layout.findViewById(R.id.popwin_confrimproexplist_listView);
		// group adapter
		final OrgTreeExpListAdapter areaAdatper = new OrgTreeExpListAdapter(this, groupList);
		expListView.setAdapter(areaAdatper);
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// the following is check a group as a child.
				HashMap<String, Object> groupValue = groupList.get(groupPosition);
				// A group tap selects that group alone among the groups, leaving child flags as
				// they are. It returns false in both branches so the list still expands or
				// collapses the group.
				if (groupValue.get("isShow").equals(4)) {// 说明其非选状态
					for (int i = 0; i < groupList.size(); i++) {
						if (i == groupPosition) {
							groupList.get(i).put("isShow", 0);
						} else {
							groupList.get(i).put("isShow", 4);
						}
					}
					return false;
				} else {
					return false;
				}
			}
		});

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 从groupList中拿出该group的childList
				HashMap<String, Object> groupValue = groupList.get(groupPosition);
				ArrayList<HashMap<String, Object>> childList = (ArrayList<HashMap<String, Object>>) (groupValue.get("com"));
				HashMap<String, Object> childValue = childList.get(childPosition);
				// 进行处理child，进行是否选中的判断
				if (!"全部区域".equals(((OrgList) (childValue.get("org"))).getDesNameForPop())) {
					for (int i = 0; i < groupList.size(); i++) {
						groupList.get(i).put("isShow", 4);
					}
					HashMap<String, Object> fristChildValue = childList.get(0);
					if ("全部区域".equals(((OrgList) (fristChildValue.get("org"))).getDesNameForPop())) {
						fristChildValue.put("isShow", 4);
					}
					if (childValue.get("isShow").equals(4)) {
						// 说明其非选状态
						childValue.put("isShow", 0);
					} else {
						childValue.put("isShow", 4);
					}
				} else {
					// Selecting the "全部区域" child clears every group and every other child of this
					// group; tapping it again only unselects it.
					if (childValue.get("isShow").equals(4)) {
						// 说明其非选状态
						childValue.put("isShow", 0);
						for (int i = 0; i < groupList.size(); i++) {
							groupList.get(i).put("isShow", 4);
						}
						for (int i = 0; i < childList.size(); i++) {
							if (i != childPosition) {
								childList.get(i).put("isShow", 4);
							}
						}
					} else {
						childValue.put("isShow", 4);
					}
				}

				// The expanded groups and the scroll position, meaning the first visible position
				// plus the pixel offset of the top view, are captured before the refresh and
				// reapplied after it, so the user's place in the list is kept.
				boolean[] isExpands = new boolean[groupList.size()];
				for (int i = 0; i < groupList.size(); i++) {
					isExpands[i] = expListView.isGroupExpanded(i);
				}
				// 保存当前位置
				int firstVisiblePosition = expListView.getFirstVisiblePosition();
				// 只需要保存0这个位置的偏移量就可以了
				View firstView = expListView.getChildAt(0);
				int firstVisibleViewOffset = 0;
				if (firstView == null) {
					firstVisibleViewOffset = 0;
				} else {
					firstVisibleViewOffset = firstView.getTop();
				}

				areaAdatper.notifyDataSetChanged();

				// 设置原来展开的组
				for (int i = 0; i < groupList.size(); i++) {
					if (isExpands[i] == true) {
						expListView.expandGroup(i);
					}
				}
				if (firstVisiblePosition != -1) {
					expListView.setSelectionFromTop(firstVisiblePosition, firstVisibleViewOffset);
				}

				// Returning true consumes the child tap.
				return true;
			}
		});

		ImageView btnAreaConfrim = (ImageView) layout.findViewById(R.id.popwin_confrimproexplist_confirm);
		btnAreaConfrim.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same ACTION_UP pattern as the month confirm button, without refreshing the
				// secondary header label.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 重新读取数据
					actionConfrim();
					return false;
				}
				return true;
			}
		});
		// set up the layout of linearlayout
		Drawable drawable = this.getResources().getDrawable(R.drawable.region_bg);
		// The area popup is 6/10 of the screen width and 7/10 of its height, offset left by a
		// fifth of the width to match filterArea.
		areaPop = UIHelper.createLayoutPopUpWinLocation(
				viewlayout,
				this.btnArea,
				getWindow().getWindowManager().getDefaultDisplay().getWidth() / 10 * 6,
				getWindow().getWindowManager().getDefaultDisplay().getHeight() / 10 * 7, drawable, 255,
				-(getWindow().getWindowManager().getDefaultDisplay().getWidth() / 5) * 1, 0, true);
	}

	protected void actionConfrim() {
		// Selections must be read before the request is built. The rows are cleared because
		// loadAllProjectList appends to them. The popups and the filter header are then closed.
		getSelectedAreaAndMonth();
		// 重新加载数据
		listViewData.clear();
		this.loadAllProjectList(this.mainTargetID, convertList2String(areaFilterIDs),
				convertList2String(monthFilterIDs));
		closePopWindow();
		rangeFilterAction(false);
	}

	/**
	 * get the selected org and month by checking group status and child status.
	 */
	private void getSelectedAreaAndMonth() {
		// get the selected area id by group status and child status.
		getSelectedArea();
		// get the selected month id.
		getSelectedMonth();
	}

	private void getSelectedMonth() {
		// Collects every month flagged 0; the single-selection click handler normally leaves
		// exactly one. It then renames the first secondary field to that month's quarter.
		monthFilterIDs.clear();
		for (int i = 0; i < monthList.size(); i++) {
			HashMap<String, Object> monthMap = monthList.get(i);
			if (monthMap.get("isShow").equals(0)) {
				monthFilterIDs.add((String) monthMap.get("title"));
			}
		}
		changeQ1Str();
	}

	private void getSelectedArea() {
		// Only group rows are read here. A selected group's org ID is added, and orgType follows
		// its name: exactly "全部区域" gives "0"; containing "区域" but not "全部" gives "1"; containing
		// "公司" gives "2"; containing "项目" gives "3"; any other name leaves orgType unchanged. If
		// several groups are selected, the last one sets the type.
		areaFilterIDs.clear();
		// 循环遍历所有group数据
		for (int i = 0; i < groupList.size(); i++) {
			HashMap<String, Object> groupValue = groupList.get(i);
			if (groupValue.get("isShow").equals(0)) {
				OrgList org = (OrgList) (groupValue.get("org"));
				areaFilterIDs.add(org.getOrgId());
				String orgName = org.getDesNameForPop();
				if (orgName.equals("全部区域")) {
					orgType = "0";
				} else if (orgName.indexOf("区域") != -1 && orgName.indexOf("全部") == -1) {
					orgType = "1";
				} else if (orgName.indexOf("公司") != -1) {
					orgType = "2";
				} else if (orgName.indexOf("项目") != -1) {
					orgType = "3";
				}
			}
		}
		// 若未选择任何组织，则以默认的为选择的任况
		if (areaFilterIDs.isEmpty()) {
			String orgID;
			if (areaOrg.size() > 1) {
				orgID = "VK";
			} else {
				String areaID = (String) areaOrg.keySet().iterator().next();
				ArrayList<OrgList> companys = (ArrayList<OrgList>) companyOrg.get(areaID);
				if (companys.size() > 1) {
					orgID = areaID;
				} else {
					orgID = companys.get(0).getOrgId();
				}
			}
			areaFilterIDs.add(orgID);
		}
	}

	private void closePopWindow() {
		// 关闭两个pop
		if (areaPop != null && areaPop.isShowing()) {
			areaPop.dismiss();
		}
		if (monthPop != null && monthPop.isShowing()) {
			monthPop.dismiss();
		}
	}

	private void initAreaGroupListData() {
		// group list; an "all areas" entry is added first when there is more than one area.
		if (areaOrg.size() > 1) {
			HashMap<String, Object> groupValue = new HashMap<String, Object>();
			OrgList org = new OrgList();
			org.setOrgType("0");
			org.setDesNameForPop("全部区域");
			org.setOrgId("VK");
			groupValue.put("org", org);
			groupValue.put("isShow", 0);
			groupValue.put("isExpanded", false);
			groupList.add(groupValue);
		}

		Iterator groupIt = areaOrg.keySet().iterator();
		while (groupIt.hasNext()) {
			HashMap<String, Object> groupValue = new HashMap<String, Object>();
			// Rows follow the LinkedHashMap's key order, so areas appear in the order BaseContext
			// stored them.
			OrgList org = (OrgList) areaOrg.get(groupIt.next().toString());
			groupValue.put("org", org);
			groupValue.put("isShow", 4);
			groupValue.put("isExpanded", false);
			groupList.add(groupValue);
		}
	}

	// 按钮统一调用参数方法
	protected boolean onButtonTouch(ImageView view, MotionEvent event) {
		// Swaps each button between its normal and pressed image. Returning false leaves the event
		// unconsumed so click listeners still run.
		switch (view.getId()) {
		case R.id.companylistfilter_back:
			UIHelper.buttonClickBack(view, event, R.drawable.btn_back, R.drawable.btn_back_select);
			break;
		case R.id.company_indicator_listfilter_area:
			UIHelper.buttonClickBack(view, event, R.drawable.btn_region, R.drawable.btn_region_select);
			break;
		case R.id.companylistfilter_month:
			UIHelper.buttonClickBack(view, event, R.drawable.btn_month, R.drawable.btn_month_selected);
			break;
		case R.id.companylist_back:
			UIHelper.buttonClickBack(view, event, R.drawable.btn_back, R.drawable.btn_back_select);
			break;
		case R.id.companylist_select:
			UIHelper.buttonClickBack(view, event, R.drawable.operate, R.drawable.operate_select);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * load project data.
	 */
	private void loadData() {
		// The first load uses the default selections: the preselected month, and the all-areas
		// group or the fallback org.
		getSelectedAreaAndMonth();
		loadAllProjectList(this.mainTargetID, convertList2String(areaFilterIDs), convertList2String(monthFilterIDs));
	}

	/**
	 * method for filter relating action.
	 * 
	 * @param showFilterPops
	 *            filter pops will be display if it is true.
	 */
	private void rangeFilterAction(boolean showFilterPops) {
		// Exactly one of the two header bars is visible at a time.
		LinearLayout filterPops = (LinearLayout) findViewById(R.id.company_indicator_listfilter_headup);
		LinearLayout noFilterPops = (LinearLayout) findViewById(R.id.company_indicator_list_headup);
		if (showFilterPops) {
			noFilterPops.setVisibility(View.GONE);
			filterPops.setVisibility(View.VISIBLE);
		} else {
			noFilterPops.setVisibility(View.VISIBLE);
			filterPops.setVisibility(View.GONE);
		}
	}

	private class OnSelectFieldViewClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			// A new popup and field list are built when no popup exists or the current one is
			// showing. Otherwise the existing popup is reused.
			if (fieldSelectPop == null || fieldSelectPop.isShowing() == true) {
				// 指标筛选
				RelativeLayout viewLayout = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.popwin_projectlist_filtertree, null);
				ListView fieldListView = (ListView) viewLayout.findViewById(R.id.popwin_projectlist_listView);
				// 初始化数据
				fieldListData = new ArrayList<HashMap<String, Object>>();
				for (FieldType type : fieldList) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("title", type.getTargetName());
					fieldListData.add(map);
				}
				fieldsAdapter = new SimpleAdapter(CompanyIndicatorActivity.this, fieldListData,
						R.layout.projectlist_fieldtype_listitem, new String[] { "title" },
						new int[] { R.id.projectlist_fieldtype_tittle });
				fieldListView.setAdapter(fieldsAdapter);

				fieldListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						FieldType fieldType = fieldList.get(position);
						// Picking a field refetches only the secondary values for the current
						// filters. Rows and main values stay, and the second callback overwrites
						// the matching rows' secondaryField and color.
						filterTargetID = fieldType.getTargetId();
						filterTargetName = fieldType.getTargetName();
						showFieldTextView.setText(filterTargetName);
						// 跟新第二个指标值
						getFilterProjectList(convertList2String(areaFilterIDs), convertList2String(monthFilterIDs),
								filterTargetID);

						fieldSelectPop.dismiss();

					}
				});

				// set up the layout of pop window
				Drawable drawable = CompanyIndicatorActivity.this.getResources().getDrawable(R.drawable.other_bg);
				// 指标筛选布局
				fieldSelectPop = UIHelper.createLayoutPopUpWinLocation(viewLayout, CompanyIndicatorActivity.this.btnSelectField,
						CompanyIndicatorActivity.this.getWindowManager().getDefaultDisplay().getWidth() / 7 * 4,
						CompanyIndicatorActivity.this.getWindowManager().getDefaultDisplay().getHeight() / 3 * 2, drawable, 255, 0, 0, true);
			} else {
				// Only the first row is refreshed because changeQ1Str renames only fieldList's
				// first entry when the month changes.
				HashMap<String, Object> map = fieldListData.get(0);
				map.put("title", fieldList.get(0).getTargetName());
				fieldsAdapter.notifyDataSetChanged();
				fieldSelectPop.showAsDropDown(view);
			}

		}

	}

}
