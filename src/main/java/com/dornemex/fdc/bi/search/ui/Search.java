/*
 * Runs a project-search screen with three tabs: a search list, a map and an expandable org list.
 * The search list shows saved history or server search results. The org list flattens an area →
 * company → project tree kept in bakData, and curData holds what is selected in that tree.
 * fireDataChanged is the common redraw step: it picks which map panel is visible and rebuilds the
 * list. Companies and the Hong Kong set are drawn as button overlays on a Baidu MapView, with
 * grouping that changes at DIS_ZOOM, while the other foreign project sets go to a Google map
 * fragment as bitmap markers. Project and city lists arrive through NetInterface callbacks, which
 * store their results and then trigger a redraw.
 */
package com.dornemex.fdc.bi.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvonia.common.ui.ProImageButton;
import com.dravevex.common.async.AsynCallback;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.base.ui.BIApplication;
import com.dornemex.fdc.bi.main.ui.MianView;
import com.dornemex.fdc.bi.search.model.CityList;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;
import com.dornemex.fdc.bi.search.model.ProjectSearch;
import com.dornemex.fdc.bi.search.request.CityListDetailRequest;
import com.dornemex.fdc.bi.search.request.ProjectByOrgDetailRequest;
import com.dornemex.fdc.bi.search.request.ProjectSearchDetailRequest;
import com.dornemex.fdc.bi.search.response.CityListDetailResponse;
import com.dornemex.fdc.bi.search.response.ProjectByOrgDetailResponse;
import com.dornemex.fdc.bi.search.response.ProjectSearchDetailResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One activity holds all state for the three tabs, so the fields below are shared by the touch,
 * click and network callbacks, all of which run on the activity.
 */
public class Search extends FragmentActivity { 
	
	/**
	 * curPage holds one of these three values, and setHeadFoodPlan compares against them to decide
	 * which panel group is visible.
	 */
	private static final int  SEARCH_PAGE = 0;
	private static final int  MAP_PAGE= 100;
	private static final int  PROLIST_PAGE = 200;
	
	private static final int MAP_BTN_TYPE_CITY = 1;
	private static final int MAP_BTN_TYPE_PROJECT = 2;
	ListView expandablelistview;
	
	private int curPage=SEARCH_PAGE;
	
	ListView search_res_list;
	ImageView searchview_btn_return;
	ImageView searchview_btn_map; 
	ImageView searchview_btn_list; 
	ImageView searchview_btn_query;
	ImageView searchview_btn_record;
	EditText  searchview_txt_search;
	
	/**
	 * The search adapter wraps this same list object, so it is only ever cleared and refilled in
	 * place, never reassigned.
	 */
	List<ProjectByOrg> hisPros   = new ArrayList<ProjectByOrg>();
	/**
	 * The flattened rows of the org list, in display order, mixing OrgList areas and companies
	 * with ProjectByOrg projects; loadOrgList rebuilds it from bakData.
	 */
	private List areaCityProList = new ArrayList();
	/**
	 * Three-level tree: each area key maps to null when collapsed, or to a LinkedHashMap of
	 * companies; each company maps to null, or to a LinkedHashMap of projects whose values are
	 * always null. Insertion order is the display order.
	 */
	private Map  bakData    = new LinkedHashMap();
	
	/**
	 * The area arrays are parallel, indexed 0..4. Slot 4 (the last name, with no button or panel)
	 * uses -1 so the button-wiring loop and fireDataChanged skip it.
	 */
	Integer[] areaCache_btnid = new Integer[]{R.id.map_area_but_beijin,R.id.map_area_but_shanghai,R.id.map_area_but_chengdu,R.id.map_area_but_guangshen,-1};
	Integer[] areaCache_panid = new Integer[]{R.id.searchview_linearlayout_beijingAreaPan,R.id.searchview_linearlayout_shanghaiAreaPan,R.id.searchview_linearlayout_chengduAreaPan,R.id.searchview_linearlayout_guangshenAreaPan,-1};
	/**
	 * Current selection: null means the group panel, an area (type "1"), a company (type "2"), or
	 * a foreign org picked by its name.
	 */
	private OrgList curData;
	String[] areaCache_name  = new String[]{"北京区域","上海区域","成都区域","广深区域","其他项目"};
	/**
	 * Filled in the cache callback by matching each area's name to areaCache_name, so slot i
	 * always holds the area whose name is areaCache_name[i].
	 */
	String[] areaCache_id = new String[5];
	OrgList[] areaCache_org = new OrgList[5];
	int[] areaCache_btnBackRes_1280 = new int[]{R.drawable.p_beijing_1,R.drawable.p_shanghai_1,R.drawable.p_chengdu_1,R.drawable.p_shenzhen_1,-1};
	int[] areaCache_btnBackRes_800  = new int[]{R.drawable.p_beijing_800,R.drawable.p_shanghai_800,R.drawable.p_chengdu_800,R.drawable.p_shenzhen_800,-1};
	/**
	 * Company buttons are added to an area panel only the first time that area is shown; this flag
	 * per slot prevents duplicates.
	 */
	boolean[] hasInitComBtn  = new boolean[5];
	
	/**
	 * The screen size in pixels, read in onCreate, chooses between the 1280 and 800 background
	 * sets and the city button spacing.
	 */
	int width = 0;
	int heith=0;
	/**
	 * Buttons overlaid on the Google map frame; initForenCityBottons removes them before adding a
	 * new set.
	 */
	private ArrayList<Button> foreignButtons = new ArrayList<Button>();
	private SupportMapFragment mapFragment = null;
	/**
	 * The Google map layout is inflated on first use and then only shown or hidden.
	 */
	private View mapFrameLayout = null;
	private int firstVisibleViewOffset;
	boolean hasMapBackGroundInit = false;

	/**
	 * Projects keyed by rounded Google-map position; the marker click listener looks clicked
	 * markers up here.
	 */
	private	HashMap<XYLocation,List<ProjectByOrg>> repeatLocPros=new HashMap<XYLocation,List<ProjectByOrg>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map engine is set up before super.onCreate and before the layout that holds the
		// Baidu MapView is inflated.
		BIApplication.getInstance().initEngineManager(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchview);	
		
		mMapView=(MapView)findViewById(R.id.bmapView);  
		search_res_list       = (ListView)findViewById(R.id.search_res_list);
		expandablelistview    = (ListView)findViewById(R.id.expandablelistview);
		
		searchview_btn_return = (ImageView)findViewById(R.id.searchview_btn_return);
		searchview_btn_map    = (ImageView)findViewById(R.id.searchview_btn_map);
		searchview_btn_list   = (ImageView)findViewById(R.id.searchview_btn_list);
		searchview_btn_query  = (ImageView)findViewById(R.id.searchview_btn_query);
		searchview_btn_record = (ImageView)findViewById(R.id.searchview_btn_record);
		searchview_txt_search = (EditText)findViewById(R.id.searchview_txt_search);
		
		// Down shows the pressed image and up restores it and acts; returning true consumes the
		// gesture, so no click events fire on this view.
		searchview_btn_record.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					searchview_btn_record.setImageResource(R.drawable.speak_select);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					searchview_btn_record.setImageResource(R.drawable.speak);
					showReconigizerDialog();
				}
				return true;
			}
		});
		
		
		searchview_btn_return.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					searchview_btn_return.setImageResource(R.drawable.btn_back_select);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					searchview_btn_return.setImageResource(R.drawable.btn_back);
					actionReturn();
				}
				return true;
				} 
		} );
		
		// Refills hisPros from saved history before switching tabs, so the query tab always opens
		// on history rather than old search results.
		searchview_btn_query.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				prepareHisProData();
				loadSearchData();
				setHeadFoodPlan(SEARCH_PAGE);
			}
		});

		searchview_btn_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setHeadFoodPlan(MAP_PAGE);
			}
		});


		searchview_btn_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				setHeadFoodPlan(PROLIST_PAGE);
			}
		});
        
		// Both adapters wrap the live lists, so later changes only need notifyDataSetChanged.
		CommonsListAdapter adapter1 = new CommonsListAdapter<ProjectByOrg>(this, hisPros);
		adapter1.setViewCreater(new ProHisViewCreater());
		search_res_list.setAdapter(adapter1);  
		
		CommonsListAdapter adapter = new CommonsListAdapter(this, areaCityProList);
		adapter.setViewCreater(new ListViewCreater());
		expandablelistview.setAdapter(adapter);
		
		prepareHisProData();		
		loadSearchData();
		
		search_res_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { 
				ProjectByOrg pro = hisPros.get(position);
				intentToProActivity(pro);
			} 
		});
		
		// Losing focus counts as finishing the query: it runs the search or, for empty text,
		// reloads history.
		searchview_txt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!searchview_txt_search.hasFocus()) {
					actionSearchPro();
					closeKeyboard();
				}
			}
		});

		// Runs once the org cache is ready: every area starts collapsed in bakData, the fixed
		// slots are filled, area buttons are wired, and the first draw happens.
		BaseContext.getInstance().checkCacheDataAndGo(this,
				new AsynCallback<Object>() {
					@Override
					public void callback(Object r) {						
						Map orgMap = BaseContext.getInstance().getOrgMap();
						Set areas = orgMap.keySet();
						Iterator itor  = areas.iterator();
						while(itor.hasNext()){
							OrgList org = (OrgList)itor.next();
							bakData.put(org, null);
							
							// Finds the slot by exact name match against areaCache_name; an area
							// is expected to match one of the five names.
							int index = -1;
							for(int j=0;j<areaCache_name.length;j++){
								if(org.getOrgName().equals(areaCache_name[j])){
									index = j;
									break;
								}
							}
							areaCache_id[index] = org.getOrgId();
							areaCache_org[index] = org;
						}
						
						// Slot 4 has no button id, so only the first four areas get a map-button
						// action.
						for(int i=0;i<areaCache_btnid.length;i++){
							if(areaCache_btnid[i] != -1)
								setAreaMapAction(areaCache_btnid[i], areaCache_panid[i],areaCache_name[i],areaCache_org[i]);
						}
						
					
						// curData is still null here, so this draws the group panel and the
						// collapsed area list.
						fireDataChanged();
					}
				});
		
		
		//国外，海外项目
		List allForeignPros = (List) BaseContext.getInstance().get("allForeignPros");
		// Foreign projects are split by nation code 2..5 into ordered sets, and a button is wired
		// only when its set is non-empty. Other codes are ignored here.
		if(!allForeignPros.isEmpty()){
			final Set<ProjectByOrg> hkPros = new LinkedHashSet<ProjectByOrg>();
			final Set<ProjectByOrg> sjpPros = new LinkedHashSet<ProjectByOrg>();
			final Set<ProjectByOrg> usaPros = new LinkedHashSet<ProjectByOrg>();
			final Set<ProjectByOrg> ukPros = new LinkedHashSet<ProjectByOrg>();
			for(int i=0;i<allForeignPros.size();i++){
				ProjectByOrg pro = (ProjectByOrg) allForeignPros.get(i);
				if(pro.getNation() == 2){
					hkPros.add(pro);
				}else if(pro.getNation() == 3){
					sjpPros.add(pro);
				}else if(pro.getNation() == 4){
					usaPros.add(pro);
				}else if(pro.getNation() == 5){
					ukPros.add(pro);
				}
			}
			if(!hkPros.isEmpty()){
				Button hkbtn = (Button)findViewById(R.id.map_area_but_hk);	
				// The Hong Kong set uses the Baidu map path rather than Google: fixed centre
				// coordinates and zoom scale are written onto the org before drawing.
				hkbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//百度地图
						OrgList hkOrg = BaseContext.getInstance().getComOrgByName("香港");
						if(hkOrg != null){
							hkOrg.setX(22.27);
							hkOrg.setY(114.12);
							hkOrg.setZoomScale(0.3);
							curData  = hkOrg;
							// Passing a non-null org makes fireDataChanged skip loadOrgList, so
							// the org list stays as it was.
							fireDataChanged(hkOrg,hkPros);
						}
					}
				});			
			}
			
			if(!sjpPros.isEmpty()){
				Button sinbtn = (Button)findViewById(R.id.map_area_but_singapore);	
				// Singapore, USA and UK go through onForeignClick to the Google map, and curData
				// is set first because onForeignClick reads its id.
				sinbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrgList xjpOrg = BaseContext.getInstance().getComOrgByName("新加坡");
						if(xjpOrg != null){
							curData = xjpOrg;
							onForeignClick(sjpPros);
						}
					}
				});			
			}
			
			if(!usaPros.isEmpty()){
				Button usabtn = (Button)findViewById(R.id.map_area_but_usa);	
				usabtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrgList americanOrg = BaseContext.getInstance().getComOrgByName("美国");
						if(americanOrg != null){
							curData = americanOrg;
							onForeignClick(usaPros);
						}
					}
				});			
			}
			
			if(!ukPros.isEmpty()){
				Button btnUK = (Button)findViewById(R.id.map_area_but_uk);	
				btnUK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrgList ukOrg = BaseContext.getInstance().getComOrgByName("英国");
						if(ukOrg != null){
							curData = ukOrg;
							onForeignClick(ukPros);
						}
					}
				});				
			}
 
			
		}
		
		expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// Saves the scroll position and the first row's offset so loadOrgList can restore
				// them after the rows change, rather than jumping to the top.
				firstVisiblePosition  =  expandablelistview.getFirstVisiblePosition();
				View firstView = expandablelistview.getChildAt(0);
				firstVisibleViewOffset = firstView == null ? 0: firstView.getTop();
				
				Object obj = areaCityProList.get(position);
				if(obj instanceof OrgList){
					final OrgList org = (OrgList) obj;
					// An area row toggles: if it is collapsed its companies are loaded from the
					// org cache, otherwise it collapses and the selection returns to the group
					// panel.
					if(org.getOrgType().equals("1")){
						Map innerMap = (Map) bakData.get(org);
						if(innerMap == null){
							innerMap = new LinkedHashMap();	
							List beijingOrgs = (List) BaseContext.getInstance().getOrgMap().get(org);
							// An area with no companies stays collapsed and nothing is redrawn.
							if(Helper.isEmpty(beijingOrgs))
								return ; 

							for(int i=0;i<beijingOrgs.size();i++){
								OrgList innerOrg = (OrgList) beijingOrgs.get(i);
								innerMap.put(innerOrg, null);
							}
							bakData.put(org, innerMap);
							
							curData = org;
						}
						else
						{
							bakData.put(org, null);	
							curData = null;
						}
						fireDataChanged();
					}else if(org.getOrgType().equals("2")){
						// The probe carries only the parent id, so this lookup relies on OrgList
						// equality matching on org id.
						OrgList parentOrg = new OrgList();
						parentOrg.setOrgId(org.getParetId()); 
						final Map innerMap = (Map) bakData.get(parentOrg);
						Map thirdMap = (Map) innerMap.get(org);
						
						// A company whose projects are expanded collapses, and the selection moves
						// up to its area, found through areaCache_id by parent id.
						if(thirdMap != null){
							innerMap.put(org, null);		
							curData = areaCache_org[indexOf(areaCache_id, org.getParetId())];
							fireDataChanged();
						}else{
							// Projects are fetched on each expansion, because collapsing discards
							// them. An empty result leaves the company collapsed and nothing
							// redraws.
							ProjectByOrgDetailRequest  request  = new ProjectByOrgDetailRequest(org.getOrgId());
							ProjectByOrgDetailResponse response = new ProjectByOrgDetailResponse();
							NetInterface.doHttpRemote(Search.this, request, response, new AsynCallback<Response>() {
								@Override
								public void callback(Response r) {
									if(r.isOk()){
										List tmpList = ((ProjectByOrgDetailResponse)r).getProjectbyorgList();
										if(!tmpList.isEmpty()){
											Map thirdMap = new LinkedHashMap();
											for(int i=0;i<tmpList.size();i++){
												ProjectByOrg pro = (ProjectByOrg) tmpList.get(i);
												thirdMap.put(pro, null);
											}
											innerMap.put(org, thirdMap);
											curData = org;
											fireDataChanged();
										}
									}else{
										Helper.showAlertDialog(Search.this,r.getError());
									}
								}
							});
							
						}
					}
				}else if(obj instanceof ProjectByOrg){
					ProjectByOrg pro = (ProjectByOrg) obj;
					intentToProActivity(pro);
				}
			}
		});

		// The display size is read after all listeners are set; addCompanyBtn and setHeadFoodPlan
		// use width and heith later.
		dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		width = dm.widthPixels;
		heith = dm.heightPixels;
		
		
		
		BitmapDrawable bd;
		// Both branches set the same resources, so the search box and both list panels get the
		// same background at any size.
		if (width == 720 || heith == 1280) { 
			UIHelper.setBackground(this, R.id.searchview_txt_search ,R.drawable.search_chaxu);
			Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.list_bg);
			bd= new BitmapDrawable(bm);
		}else{
			UIHelper.setBackground(this, R.id.searchview_txt_search ,R.drawable.search_chaxu);
			Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.list_bg);
			bd= new BitmapDrawable(bm);
		}
    	// One drawable instance backs both panels.
    	findViewById(R.id.searchview_linearlayout_searchResPan).setBackgroundDrawable(bd); 
    	findViewById(R.id.searchview_linearlayout_proListPan).setBackgroundDrawable(bd);

	}
	/**
	 * Fetches the cities under curData, then draws the Google map with those cities and the given
	 * projects; curData must be set before the call.
	 */
	private void onForeignClick(final Set<ProjectByOrg> pros){
		CityListDetailRequest request  = new CityListDetailRequest(curData.getOrgId());
		CityListDetailResponse response = new CityListDetailResponse();
		NetInterface.doHttpRemote(Search.this, request, response, new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
					List<CityList> citys = ((CityListDetailResponse) r).getCitylist();
					displayGoogleMap(citys,pros);
			}
		});
	}
	
	/**
	 * Order matters: initGoogleMap clears the map and hides the Baidu panels before city buttons
	 * and markers are added.
	 */
	private void displayGoogleMap(List<CityList> citys, Set<ProjectByOrg> pros) {
		final GoogleMap googleMap = initGoogleMap();
		
		initForenCityBottons(googleMap, citys, pros);		
		markForeignMap(citys, googleMap, pros);

	}
	
	private void initForenCityBottons(final GoogleMap googleMap, List<CityList> citys, Set<ProjectByOrg> pros) {
		FrameLayout frameMap = (FrameLayout) this.findViewById(R.id.mapFrame);
		
		// Buttons from a previous foreign org are taken off the frame before the new set is
		// placed.
		for (int i = 0; i < foreignButtons.size(); i++) {
			frameMap.removeView(foreignButtons.get(i));
			foreignButtons.get(i).destroyDrawingCache();
		}
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// x is a 10dp left margin. y starts at -45dp because 50dp is added before each button is
		// placed, so the first button sits at 5dp.
		int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics);
		int y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -45f, metrics);
				
		for (int i = 0; i < citys.size(); i++) {
			CityList city = citys.get(i);
			Button button = new Button(this);
			foreignButtons.add(button);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			button.setBackgroundResource(R.drawable.imagebutton);
			button.setText(city.getCityName() + "(" + city.getProjectCount() + ")");
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);	
			FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 115, metrics), FrameLayout.LayoutParams.WRAP_CONTENT);
			// At density 2.0, y goes -90 → 10, 110, 210 px, one row of 50dp per city.
			y += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, metrics);
			parms.setMargins(x, y, 0, 0);
			
			frameMap.addView(button, parms);

			//城市没有经纬度，就用项目的
			double lati = city.getX();
			double longti = city.getY();
			// A city with no coordinates borrows them from the first project whose name starts
			// with the city name. Project X is treated as longitude here, while city X is
			// latitude.
			if(longti == 0.0 && lati == 0.0) {
				final Iterator<ProjectByOrg> it = pros.iterator();
				while(it.hasNext()) {
					final ProjectByOrg pro = it.next();
					if(pro.getProjectName().startsWith(city.getCityName())) {						
						longti = pro.getX();
						lati = pro.getY();
						break;
					}
					// These fixed coordinates are set inside the loop, so they apply only after a
					// non-matching project has been examined, and a later matching project still
					// overrides them.
					if("San Francisco".equals(city.getCityName())) {
						longti = -122.3919;
						lati = 37.7887;
					}
					if("New York".equals(city.getCityName())) {
						longti = -74.007569;
						lati = 40.730608;
					}

				}
			}
			
			// Final copies let the click listener capture the coordinates chosen for this button.
			final double finalLati = lati;
			final double finalLongti = longti;
			button.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Zoom 11 is closer than the zoom 10 that markForeignMap uses for the opening
					// view.
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(finalLati, finalLongti), 11));
				}
			});
		}
	}
	
	/**
	 * Hides every Baidu panel and the MapView, then shows the Google map frame and returns its map
	 * with markers cleared.
	 */
	private GoogleMap initGoogleMap() {
		findViewById(R.id.searchview_linearlayout_jituanPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_beijingAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_guangshenAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_shanghaiAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_chengduAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan).setVisibility(View.GONE);
		if(mMapView != null)
			mMapView.setVisibility(View.GONE);
		
        // Inflated once into the map tab panel; later calls only make it visible again.
        if (mapFrameLayout == null) {
            ViewGroup searchview_linearlayout_mapTolPan=(ViewGroup)findViewById(R.id.searchview_linearlayout_mapTolPan);
            
            mapFrameLayout = getLayoutInflater().inflate(R.layout.google_map, null);
            searchview_linearlayout_mapTolPan.addView(mapFrameLayout);
        }
        mapFrameLayout.setVisibility(View.VISIBLE);
		
        // The fragment comes from the inflated google_map layout, so it can be found only after
        // the frame has been added.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        
		GoogleMap googleMap = mapFragment.getMap();

        googleMap.setBuildingsEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.clear();

		return googleMap;
	}


	/**
	 * Groups the projects by rounded position, puts one marker on each distinct spot, and then
	 * moves the camera.
	 */
	private void markForeignMap(List<CityList> citys, final GoogleMap googleMap, final Set<ProjectByOrg> pros) {
		// Cleared first so that markers from another foreign org cannot be matched by the click
		// listener.
		repeatLocPros.clear();
		final Iterator<ProjectByOrg> it = pros.iterator();
		while(it.hasNext()) {
			final ProjectByOrg  pro = it.next();
			// Kept to six decimals, as the marker-click listener rounds the marker's position.
			final double[]  proXY = {new BigDecimal(pro.getX()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue(),
					new BigDecimal(pro.getY()).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue()};
			final XYLocation thisLoc = new XYLocation(proXY);
			// Projects at the same rounded spot share one list, and so one marker. Two projects at
			// 1.0000001 and 1.0000004 both round to 1.0 and are grouped.
			if(repeatLocPros.containsKey(thisLoc)){					
				List<ProjectByOrg> repeatLocProList = repeatLocPros.get(thisLoc);
				repeatLocProList.add(pro);
			}else{
				List<ProjectByOrg> repeatLocProList = new ArrayList<ProjectByOrg>();
				repeatLocProList.add(pro);
				repeatLocPros.put(thisLoc, repeatLocProList);
			}
		}
		
		final Set<XYLocation> repeatLoc = repeatLocPros.keySet();
		final Iterator<XYLocation> repeatLocIt = repeatLoc.iterator();
		XYLocation center = null;
		while (repeatLocIt.hasNext()) {
			final  XYLocation xy = repeatLocIt.next();
			// The fallback centre is the last key visited, so which project centres the view
			// follows HashMap order.
			center = xy;
			final List<ProjectByOrg> repeatPros = repeatLocPros.get(xy);
			markRepeatLocOnMap(googleMap, xy, citys, repeatPros, new View.OnClickListener() {
				public void onClick(View v) {
					SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(Search.this,null,repeatPros);
					//显示窗口
					menuWindow.showAtLocation((View)findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan),
						Gravity.BOTTOM|Gravity.LEFT, 0, 0); //设置layout在PopupWindow中显示的位置 
				}
			});
		}

		//区域中心
		if ((curData.getX() != 0.0) && (curData.getY() != 0.0)) {
			// For orgs, X is latitude and Y longitude, so they are swapped into XYLocation, whose
			// x is longitude. Both must be non-zero for the org centre to be used.
			center = new XYLocation(new double[]{curData.getY(), curData.getX()});
		}
		
		if (center != null) {
			// LatLng takes latitude first, hence y before x.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.y, center.x), 10));
		}
	}

	/**
	 * Adds one marker whose icon is drawn by ProImageButton from the cities and the projects at
	 * that spot.
	 */
	private void markRepeatLocOnMap(final GoogleMap googleMap, final XYLocation xy,
			final List<CityList> citys, final List<ProjectByOrg> repeatPros,
			final View.OnClickListener onClickListener) {
		Bitmap bitmap = ProImageButton.getInsance().drawTextToBitmap(this,new int[]{255,255,255},citys,repeatPros);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions
			.position(new LatLng(xy.y, xy.x))
			.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
		    .visible(true);
		googleMap.addMarker(markerOptions);
		// A GoogleMap holds a single marker click listener, so each call replaces the last one.
		// This works because the lookup goes through the shared repeatLocPros rather than anything
		// captured per marker.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				double x = marker.getPosition().longitude;
				double y = marker.getPosition().latitude;
				double finalX = new BigDecimal(x).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
				double finalY = new BigDecimal(y).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
				// The marker position is rounded to six decimals, and XYLocation compares doubles
				// exactly. A marker maps back to its projects because markForeignMap keys and places
				// them by the same rounding.
				XYLocation location = new XYLocation(new double[]{finalX, finalY});
				
				List<ProjectByOrg> projects = repeatLocPros.get(location);
				// Several projects at one spot open a chooser popup; a single project opens
				// directly.
				if(projects.size()>1){
					SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(Search.this,"not null",projects);
					//显示窗口
					menuWindow.showAtLocation((View)findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan),
						Gravity.BOTTOM|Gravity.LEFT, 0, 0); //设置layout在PopupWindow中显示的位置 					
				}else {
					intentToProActivity(projects.get(0));
				}				
				// Returning false keeps the map's default marker behaviour as well.
				return false;
			}			
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent  mg){
		if(!searchview_txt_search.getText().toString().equals("")){
			if(mg.getAction()==MotionEvent.ACTION_DOWN){
			Log.v("Himi","ACTION_DOWN");
			actionSearchPro();
			closeKeyboard();
		 }
			else if(mg.getAction()==MotionEvent.ACTION_UP){
				Log.v("Himi","ACTION_UP");
				actionSearchPro();
			}else if(mg.getAction()==MotionEvent.ACTION_MOVE){
				Log.v("Himi","ACTION_MOVE");
			} 
		}
		
		return true;
	}
	
	DisplayMetrics dm;   	
		/**
		 * Scales a point from the srcPix frame to the tarPix frame with integer division after
		 * multiplying. From 320x348 to 640x696, (160,174) becomes (320,348).
		 */
		private int[] tranToAdatpeXY(int[] srcxy, int[] srcPix,
				int[] tarPix) {
			return new int[]{srcxy[0]*tarPix[0]/srcPix[0],srcxy[1]*tarPix[1]/srcPix[1]};
		}

	/**
	 * Places one button per company of the area on that area's panel, at the company's view
	 * coordinates scaled to the bottom panel's current size.
	 */
	private void addCompanyBtn(Map orgMap, final OrgList org, Integer areaPanId){		
		 
		List coms = (List)orgMap.get(org);
		
		// Ids start at 4095 and go up once per button, so the buttons on one panel have distinct
		// ids.
		int btnid = 4095;
		ViewGroup areaLay = (ViewGroup) findViewById(areaPanId);
		// Company view coordinates are defined against a 320x348 frame.
		int[] srcPix = new int[]{320,348};
		View parentV = findViewById(R.id.searchview_linearlayout_botPan);
		// The panel's current pixel size is used, so it must already be laid out for the scaling
		// to place buttons sensibly.
		int[] tarPix = new int[]{parentV.getWidth(),parentV.getHeight()};	
		
		int backRe;
		// Both inner branches pick the 800 set, so only the first test matters. The org must be
		// one of areaCache_org for the index to be valid.
		if (width >= 720 || heith >= 1280) { 
			backRe = areaCache_btnBackRes_1280[indexOf(areaCache_org, org)];
		}else{
			if (width >= 480 && heith >= 800) { 
				backRe = areaCache_btnBackRes_800[indexOf(areaCache_org, org)];
			}else{
				backRe = areaCache_btnBackRes_800[indexOf(areaCache_org, org)];
			}
		}
		
		 int shenzhenIndex =0;
	     int shenzhenFlag  =0;//判断是否存在深圳公司
		// The Shenzhen company is skipped here and added after the loop. Children added later draw
		// on top in a RelativeLayout, so its button overlaps its neighbours rather than being
		// hidden.
		for(int i=0;i<coms.size();i++){
			final OrgList com = (OrgList)coms.get(i);
			if(com.getOrgName().equals("深圳公司")){		
				shenzhenIndex =i;
				shenzhenFlag=20;				
			}else{				
				
				int viewX = com.getViewx();        
				int viewY = com.getViwy();
				int[] srcXY = new int[]{viewX,viewY};
				// srcXY is handed to UIHelper.handleSpecialComLocation before scaling, so any
				// change it makes to the array is what gets scaled.
				UIHelper.handleSpecialComLocation(com, srcXY);
				
				int[] tarXY = tranToAdatpeXY(srcXY, srcPix, tarPix);
			 
				final Button comBtn = new Button(this);
				comBtn.setText(com.getOrgName());
				comBtn.setTextSize(15); 
				comBtn.setTextColor(Color.WHITE);
				comBtn.setBackgroundResource(backRe);
				comBtn.setPadding(20, 15, 20, 40);

				comBtn.setId(btnid++);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.setMargins(tarXY[0], tarXY[1], 0, 0);
				areaLay.addView(comBtn, lp1);
				
				comBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						btnCompanyClick(com);
					}
				});
			}
			
			
		}
		// Only the last Shenzhen match, if any, is placed. Its bottom padding is 35 rather than
		// the 40 the other buttons use.
		if(shenzhenFlag==20){
			final OrgList com=(OrgList)coms.get(shenzhenIndex);
			int viewX = com.getViewx();
			int viewY = com.getViwy();
			int[] srcXY = new int[]{viewX,viewY};
			UIHelper.handleSpecialComLocation(com, srcXY);
			 
			int[] tarXY = tranToAdatpeXY(srcXY, srcPix, tarPix);
			
			
			Button comBtn = new Button(this);
			comBtn.setText(com.getOrgName());
			comBtn.setTextSize(15);
			comBtn.setPadding(20, 15, 20, 35);
			comBtn.setTextColor(Color.WHITE);
			comBtn.setBackgroundResource(backRe);

			comBtn.setId(btnid++);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.setMargins(tarXY[0], tarXY[1], 0, 0);
			areaLay.addView(comBtn, lp1);
			
			comBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					btnCompanyClick(com);
				}
			});
		}
		
		
	}
	private void intentToProActivity(ProjectByOrg pro) { 
		UIHelper.intentToProActivity(this, pro.getProjectId(), pro.getProjectName(), pro.getOrgId(), pro.getNation());
	}
	
	/**
	 * Walks bakData depth first, adding each area, then its companies if expanded, then each
	 * company's projects if expanded, and then refreshes the adapter.
	 */
	private void loadOrgList(){
		areaCityProList.clear();
		Set areaSet = bakData.keySet();
		Iterator itor = areaSet.iterator();
		while(itor.hasNext()){
			OrgList areaOrg = (OrgList)itor.next();
			areaCityProList.add(areaOrg);
			
			Map innerMap = (Map) bakData.get(areaOrg);
			if(innerMap != null){
				Set innerSet = innerMap.keySet();
				Iterator ii = innerSet.iterator();
				while(ii.hasNext()){
					OrgList city = (OrgList)ii.next();
					areaCityProList.add(city);
					
					Map thirdMap = (Map) innerMap.get(city);
					if(thirdMap != null){
						Set thirdSet = thirdMap.keySet();
						Iterator ti = thirdSet.iterator();
						while(ti.hasNext()){
							areaCityProList.add(ti.next());
						}
					}
				}
			}
		}
		((BaseAdapter)expandablelistview.getAdapter()).notifyDataSetChanged();
		// A pending position saved by a list click is applied once and then reset to -1, so
		// redraws started elsewhere keep the list where it is.
		if(firstVisiblePosition != -1){
			expandablelistview.setSelectionFromTop(firstVisiblePosition, firstVisibleViewOffset);
			firstVisiblePosition = -1;
			firstVisibleViewOffset = 0;
		}
    }
	
	/**
	 * Rebuilds hisPros from the saved history string, with records split on "gXCz" and fields
	 * split on ":::".
	 */
	private void prepareHisProData(){
		hisPros.clear();
		String proDes= getSharedPreferences("Pro_His",Context.MODE_PRIVATE).getString("PRO_DES","");
		if(!Helper.isEmpty(proDes)){
			String[] proStrs  = proDes.split("gXCz");
			// Walks backwards, so the last record in the string comes first.
			// "a:::A:::o1gXCzb:::B:::o2:::3" gives B with nation 3, then A with nation 1.
			for(int i=proStrs.length-1;i>=0;i--){
				if(!Helper.isEmpty(proStrs[i])){
					String[] p = proStrs[i].split(":::");
					 ProjectByOrg proI = new ProjectByOrg();
					 proI.setProjectId(p[0]);
					 proI.setProjectName(p[1]);
					 proI.setOrgId(p[2]);
					// Records with only three fields default to nation 1.
					if(p.length>3){
						proI.setNation(Integer.parseInt(p[3]));
					}
					else{
						proI.setNation(1);
					}
					 hisPros.add(proI);
				}
			}
		}
	} 
	
	/**
	 * Blank text shows history; otherwise the server search result replaces hisPros, and an error
	 * shows an alert with the list left as it was.
	 */
	private void actionSearchPro(){
		 String key=searchview_txt_search.getText().toString();
		 
		 if(key==null || key.trim().length()==0){
			 prepareHisProData();
			 loadSearchData();
		 }else{
			 
			 ProjectSearchDetailRequest proSearchRequest = new ProjectSearchDetailRequest(key);
			 ProjectSearchDetailResponse proSearchResponse = new ProjectSearchDetailResponse();
			 NetInterface.doHttpRemote(Search.this, proSearchRequest, proSearchResponse, new AsynCallback<Response>() {
				@Override
				public void callback(Response r) {
					if(r.isOk()){
						List tmp = ((ProjectSearchDetailResponse)r).getProjectList();
						// Results carry only org id, project id and name, copied into ProjectByOrg
						// so the same row view and click handler work for history and results.
						hisPros.clear(); 
						for(int i=0;i<tmp.size();i++){
							ProjectSearch ps = (ProjectSearch) tmp.get(i);
							ProjectByOrg pro = new ProjectByOrg();
							pro.setOrgId(ps.getOrgId());
							pro.setProjectId(ps.getProjectId());
							pro.setProjectName(ps.getProjectName());
							hisPros.add(pro);
						}

						loadSearchData();
					}else{
						Helper.showAlertDialog(Search.this,r.getError());
					}
				}
			});
		 }
	}
	
	
	private void loadSearchData(){
		((CommonsListAdapter)search_res_list.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Wires an area button to select that area: its companies are loaded into bakData if it was
	 * collapsed, and the area panel is drawn. Unlike the list row, it never collapses the area.
	 */
	private void setAreaMapAction(int btnId,final int toPan,final String areaName,final OrgList org){

		Button btn = (Button)findViewById(btnId);
		btn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				if(org == null){
					// A null org means the cache held no area with this name.
					Toast.makeText(Search.this, "没有有权限的公司", Toast.LENGTH_SHORT).show();
				}else{
					Map innerMap = (Map) bakData.get(org);
					if(innerMap == null){
						innerMap = new LinkedHashMap(); 
						Map areaMap = BaseContext.getInstance().getOrgMap();
						List coms = (List) areaMap.get(org);
						for(int i=0;i<coms.size();i++){
							OrgList com = (OrgList)coms.get(i);
							innerMap.put(com, null);//放入公司列表
						} 
						bakData.put(org, innerMap);
					}
					curData = org;
					fireDataChanged();
				} 
			}
		}); 
	}
	 
	/**
	 * Linear search using obj.equals and skipping null slots; returns -1 when there is no match.
	 * obj must not be null.
	 */
	private int indexOf(Object[] objs, Object obj){
		for(int i=0;i<objs.length;i++){
			Object tmp = objs[i];
			if(tmp == null){
				continue;
			}
			if(obj.equals(tmp)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The form without arguments always rebuilds the org list, because hkOrg is null.
	 */
	private void fireDataChanged(){
		fireDataChanged(null,null);
	}
	/**
	 * All pans are hidden first and at most one is shown at the end (the 其他项目 slot has no pan);
	 * the group pan is the default when curData is null.
	 */
	private void fireDataChanged(OrgList hkOrg,Set hkPros){	
		// Every panel is hidden first, the Baidu view is shown, and the Google frame is cleared
		// and hidden, so the branches below only need to turn one panel on.
		findViewById(R.id.searchview_linearlayout_jituanPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_beijingAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_guangshenAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_shanghaiAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_chengduAreaPan).setVisibility(View.GONE);
		findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan).setVisibility(View.GONE);
		if(mMapView != null)
			mMapView.setVisibility(View.VISIBLE);
		if (mapFrameLayout != null) {
			if (mapFragment != null && mapFragment.getMap() != null) {
				mapFragment.getMap().clear();
			}
			mapFrameLayout.setVisibility(View.GONE);
		}
		
		int showPanId = R.id.searchview_linearlayout_jituanPan;
		int toAddComBtnAreaID = -1;
		
		if(curData != null){
			// The Hong Kong org is matched by name before its type is checked, and draws its
			// projects on the Baidu panel.
			if(curData.getOrgName().equals("香港")){
				showPanId = R.id.searchview_linearlayout_baidu_map_AreaPan;
				setMapLocation(hkOrg,hkPros);
			}else if(curData.getOrgType().equals("1")){
				int tmpIndex = indexOf(areaCache_org, curData);		
				showPanId = areaCache_panid[tmpIndex];
				// The first visit to an area queues its company buttons; later visits only show
				// the panel.
				if(hasInitComBtn[tmpIndex] == false){
					toAddComBtnAreaID = areaCache_panid[tmpIndex];
					hasInitComBtn[tmpIndex] = true;
				}
			}
			else if(curData.getOrgType().equals("2")){
				//百度地图
				showPanId = R.id.searchview_linearlayout_baidu_map_AreaPan;
				// A company's projects come from bakData, so it must already be stored under its
				// area, with a non-null project map, before this branch runs.
				OrgList areaOrg = new OrgList();
				areaOrg.setOrgId(curData.getParetId());
				Map innerMap = (Map) bakData.get(areaOrg);
				Map thirdMap = (Map) innerMap.get(curData);
				setMapLocation(curData,thirdMap.keySet()); 
			}
		}
		//清除地图上的按钮
		if(mMapView != null){

			// Every redraw removes the city and project buttons from the map (a company's own are
			// added later, in setMapLocation's callback), so they do not reappear under the next
			// company.
			for(int i=but_remove_city.size()-1;i>=0;i--){
				Button btn=but_remove_city.get(i);  
				mMapView.removeView(btn);
			} 
			but_remove_city.clear();
			
			for(int i=0;i<but_remove_itme.size();i++){
				Button btn=but_remove_itme.get(i);
				mMapView.removeView(btn);
			}
			but_remove_itme.clear();
			
			if (sameItemsc != null)
				sameItemsc.clear();
			sameItemBtns.clear();
			
			// city_name is reset with the city buttons; setMapLocation's callback fills it again
			// for the new company.
			city_name=null;
			if(mMapView!=null){
				mMapView.destroyDrawingCache();
			}
		}
		
		// Company buttons are added after the map cleanup and before the panel becomes visible.
		if(toAddComBtnAreaID != -1){
			addCompanyBtn(BaseContext.getInstance().getOrgMap(), curData, toAddComBtnAreaID);			
		}
		if(showPanId != -1)
			findViewById(showPanId).setVisibility(View.VISIBLE);
		if(hkOrg == null)//国外项目不掉这个
			loadOrgList();
	}
	/**
	 * Selects a company from its map button: its projects are fetched if they are not cached, and
	 * the company is drawn on the Baidu panel.
	 */
	private void btnCompanyClick(final OrgList com){
		OrgList areaOrg = new OrgList();
		areaOrg.setOrgId(com.getParetId());
		final Map innerMap = (Map) bakData.get(areaOrg);//没有就是空
		final Map thirdMap = (Map) innerMap.get(com);

		curData = com;//经纬度等信息等同于公司信息
		// On success, the project map is stored under the company in the area's map and the screen
		// is redrawn; on error an alert shows and the screen is not redrawn.
		if(thirdMap == null){
			ProjectByOrgDetailRequest  request  = new ProjectByOrgDetailRequest(com.getOrgId());
			ProjectByOrgDetailResponse response = new ProjectByOrgDetailResponse();
			NetInterface.doHttpRemote(Search.this, request, response, new AsynCallback<Response>() {
				@Override
				public void callback(Response r) {
					if(r.isOk()){
						List tmpList = ((ProjectByOrgDetailResponse)r).getProjectbyorgList();
						Map thirdMap = new LinkedHashMap();
						for(int i=0;i<tmpList.size();i++){
							ProjectByOrg pro = (ProjectByOrg) tmpList.get(i);
							thirdMap.put(pro, null);
						}
						innerMap.put(com, thirdMap);//公司对象有一个项目列表
						fireDataChanged();
					}else{
						Helper.showAlertDialog(Search.this,r.getError());
					}
				}
			});
		}else{
			fireDataChanged();
		}
	
	}	

         
	 
	/**
	 * Centres and zooms the Baidu map on the org, then fetches its cities and places city and
	 * project buttons. A null org does nothing.
	 */
	private void setMapLocation(final OrgList com , final Set pros){
		
		if(com != null){
			  mMapController=mMapView.getController();
			  //设置地图是否响应点击
			  mMapController.enableClick(true); 
			  //设置地图是否显示缩放的图标
			  mMapView.setBuiltInZoomControls(false);
			// 设置地图的缩放级别
              mMapController.setZoom((float)UIHelper.handleZoom(com.getZoomScale()));
              
			// 定义地图的中心
			double[] centerXY = new double[]{com.getX(),com.getY()};
			// Coordinates go through UIHelper.handleXYError before conversion. GeoPoint takes
			// integer microdegrees, and the cast truncates, so 22.27 becomes about 22270000.
			UIHelper.handleXYError(centerXY);
			GeoPoint p = new GeoPoint((int)(centerXY[0]*1E6), (int)(centerXY[1]*1E6));
              mMapController.setCenter(p);	
              
              // The touch listener is set on every call, replacing the previous one.
              mMapView.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The zoom mode is checked once per finished gesture. Returning false
						// leaves panning and pinching to the map.
						if(MotionEvent.ACTION_UP == event.getAction()){
							float curZoom = mMapView.getZoomLevel();
							//判定缩放级别情况
							handleSameXYPros(curZoom);
						}
						return false;
					}
				});
              
              
              final CityListDetailRequest request = new CityListDetailRequest(com.getOrgId());
              CityListDetailResponse response = new CityListDetailResponse();
			NetInterface.doHttpRemote(Search.this, request, response, new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						List<CityList> citys = ((CityListDetailResponse)r).getCitylist();
							// City buttons stack in screen pixels from (20,20). The step is 70 by
							// default, 90 on 720-wide or 1280-high screens and 130 from 1920 high,
							// so a 1280 screen gives y of 20, 110, 200 and so on.
							int x  = 20;
							int y  = 20;
							int step = 70;
							if (heith >= 1920) {
								step = 130;
							} else if (width >= 720 || heith >= 1280) {
								step = 90;
							}

							city_name = new String[citys.size()];
							for(int i=0;i<citys.size();i++){ 
								final CityList city = citys.get(i); 	
								// A city named Hong Kong gets the same fixed coordinates as the
								// Hong Kong org.
								if("香港".equals(city.getCityName())){
									city.setX(22.27);
									city.setY(114.12);
								}
								city_name[i] = city.getCityName();
								
								initCityButton(x,y,city, new View.OnClickListener() { 
									@Override
									public void onClick(View v) {   
										mMapController.setZoom((float)UIHelper.handleZoom(com.getZoomScale()));
										double[] cityXY = new double[]{city.getX(),city.getY()};
										UIHelper.handleXYError(cityXY);
										GeoPoint cityp = new GeoPoint((int)(cityXY[0]*1E6), (int)(cityXY[1]*1E6));
										mMapController.setCenter(cityp); 
									}
								});
								y = y + step;
							} 
							//初始化除城市外的项目点
							Map<XYLocation,List<ProjectByOrg>> repeatXYMs = new HashMap<XYLocation,List<ProjectByOrg>>();
							Map<String,List<ProjectByOrg>> sameXYMs = new HashMap<String,List<ProjectByOrg>>();
							final Iterator<ProjectByOrg> itor = pros.iterator();
							while(itor.hasNext()){
								final ProjectByOrg pro = itor.next();
								final double[] proXY = new double[]{pro.getX(),pro.getY()};
								UIHelper.handleXYError(proXY);
								UIHelper.dealBuduApi(Search.this,proXY);

								String overNo = pro.getOverNo();
								if(!Helper.isEmpty(overNo)){

									List tmpl = sameXYMs.get(overNo);
									if(tmpl == null){
										tmpl = new ArrayList();
										tmpl.add(pro);
										sameXYMs.put(overNo, tmpl);
									}else{
										tmpl.add(pro);
									}
								}else{
									
									final XYLocation thisLoc = new XYLocation(proXY);
									if(repeatXYMs.containsKey(thisLoc)){
										List<ProjectByOrg> tl = repeatXYMs.get(thisLoc);
										tl.add(pro);
									}
									else{
										List<ProjectByOrg> tl = new ArrayList<ProjectByOrg>();
										tl.add(pro);
										repeatXYMs.put(thisLoc, tl); 
									}
								}
							} 
							
							final String cityName = com.getCityName();
							sameItemsc = sameXYMs.values();
							sameItemBtns.clear();
							// Resetting the mode to 0 makes the handleSameXYPros call below draw
							// the overNo groups whatever the previous mode was.
							sameItemShowFalg = 0;
							sameCityName = cityName;
							
							final Set<XYLocation> xys = repeatXYMs.keySet();
							final Iterator<XYLocation> itor1 = xys.iterator();
							while (itor1.hasNext()) {
								final XYLocation xy = itor1.next();
								final List<ProjectByOrg> rePros = repeatXYMs.get(xy);
								if(rePros.size() == 1){
									final ProjectByOrg pro = rePros.get(0); 
									String proName = pro.getProjectName();
									// This drops the first city name that the project name starts
									// with. With city "Foo" and project "FooPark", the label
									// becomes "Park".
									for(int i=0;i<city_name.length;i++){
										int cityNameIndex = proName.indexOf(city_name[i]);
										if(cityNameIndex == 0){
											proName = proName.substring(city_name[i].length());
										    break;											
										}
									}								 
									
									initButton(xy.x, xy.y, rePros,"\t"+proName+"\t",false,new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											intentToProActivity(pro);
										}
									});
								}else{
									
									// Several projects at one spot share one button, with names
									// separated by blank lines, and clicking it opens a chooser
									// popup titled with the company's city.
									StringBuffer names = new StringBuffer();
									for(int i=0;i<rePros.size();i++){
										if (i != 0) {
											names.append("\n");
											names.append("\n");
										}
										
										String proName = rePros.get(i).getProjectName();
										for(int j=0;j<city_name.length;j++){
											int cityNameIndex = proName.indexOf(city_name[j]);
											if(cityNameIndex == 0){
												proName = proName.substring(city_name[j].length());
											    break;
											}
										}		
										
										names.append("\t");
										names.append(proName);
										names.append("\t");
									}
									
									initButton(xy.x, xy.y, rePros,names.toString(),true,new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(Search.this,cityName,rePros);
											//显示窗口
											menuWindow.showAtLocation((View)findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan),
												Gravity.BOTTOM|Gravity.LEFT, 0, 0); //设置layout在PopupWindow中显示的位置 
										}
									});
								}
							}
							// The first pass uses the org's configured zoom, and later touches
							// pass the live zoom level.
							handleSameXYPros((float)UIHelper.handleZoom(com.getZoomScale()));
							}
					});
			
			  mMapView.invalidate();
		}
	}
	
	/**
	 * Every overlay button is also listed here, so fireDataChanged can take it off the MapView
	 * before the next company is drawn.
	 */
	List<Button> but_remove_city = new ArrayList<Button>();
	List<Button> but_remove_itme = new ArrayList<Button>();
	Collection sameItemsc;
	String[] city_name;
	/**
	 * At or above this zoom, overNo groups split into individual project buttons; below it, each
	 * group is one button.
	 */
	private static final float DIS_ZOOM = 13.3f;
	/**
	 * Mode for the overNo buttons: 0 means none drawn since the last reset, 1 grouped, 2
	 * individual.
	 */
	int sameItemShowFalg = 0;
	List sameItemBtns = new ArrayList();
	String sameCityName;
	/**
	 * Redraws the overNo buttons only when the zoom crosses DIS_ZOOM relative to the current mode.
	 * With mode 1, zooming from 12 to 12.5 changes nothing, while moving to 14 removes the group
	 * buttons and draws individual ones.
	 */
	private void handleSameXYPros(float curZoom){
		
		if(sameItemsc != null && !sameItemsc.isEmpty()){
			
			//先移除数据
			if((sameItemShowFalg != 1 && curZoom < DIS_ZOOM) || 
					   (sameItemShowFalg != 2 && curZoom >= DIS_ZOOM)){
				
				// Only buttons from this method are removed, so city and plain project buttons
				// stay put.
				for(int i=0;i<sameItemBtns.size();i++){
					Button temBtn = (Button) sameItemBtns.get(i);
					mMapView.removeView(temBtn);
				}
				sameItemBtns.clear();
			}
			//缩放级别小于DIS_ZOOM显示同项目名称的项目点
			if(sameItemShowFalg != 1 && curZoom < DIS_ZOOM){
				
				sameItemShowFalg = 1;

				final Iterator<List> itor2 = sameItemsc.iterator();
				while(itor2.hasNext()){
					final List sameItems = (List) itor2.next();
					if(sameItems.size() == 1){
						final ProjectByOrg pro = (ProjectByOrg) sameItems.get(0);
						String proName = pro.getProjectName();
						for(int i=0;i<city_name.length;i++){
							int cityNameIndex = proName.indexOf(city_name[i]);
							if(cityNameIndex == 0){
								proName = proName.substring(city_name[i].length());
								break;
							}
						}
						double[] proXY = new double[]{pro.getX(),pro.getY()};
						UIHelper.handleXYError(proXY);
						UIHelper.dealBuduApi(Search.this,proXY);
						Button btn = initButton(proXY[0],proXY[1],sameItems,"\t"+proName+"\t",false,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								intentToProActivity(pro);
							}
						});
						sameItemBtns.add(btn);
					}else{
						// A group button sits at its first project's adjusted position, and the
						// same coordinates are captured for its click.
						final double[] xy = new double[2];
						StringBuffer  names = new StringBuffer();
						for(int i=0;i<sameItems.size();i++){
							final ProjectByOrg pro = (ProjectByOrg) sameItems.get(i);
							String proName = pro.getProjectName(); 
							if(i != 0){
								names.append("\n"); 
								names.append("\n");
							}else{
								xy[0] = pro.getX();
								xy[1] = pro.getY();
								UIHelper.handleXYError(xy);
								UIHelper.dealBuduApi(Search.this,xy);
							}
							for(int j=0;j<city_name.length;j++){
								int cityNameIndex = proName.indexOf(city_name[j]);
								if(cityNameIndex == 0){
									proName = proName.substring(city_name[j].length());
									break;
								}
							}
							names.append("\t");
							names.append(proName);
							names.append("\t");
						}

						
						// Clicking a group zooms to DIS_ZOOM on it and switches straight to
						// individual buttons, without waiting for a touch-up.
						Button btn = initButton(xy[0],xy[1],sameItems,names.toString(),false,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//点击同名称项目，地图定位到该点并放大到DIS_ZOOM，按项目名称显示项目点
								mMapController.setZoom(DIS_ZOOM);
								GeoPoint prop = new GeoPoint((int)(xy[0]*1E6), (int)(xy[1]*1E6));
								mMapController.setCenter(prop);
								handleSameXYPros(DIS_ZOOM);
							}
						});
						sameItemBtns.add(btn);

					}
				}
				
			}else if(sameItemShowFalg != 2 && curZoom >= DIS_ZOOM){
				sameItemShowFalg = 2;
				final Iterator<List> itor2 = sameItemsc.iterator();
				while(itor2.hasNext()){
					final List sameItems = (List) itor2.next();
					for(int i=0;i<sameItems.size();i++){
						final ProjectByOrg pro = (ProjectByOrg) sameItems.get(i);
						String proName = pro.getProjectName();
						for(int j=0;j<city_name.length;j++){
							int cityNameIndex = proName.indexOf(city_name[j]);
							if(cityNameIndex == 0){
								proName = proName.substring(city_name[j].length());
								break;
							}
						}
						double[] proXY = new double[]{pro.getX(),pro.getY()};
						UIHelper.handleXYError(proXY);
						UIHelper.dealBuduApi(Search.this,proXY);
						// Each individual button gets a one-item list, so its background is drawn
						// for a single project.
						List pros = new ArrayList();
						pros.add(pro);
						Button btn = initButton(proXY[0],proXY[1],pros,"\t"+proName+"\t",false,new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								intentToProActivity(pro);
							}
						});
						sameItemBtns.add(btn);
					}
				}
			}			
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			actionSearchPro();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			actionReturn();	
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	private void actionReturn() {
		// From the search or list tab, or with nothing selected, Back leaves for MianView and
		// finishes this activity.
		if(curPage == SEARCH_PAGE || curPage == PROLIST_PAGE || curData ==null){
			Intent in = new Intent(Search.this, MianView.class);
			startActivity(in);
			finish();
		}
		else{
			String curDataOrgName = curData.getOrgName();
			// For the four foreign orgs, matched by their names, Back only clears the selection,
			// which returns to the group panel.
			if("香港".equals(curDataOrgName) || 
					"新加坡".equals(curDataOrgName) || 
					"美国".equals(curDataOrgName) || 
					"英国".equals(curDataOrgName)){
				curData = null;
			}
			else{
				if(curData.getOrgType().equals("1")){
					Set areSet = bakData.keySet();
					Iterator itor = areSet.iterator();	
					while(itor.hasNext()){
						OrgList area = (OrgList) itor.next();
						// This finds the bakData area whose id is a suffix of curData's id, which
						// for an area selection is the area itself, and collapses it.
						if(curData.getOrgId().endsWith(area.getOrgId()))
						{
							bakData.put(area, null);	
							break;
						}
					}
					curData = null;
				}
				else if(curData.getOrgType().equals("2")){
					// For a company, Back collapses its projects and selects its area; it relies
					// on the company's area being expanded in bakData.
					OrgList area = new OrgList();
					area.setOrgId(curData.getParetId()); 
					Map innerMap = (Map) bakData.get(area);
					Set coms = innerMap.keySet();
					Iterator itor = coms.iterator();
					while(itor.hasNext()){
						OrgList com = (OrgList)itor.next();
						if(com.getOrgId().equals(curData.getOrgId())){
							innerMap.put(com, null); 
							break;
						}
					}
					curData = areaCache_org[indexOf(areaCache_id, curData.getParetId())];
				}
			} 
			fireDataChanged();
		}
	}
	
	private void closeKeyboard(){  
        // peekDecorView returns null before the window is created, and without a window token
        // there is no keyboard to hide.
        View v =   getWindow().peekDecorView(); 
        if(null != v && v.getWindowToken() != null){  
            InputMethodManager imm = (InputMethodManager)getSystemService(android.content.Context.INPUT_METHOD_SERVICE);  
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
        }  
    }  
	/**
	 * Switches tabs by toggling the three panels and the tab icons. Choosing the current tab does
	 * nothing. The search box and record button show only on the search tab, and a title replaces
	 * them elsewhere.
	 */
	private void setHeadFoodPlan(int toPage){
		if(curPage != toPage){
			boolean isSearch =  false;
			if(toPage == SEARCH_PAGE){
				isSearch = true;
			}
			View searchTxt   = findViewById(R.id.searchview_txt_search);
			View title       = findViewById(R.id.searchview_eit_title);
			View recordBtn   = (View)findViewById(R.id.searchview_btn_record);
			
			ViewGroup searchview_linearlayout_searchResPan=(ViewGroup)findViewById(R.id.searchview_linearlayout_searchResPan);
			ViewGroup searchview_linearlayout_mapTolPan=(ViewGroup)findViewById(R.id.searchview_linearlayout_mapTolPan);
			ViewGroup searchview_linearlayout_proListPan=(ViewGroup)findViewById(R.id.searchview_linearlayout_proListPan);
			
			searchTxt.setVisibility(isSearch?View.VISIBLE:View.GONE);
			title.setVisibility(isSearch?View.GONE:View.VISIBLE);
			recordBtn.setVisibility(isSearch?View.VISIBLE:View.INVISIBLE);
			
			if(toPage == SEARCH_PAGE){
				searchview_btn_query.setImageResource(R.drawable.search_select);
				searchview_btn_map.setImageResource(R.drawable.map);
				searchview_btn_list.setImageResource(R.drawable.list);					

				searchview_linearlayout_searchResPan.setVisibility(View.VISIBLE);
				searchview_linearlayout_mapTolPan.setVisibility(View.GONE);   
				searchview_linearlayout_proListPan.setVisibility(View.GONE);
            }
			else if(MAP_PAGE == toPage){
				// Map panel backgrounds are set only on the first visit to the map tab. The two
				// smaller-screen branches are identical, and the large branch leaves the map tab
				// panel's own background unset.
				if(!hasMapBackGroundInit){
		            if (width < 720 && heith < 1280) {
		            	if (width >= 480 && heith >= 800) { 
		            		UIHelper.setBackground(this, R.id.searchview_linearlayout_mapTolPan,com.dornemex.emp.shell.R.drawable.bg);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_jituanPan,R.drawable.region_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_beijingAreaPan,R.drawable.beijing_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_shanghaiAreaPan,R.drawable.shanghai_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_chengduAreaPan,R.drawable.chengdu_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_guangshenAreaPan,R.drawable.guanshen_800x480);

		            		hasMapBackGroundInit = true;
		            	} else {
		            		UIHelper.setBackground(this, R.id.searchview_linearlayout_mapTolPan,com.dornemex.emp.shell.R.drawable.bg);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_jituanPan,R.drawable.region_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_beijingAreaPan,R.drawable.beijing_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_shanghaiAreaPan,R.drawable.shanghai_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_chengduAreaPan,R.drawable.chengdu_800x480);
		            		UIHelper.setBackground(this,R.id.searchview_linearlayout_guangshenAreaPan,R.drawable.guanshen_800x480);
		            		
		            		hasMapBackGroundInit = true;
		            	}
		            }else{
		            	UIHelper.setBackground(this,R.id.searchview_linearlayout_jituanPan,R.drawable.region_1280x720);
		            	UIHelper.setBackground(this,R.id.searchview_linearlayout_beijingAreaPan,R.drawable.beijing_1280x720);
		            	UIHelper.setBackground(this,R.id.searchview_linearlayout_shanghaiAreaPan,R.drawable.shanghai_1280x720);
		            	UIHelper.setBackground(this,R.id.searchview_linearlayout_chengduAreaPan,R.drawable.chengdu_1280x720);
		            	UIHelper.setBackground(this,R.id.searchview_linearlayout_guangshenAreaPan,R.drawable.guangshen_1280x720);
		            	
		            	hasMapBackGroundInit = true;
		            }
				}

				closeKeyboard();
				searchview_btn_query.setImageResource(R.drawable.search);
				searchview_btn_map.setImageResource(R.drawable.map_select);
				searchview_btn_list.setImageResource(R.drawable.list);					
				
				searchview_linearlayout_searchResPan.setVisibility(View.GONE);
				searchview_linearlayout_mapTolPan.setVisibility(View.VISIBLE);	 
				searchview_linearlayout_proListPan.setVisibility(View.GONE);
			}
			else if(PROLIST_PAGE == toPage){
				searchview_btn_query.setImageResource(R.drawable.search);
				searchview_btn_map.setImageResource(R.drawable.map);
				searchview_btn_list.setImageResource(R.drawable.list_select);					
				
				searchview_linearlayout_searchResPan.setVisibility(View.GONE);
				searchview_linearlayout_mapTolPan.setVisibility(View.GONE);
				searchview_linearlayout_proListPan.setVisibility(View.VISIBLE);
			} 
			
			curPage = toPage;
		}
	}
	/**
	 * Shows a speech dialog; recognised text goes into the search box and triggers a search.
	 */
	private void showReconigizerDialog(){
		RecognizerDialog rd = new RecognizerDialog(this, "appid=YOUR_APP_ID");
		rd.setEngine("sms",null, null);
		rd.setSampleRate(SpeechConfig.RATE.rate16k);	
		
		// Each dialog has its own builder, and partial results append to it until the dialog ends.
		final StringBuilder sb=new StringBuilder();
		rd.setListener(new RecognizerDialogListener() {
			@Override
			public void onResults(ArrayList<RecognizerResult> result, boolean isLast) {
				for(RecognizerResult recognizerResult:result){
					sb.append(recognizerResult.text);
				}
			}
			
			@Override
			public void onEnd(SpeechError error) {
				searchview_txt_search.setText(sb.toString());
				String name = searchview_txt_search.getText().toString();
				String key = name;
				// Everything from the last "。" onward is cut off, so "abc。" becomes "abc".
				if(name.lastIndexOf("。")!=-1){ 
					key=name.substring(0, name.lastIndexOf("。", name.length()));
				}
				searchview_txt_search.setText(key);
				actionSearchPro();
			}
		});
		// The box is cleared before the dialog shows, so recognised text replaces any earlier
		// query.
		searchview_txt_search.setText("");
		rd.show();
	}
	/**
	 * -1 means no scroll position is waiting to be restored.
	 */
	private int firstVisiblePosition = -1;
	
	/**
	 * A new history row is inflated for every position, showing just the project name.
	 */
	class ProHisViewCreater implements CommonsListAdapter.IViewCreater<ProjectByOrg>{
		@Override
		public View createView(Context context, List<ProjectByOrg> entryList, int position,
				View convertView, ViewGroup parent) {		
			
			String inflaterService=Context.LAYOUT_INFLATER_SERVICE; 
			ViewGroup linearLayout = (ViewGroup)((LayoutInflater)getSystemService(inflaterService)).inflate(R.layout.search_list_item, null);
			TextView textV=(TextView)linearLayout.findViewById(R.id.search_list_item_text);
				
			ProjectByOrg pro = entryList.get(position);
			textV.setText(pro.getProjectName());
			return linearLayout;
		}
	}
	
	/**
	 * Places a city button at fixed screen pixels on the MapView, not at a map position, so it
	 * stays still while the map pans.
	 */
	private Button initCityButton(double mlatX, double mlatY,final CityList city,final View.OnClickListener oncl){

		String button_title = city.getCityName();
		int number = city.getProjectCount();
		
		 Button button = new Button(this);
		 
		 button.setBackgroundResource(R.drawable.imagebutton);

		  int x=(int) mlatX;
		  int y=(int) mlatY;
		  
		  MapView.LayoutParams layoutParam = new MapView.LayoutParams(
			        MapView.LayoutParams.WRAP_CONTENT,
			        MapView.LayoutParams.WRAP_CONTENT, x, y, 0);
		  String number_xiu ="("+number+")";
		  
		  String project_name = button_title+number_xiu;
		  // Labels longer than six characters keep the first two and last three: "Shanghai(12)"
		  // becomes "Sh...12)".
		  if(project_name.length() >6){
			  
			  String statc = project_name.substring(0,2);
			  String	end  = project_name.substring(project_name.length()-3, project_name.length());
			  
			  project_name = statc+"..."+end;
		  }
		  button.setText(project_name);
		  button.setTextSize(17);
		  button.setTextColor(Color.WHITE); 
		  button.setGravity(Gravity.CENTER_HORIZONTAL); 
		  button.setPadding(0, 10, 0, 10);
		 
		  mMapView.addView(button, layoutParam);
		  mMapView.refresh();
		  but_remove_city.add(button);
		  button.setOnClickListener(oncl);
		  return button;
	}
	/**
	 * Anchors a project button to a map position with a 32-pixel upward offset, so it moves with
	 * the map. Its background is drawn by ProImageButton from the project list.
	 */
	private Button initButton(double mlatX, double mlatY,final List<ProjectByOrg> pros,String button_title,boolean istow,final View.OnClickListener oncl){
		 Button button = new Button(this);
		 button.setLineSpacing(3.4f, 1f);
		 button.setBackgroundDrawable(new BitmapDrawable(ProImageButton.getInsance().getFinalImage(this,pros)));
		  
		  int mX  =(int)(1E6*mlatX);
		  int mY  =(int)(1E6*mlatY);
		  GeoPoint pt = new GeoPoint(mX, mY);		  
		 
		  button.setText(button_title);
		  button.setTextColor(Color.WHITE); 
		  button.setGravity(Gravity.CENTER);

		  MapView.LayoutParams layoutParam1 = new MapView.LayoutParams(
			        MapView.LayoutParams.WRAP_CONTENT,
			        MapView.LayoutParams.WRAP_CONTENT,
			        pt, 
			        0,-32,
			        Gravity.CENTER);
		  
		  int i = button_title.length();
		  int paddingBotton=50;
		  // Even-length single labels get 20 right padding instead of 10; "\tPark\t" has length 6,
		  // so it gets 20.
		  if(i%2==0 && !istow ){
			  button.setPadding(10,15,20,paddingBotton); 
		  }else{
			  button.setPadding(10,15,10,paddingBotton); 
		  }
		  
		  mMapView.addView(button, layoutParam1);
		  
		  mMapView.refresh();
		  but_remove_itme.add(button);
		  button.setOnClickListener(oncl);
		  return button;
	}
	/**
	 * 坐标类
	 * 
	 */
	static class XYLocation {
		/**
		 * In the Google code, x is longitude and y latitude.
		 */
		double x;
		double y;
		
		public XYLocation(){
			
		}
		public XYLocation(double[] xy){
			this.x = xy[0];
			this.y = xy[1];
		}
		
		/**
		 * Equality is exact on both doubles, so keys must come from identically computed values,
		 * as with the six-place rounding on the Google path.
		 */
		public boolean equals(Object obj){
			XYLocation t=(XYLocation)obj;
    		return this.x == t.x && this.y == t.y;
		}
		@Override
		public int hashCode() {
			// Equal locations always produce equal sums, which keeps HashMap lookups consistent
			// with equals.
			return Double.valueOf(x).hashCode()+Double.valueOf(y).hashCode();
		}
	}
	
	
	/**
	 * Builds org list rows: areas and companies show a name and a project count, while projects
	 * show a name with an arrow.
	 */
	class ListViewCreater implements CommonsListAdapter.IViewCreater{
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
    	@Override
    	public View createView(Context context, List entryList, int position, View convertView, ViewGroup parent) {
    		Object obj = entryList.get(position); 
    		
    		LayoutInflater inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		TextView nameView;
    		ImageView arrowImg;
    		ViewGroup linearLayout = null;
    		if(obj instanceof OrgList){
    			
 
    			linearLayout = (ViewGroup)inflater.inflate(R.layout.project_list_listitem2, null);
    			nameView  = (TextView) linearLayout.findViewById(R.id.project_listitem_tittle);
    			TextView countView    = (TextView) linearLayout.findViewById(R.id.project_listitem_count);
    			arrowImg  = (ImageView)linearLayout.findViewById(R.id.project_listitem_image);
    			arrowImg.setTag(position);
    			
    			OrgList org  = (OrgList)obj;
    			String  name = org.getOrgName();
    			// Companies are indented with leading spaces under their area.
    			if(org.getOrgType().equals("2")){
    				name = "     "+name;
    			}
    			nameView.setText(name);
    			countView.setText(org.getProjects()+"个项目");
    		}
    		else if(obj instanceof ProjectByOrg){
    			
    			linearLayout = (ViewGroup)inflater.inflate(R.layout.list_itme, null);
    			nameView = (TextView) linearLayout.findViewById(R.id.list_item_text);
    			arrowImg = (ImageView) linearLayout.findViewById(R.id.list_image);
    			arrowImg.setTag(position);
    			
    			ProjectByOrg pro  = (ProjectByOrg) obj;
    			nameView.setText(pro.getProjectName());
    			arrowImg.setBackgroundResource(R.drawable.arrow);
    		}
    		return linearLayout;
    	}
	}
	
	@Override
	protected void onDestroy() {
		// The MapView is destroyed and set to null, so the null checks in later lifecycle
		// callbacks skip it.
		if(mMapView != null){
			mMapView.destroy();  
			mMapView = null;
		}
	  
	UIHelper.destoryBackground(this,R.id.searchview_txt_search);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_searchResPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_mapTolPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_jituanPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_beijingAreaPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_shanghaiAreaPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_chengduAreaPan);
	UIHelper.destoryBackground(this,R.id.searchview_linearlayout_guangshenAreaPan);
	dm=null;
		super.onDestroy();
	}
	/**
	 * MapView 是地图主控件
	 */
	  private MapView mMapView = null;
	  /**
	   * MapController 完成地图控制
	   */
	  private MapController mMapController = null;
	  
	/**
	 * The Baidu MapView is paused and resumed together with the activity.
	 */
	@Override
	protected void onPause() {
		if(mMapView != null)
			 mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		if(mMapView != null)
			 mMapView.onResume();
		super.onResume();
	}
	/**
	 * Map state is saved after the activity's own state and restored after it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mMapView != null)
			 mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(mMapView != null)
			 mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
}
