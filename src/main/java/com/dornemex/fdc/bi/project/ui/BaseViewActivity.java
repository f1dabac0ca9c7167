/*
 * Shows one project's indicators in four tabbed expandable lists: base, operate, sale and
 * resource. onCreate reads the intent extras in initData, binds views and listeners in initUI,
 * then loads the base tab. Each tab load records the group number in curGroup and calls
 * asynProjectTarget, which fetches that group's targets and their details, then calls
 * loadProjectTargetData to set a new adapter. The adapter is built with the current curCurrency,
 * so the currency toggle reloads the tab named by curGroup. isPermed, read once from BaseContext,
 * decides whether the three non-base tabs may open.
 */
package com.dornemex.fdc.bi.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.note.ui.ProjectNoteListActivity;
import com.dornemex.fdc.bi.project.model.ProjectTarget;
import com.dornemex.fdc.bi.project.model.ProjectTargetDetail;
import com.dornemex.fdc.bi.project.request.ProjectTargetDetailRequest;
import com.dornemex.fdc.bi.project.request.ProjectTargetRequest;
import com.dornemex.fdc.bi.project.response.ProjectTargetDetailResponse;
import com.dornemex.fdc.bi.project.response.ProjectTargetResponse;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnTouchListener so that the back button's image can follow press and release through
 * onTouch.
 */
public class BaseViewActivity extends Activity implements OnTouchListener {

	String projectId;
	String projectName;
	/**
	 * Comes from the extras as an int or a numeric string. A value above 1 shows the currency
	 * toggle. A value of 1 picks map_pingmian_act, and the value is sent with every detail
	 * request.
	 */
	int nation;
	String orgId;
	String simpleProName;
	private String sourceActivity = null;
	LinearLayout scrl_view_base, scrl_view_operate, scrl_view_resource,
			scrl_view_sale;
	ImageView baseview_imageButton_base, baseview_imageButton_resource,
			baseview_imageButton_sale, baseview_imageButton_operate,
			baseview_bak;
	ExpandableListView baseExpList, operateExpList, saleExpList, resview_explist;
	/**
	 * The next three arrays work by index. When signTags[j] occurs in the sign value, bkImgIds[j]
	 * is shown. Shown images fill the signBtnIds slots in order, so a value of "13" puts sign1 in
	 * slot 1 and sign3 in slot 2.
	 */
	int[] signBtnIds={R.id.baseview_sign_1,R.id.baseview_sign_2,R.id.baseview_sign_3,R.id.baseview_sign_4};
	String[] signTags={"1","2","3","4"};
	int[] bkImgIds={R.drawable.sign1,R.drawable.sign2,R.drawable.sign3,R.drawable.sign4};
	/**
	 * Passed to each new BaseExpListAdapter. A change only reaches lists that are rebuilt after
	 * it, which is why the toggle reloads the current tab.
	 */
	byte curCurrency=0;
	/**
	 * Stays -1 until the first load, then is set to 1..4 by the load*View methods before their
	 * request is sent.
	 */
	private int curGroup=-1;
	/**
	 * Gates only the operate, sale and resource tabs; the base tab always opens.
	 */
	boolean isPermed=false;
	private final static String HONGKONG_ORG = "C900";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_view);
		// initData must run first because initUI puts projectName in the title. initUI must run
		// before loadUI, because the list fields must exist when the response callback sets an
		// adapter.
		initData();
		initUI();

		loadUI();
	}

	/**
	 * This is the only caller that passes isFirstTime=true, so only this load sets up the sign
	 * panel and the currency button.
	 */
	protected void loadUI() {
		loadBaseView(true);
	}

	protected void initUI() {
		scrl_view_base = (LinearLayout) findViewById(R.id.scrollView_base);
		scrl_view_operate = (LinearLayout) findViewById(R.id.scrollView_operate);
		scrl_view_resource = (LinearLayout) findViewById(R.id.scrollView_res);
		scrl_view_sale = (LinearLayout) findViewById(R.id.scrollView_sale);

		// Only the base container starts visible, which matches the base tab that loadUI loads.
		scrl_view_base.setVisibility(View.VISIBLE);
		scrl_view_operate.setVisibility(View.GONE);
		scrl_view_resource.setVisibility(View.GONE);
		scrl_view_sale.setVisibility(View.GONE);

		ImageView baseview_book =(ImageView) this.findViewById(R.id.baseview_imageButton_book);
		baseview_book.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					// The user's number and name come from ShellContextParamsModule and go into
					// the query of a custom-scheme URI.
					Uri uri = Uri.parse( "VKContact://p?cust3gNo="
							+ ShellContextParamsModule.getInstance()
									.getCurCust3gNo() + "&userName="
							+ ShellContextParamsModule.getInstance()
									.getCurUserName()
							+ "&token=YOUR_TOKEN"
							+ "&token_type=VankeAuth");
                    Intent intent = new Intent();
                    // This is an implicit intent with a custom action. If no app handles it,
                    // startActivity throws, and the catch below opens a web page instead.
                    intent.setAction("com.dornemex.emp.app");
                    
                    String qstr = uri.getEncodedQuery();

                    // Pass every query parameter as an extra as well
                    if (!Helper.isEmpty(qstr))
                    {
                            // The encoded query is split on '&' and then on '='. Only pairs with
                            // exactly one '=' become extras, so "a=b=c" (three parts) and "flag"
                            // (one part) are dropped.
                            String[] aa = qstr.split("&");
                            for(String a:aa)
                            {
                                    if (Helper.isEmpty(a))
                                            continue;
                                    String[] d =  a.split("=");
                                    if(d.length==2)
                                    {
                                            // The one-argument URLDecoder.decode uses the platform
                                            // default charset. The value is decoded here, while
                                            // the URI itself keeps the encoded form.
                                            intent.putExtra(d[0], URLDecoder.decode(d[1]));

                                    }

                            }

                    }  
                    intent.setData(uri);
                    startActivity(intent);
				}catch(Exception e)
				{
					   // Any exception in the try block, including one from the parameter lookups,
					   // leads to this page being opened with ACTION_VIEW.
					   Uri u = Uri.parse("http://contacts.example/3gol/portal/app/contact.html");
					   Intent it = new Intent("android.intent.action.VIEW", u);
					   startActivity(it);
				}
			}
			
		});
		
		
		TextView txt = (TextView) findViewById(R.id.baseview_title);
		txt.setText(projectName);
		baseview_imageButton_operate = (ImageView) findViewById(R.id.baseview_imageButton_operate);
		baseview_imageButton_sale = (ImageView) findViewById(R.id.baseview_imageButton_sale);
		baseview_imageButton_resource = (ImageView) findViewById(R.id.baseview_imageButton_resource);
		baseview_imageButton_base = (ImageView) findViewById(R.id.baseview_imageButton_base);
		baseview_bak=(ImageView) findViewById(R.id.baseview_back);
		// The touch listener only swaps the pressed image. onTouch returns false, so the click
		// still reaches finish().
		baseview_bak.setOnTouchListener(this);
		baseview_bak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseview_imageButton_operate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPermed)
				{
					 Toast tos=Toast.makeText(BaseViewActivity.this, "权限未开通！", Toast.LENGTH_SHORT);
					 tos.setGravity(Gravity.CENTER,0,0);
					 tos.show();
				}
				else
				{
					// The load starts an async request, and the next call switches the visible
					// container at once. The list keeps its previous adapter until the response
					// arrives.
					loadOpearteView();
					tabHiddenCilckAction(v);
				}
			}
		});
		baseview_imageButton_sale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPermed)
				{
					 Toast tos=Toast.makeText(BaseViewActivity.this, "权限未开通！", Toast.LENGTH_SHORT);
					 tos.setGravity(Gravity.CENTER,0,0);
					 tos.show();
				}
				else
				{
					loadSaleView();
					tabHiddenCilckAction(v);
				}
			}
		});
		baseview_imageButton_resource.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isPermed)
				{
					 Toast tos=Toast.makeText(BaseViewActivity.this, "权限未开通！", Toast.LENGTH_SHORT);
					 tos.setGravity(Gravity.CENTER,0,0);
					 tos.show();
				}
				else
				{
					loadResView();
					tabHiddenCilckAction(v);
				}
			}
		});
		baseview_imageButton_base.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFirstTime is false here, so returning to the base tab does not rebuild the
				// sign panel or the currency button.
				loadBaseView(false);
				tabHiddenCilckAction(v);
			}
		});

		baseExpList = (ExpandableListView) findViewById(R.id.baseview_explist);
		// A null indicator removes the default expand arrow from each group row.
		baseExpList.setGroupIndicator(null);
		baseExpList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning true consumes the click, so the group neither expands nor
					// collapses. Returning false lets the list toggle the group.
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						BaseExpListAdapter baseAdapter = (BaseExpListAdapter) parent
								.getExpandableListAdapter();
						ProjectTarget target = baseAdapter
								.getGroup().get(groupPosition);
						// For targets without an id, groups with direct==1 stay open, because
						// loadProjectTargetData expanded them and this click cannot collapse them.
						// Groups without details cannot expand.
						if (target.getTargetId()==null){
							if (target.getDirect()==1)
								return true;
							if ((target.getDetail()==null) || (target.getDetail().isEmpty())) return true;
							else
								return false;
						}	
				
						if ("totalDiagram".equals(target.getTargetId()) && "项目总平图".equals(target.getTargetName()))
						{
							String tv=target.getTargetValue();
							// The plan image opens only when the value is "1". The click is
							// consumed in every case.
							if(tv!=null&&tv.equals("1"))
							{
								Intent intent = new Intent();
								intent.setClass(BaseViewActivity.this, PorjectPlanImageActivity.class);
								intent.putExtra("projectId", projectId);
								startActivity(intent);
							}
							return true;
						}
						else if ("other".equals(target.getTargetId()) && "地图位置查看".equals(target.getTargetName()))
						{
							// The target value is read as "x;y". The two parts are passed on as
							// strings.
							String[] axisXY=target.getTargetValue().split(";");
							Intent intent = new Intent();
							// map_pingmian_act is used when nation is 1 or the org is
							// HONGKONG_ORG; every other case uses GoogleMapActivity.
							if(nation == 1 || HONGKONG_ORG.equals(orgId))
								intent.setClass(BaseViewActivity.this, map_pingmian_act.class);
							else
								intent.setClass(BaseViewActivity.this, GoogleMapActivity.class);
							intent.putExtra("projectName", simpleProName);
							intent.putExtra("axisX", axisXY[0]);
							intent.putExtra("axisY", axisXY[1]);
							startActivity(intent);
							return true;
						}
						else if ("projectRemark".equals(target.getTargetId())){
							// When this view was opened from the note list, nothing new is
							// started, so note list → base view → note list does not stack another
							// note list.
							if (sourceActivity != null && "ProjectNoteListActivity".equals(sourceActivity)) {
								return true;
							}
							Intent intent = new Intent();
							intent.setClass(BaseViewActivity.this, ProjectNoteListActivity.class);
							intent.putExtra("projectId", projectId);
							intent.putExtra("projectName", projectName);
							intent.putExtra("nation", nation);
							intent.putExtra("orgId", orgId);
							// Marks this activity as the source, the same value the check above
							// compares against.
							intent.putExtra("sourceActivity", "BaseViewActivity");
							startActivity(intent);
						}	
						// The remark case also reaches this line after starting the note list, so
						// it uses the same expand rule as any other target.
						if ((target.getDirect()==1)||(target.getDetail()==null) || (target.getDetail().isEmpty())) return true;
						else
							return false;
					}

				});
		operateExpList = (ExpandableListView) findViewById(R.id.operateview_explistup);
		operateExpList.setGroupIndicator(null);
		operateExpList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						BaseExpListAdapter baseAdapter = (BaseExpListAdapter) parent
								.getExpandableListAdapter();
						ProjectTarget target = baseAdapter
								.getGroup().get(groupPosition);
						// Only groups that cannot expand get an action here. A ProjectHistory
						// target opens its history list only when it has no details or has
						// direct==1.
						if ((target.getDirect()==1)||(target.getDetail()==null) || (target.getDetail().isEmpty()))
						{
							if ("ProjectHistory".equals(target.getTargetId()))
							{
								Intent intent = new Intent();
								intent.putExtra("projectId", projectId);
								intent.putExtra("projectName", projectName);
								intent.setClass(BaseViewActivity.this, ProjectHistoryListActivity.class);
								startActivity(intent);
							}
							return true;
						}	
						else
							return false;
					}
				});
		saleExpList = (ExpandableListView) findViewById(R.id.saleview_explist);
		saleExpList.setGroupIndicator(null);
		saleExpList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						BaseExpListAdapter baseAdapter = (BaseExpListAdapter) parent
								.getExpandableListAdapter();
						ProjectTarget target = baseAdapter
								.getGroup().get(groupPosition);
						// In the sale list, and in the resource list below, a click only decides
						// whether the group may toggle.
						if ((target.getDirect()==1)||(target.getDetail()==null) || (target.getDetail().isEmpty()))
							return true;
						else
							return false;
					}
				});
		resview_explist = (ExpandableListView) findViewById(R.id.resview_explist);
		resview_explist.setGroupIndicator(null);
		resview_explist
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						BaseExpListAdapter baseAdapter = (BaseExpListAdapter) parent
								.getExpandableListAdapter();
						ProjectTarget target = baseAdapter
								.getGroup().get(groupPosition);
						if ((target.getDirect()==1)||(target.getDetail()==null) || (target.getDetail().isEmpty()))
							return true;
						else
							return false;
					}
				});
		

		// Declared final so the listener can change its image. The button only becomes visible
		// during the first load when nation > 1.
		final ImageView cuV = (ImageView) findViewById(R.id.baseview_currency);
		cuV.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on ACTION_UP only. Returning true for every event consumes the whole
				// gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Toggle between local (0) and original (1) currency
					if (curCurrency == 0) {
						curCurrency = 1;
						cuV.setImageResource(R.drawable.btn_orginal);
					} else {
						curCurrency = 0;
						cuV.setImageResource(R.drawable.btn_local);
					}

					// With curGroup still -1, before any load, the currency flips but no list
					// reloads.
					if (curGroup == 1) {
						loadBaseView(false);
					} else if (curGroup == 2) {
						loadOpearteView();
					} else if (curGroup == 3) {
						loadSaleView();
					} else if (curGroup == 4) {
						loadResView();
					}

				}
				return true;
			}
		});
	}
	
	/**
	 * Fetches the targets of one group, then one detail request per target that has an extend type
	 * other than "0". When all details are in, or when none is needed, it builds the adapter for
	 * listid from this call's own list, so the responses of two tabs never cross.
	 */
	private void asynProjectTarget(String group, final int listid,final boolean  isFirstTime) {		
		ProjectTargetRequest request = new ProjectTargetRequest();
		request.setProjectId(projectId);	
		// The group string "1".."4" picks which set of targets the server returns.
		request.setGroup(group);	
		final ProjectTargetResponse response = new ProjectTargetResponse();
		NetInterface.doHttpRemote(this, request, response,
				new AsynCallback<com.dornemex.emp.net.Response>() {
					public void callback(Response r) {						
						// On failure, only an alert is shown and the list keeps whatever adapter
						// it had.
						if (!r.isOk()) {
							Helper.showAlertDialog(BaseViewActivity.this, r.getError());
						} else {
							final List baseList=((ProjectTargetResponse)r).getInfoList();							
							
							int i;
							if(isFirstTime)
							{
								boolean tagPanelShow=false;
								// When nation > 1, the tag panel stays visible even if the project
								// has no signs, because the currency button sits in it.
								if(nation>1)
								{
									tagPanelShow=true;
									findViewById(R.id.baseview_currency).setVisibility(View.VISIBLE);
								}
								// Only the first ProjectSign target is used; the break stops the
								// search after it.
								for (i = 0; baseList != null
										&& i < baseList.size(); i++) {
									ProjectTarget protar = (ProjectTarget) baseList
											.get(i);
									if (!"ProjectSign".equals(protar
											.getTargetId())) {
										continue;
									} else {
										String signValue = protar
												.getTargetValue();
										if (!Helper.isEmpty(signValue)) {
											List<Integer> toShowIds = new ArrayList<Integer>();
											for (int j=0;j<signTags.length;j++) {
												// contains() matches substrings anywhere, so the
												// order of the tags in the value does not matter.
												if (signValue.contains(signTags[j])) {
													toShowIds.add(bkImgIds[j]);
												}
											}
											if(!toShowIds.isEmpty())
											{
												tagPanelShow=true;
												for(int tmp=0;tmp<toShowIds.size();tmp++)
												{
												    	 ImageView ti=(ImageView)findViewById(signBtnIds[tmp]);
												    	 ti.setVisibility(View.VISIBLE);
												    	 ti.setImageResource(toShowIds.get(tmp));
												}
											}
										}
										break;
									}
								}
								// With no signs and no currency button, the tag panel is hidden
								// and the bottom panel gets the list_bg background instead of
								// list_bg1.
								if(!tagPanelShow)
								{
									findViewById(R.id.tagpanel).setVisibility(View.GONE);
									findViewById(R.id.bottonPanel).setBackgroundResource(R.drawable.list_bg);
								}else
									findViewById(R.id.bottonPanel).setBackgroundResource(R.drawable.list_bg1);
							}
							// The list is shown once every target's detail request has finished
							boolean finishFlags[]=new boolean[baseList.size()];
							// Counts the detail requests sent. When it stays 0, no callback will
							// ever build the list, so it is built directly below.
							int sent=0;
                            
							for (i = 0; baseList != null
									&& i < baseList.size(); i++){
								final ProjectTarget protar=(ProjectTarget)baseList.get(i);
								final int tmpi=i;
								String extendType=protar.getExtendType();
								// Targets with extend type "0" get no detail request and are
								// marked finished in advance.
								if("0".equals(extendType))
								{
									finishFlags[i]=true;
									continue;
								}
								ProjectTargetDetailRequest inrequest = new ProjectTargetDetailRequest();
								inrequest.setProjectId(projectId);
								inrequest.setTargetId(protar.getTargetId());
								inrequest.setNation(nation);
								// The extend type is passed into the response along with the
								// target id in the request.
								ProjectTargetDetailResponse inresponse = new ProjectTargetDetailResponse(extendType);
								NetInterface.doHttpRemote(BaseViewActivity.this, inrequest, inresponse,
										new AsynCallback<Response>() {
											@Override
											public void callback(Response r) {
												// Each callback marks its own index through tmpi,
												// and whichever finds every flag set builds the
												// list. With types "0","A","B": flags start [t,f,f]
												// and sent=2; the A reply gives [t,t,f]; the B reply
												// gives all true and the list is built.
												if (r.isOk()) {
													List<ProjectTargetDetail> templist = ((ProjectTargetDetailResponse) r).getList();
													// A null or empty detail list leaves the target's
													// detail as it was, so that group stays
													// non-expandable.
													if(templist!=null && templist.size() > 0){
														protar.setDetail(templist);
													}
													finishFlags[tmpi]=true;
													boolean finsh=true;
													for(int m=0;m<finishFlags.length;m++)
													{
														if (finishFlags[m] == false) 
														{
															finsh=false;
															break;
														}
													}
													if(finsh)
														loadProjectTargetData(listid, baseList);
												}else{
													// A failed detail leaves its flag false, so this
													// call never builds the list; only the alert
													// appears.
													Helper.showAlertDialog(BaseViewActivity.this, r.getError());
												}
											}
										});
								sent++;
							}
							if(sent==0)
								loadProjectTargetData(listid, baseList);
						}

					}
				});
	
		
	}
	
	public void loadBaseView(boolean isFirstTime) {
		// curGroup is set before the request, so the currency toggle reloads the last tab asked
		// for even while its response is pending.
		curGroup=1;		
		asynProjectTarget("1", R.id.baseview_explist, isFirstTime);		
	}

	public void loadOpearteView() {
		curGroup=2;
		asynProjectTarget("2", R.id.operateview_explistup, false);		
	}

	public void loadSaleView() {
		curGroup=3;
		asynProjectTarget("3", R.id.saleview_explist, false);		
	}

	public void loadResView() {
		curGroup=4;
		asynProjectTarget("4", R.id.resview_explist, false);		
	}	

	protected void loadProjectTargetData(int explist, List baseList) {
		// A new adapter is made on every load, so the current curCurrency and the freshly fetched
		// details take effect.
		BaseExpListAdapter baseExpList = new BaseExpListAdapter(this, baseList,
				explist, curCurrency);

		// The list id picks which of the four lists gets the adapter; an id matching none sets
		// nothing.
		if (R.id.baseview_explist == explist)
			this.baseExpList.setAdapter(baseExpList);
		if (R.id.operateview_explistup == explist)
			operateExpList.setAdapter(baseExpList);

		if (R.id.saleview_explist == explist)
			saleExpList.setAdapter(baseExpList);
		if (R.id.resview_explist == explist)
			resview_explist.setAdapter(baseExpList);

		// A null or empty list still gets its adapter set, with no groups expanded.
		if (baseList == null || baseList.isEmpty())
			return;

		for (int i = 0; i < baseList.size(); i++) {
			ProjectTarget protar = (ProjectTarget) baseList.get(i);
			// Groups with direct==1 are expanded here, and the click listeners then stop them from
			// being collapsed.
			if (protar.getDirect()==1) {

				if (R.id.baseview_explist == explist)
					this.baseExpList.expandGroup(i);
				else if (R.id.operateview_explistup == explist)
					operateExpList.expandGroup(i);

				else if (R.id.saleview_explist == explist)
					saleExpList.expandGroup(i);
				else if (R.id.resview_explist == explist)
					resview_explist.expandGroup(i);
			}
		}
	}

	protected void tabHiddenCilckAction(View v) {
		// The clicked tab gets its _select image and the other three their normal images, and only
		// its container stays visible. Other view ids change nothing.
		switch (v.getId()) {
		case R.id.baseview_imageButton_base:			
			baseview_imageButton_base
					.setImageResource(R.drawable.btn_base_select);
			baseview_imageButton_resource.setImageResource(R.drawable.btn_resource);
			baseview_imageButton_sale.setImageResource(R.drawable.btn_sale);
			baseview_imageButton_operate.setImageResource(R.drawable.btn_target);			
		
			scrl_view_base.setVisibility(View.VISIBLE);
			scrl_view_operate.setVisibility(View.GONE);
			scrl_view_resource.setVisibility(View.GONE);
			scrl_view_sale.setVisibility(View.GONE);
			break;
	
		case R.id.baseview_imageButton_operate:			
			baseview_imageButton_base.setImageResource(R.drawable.btn_base);
			baseview_imageButton_resource.setImageResource(R.drawable.btn_resource);
			baseview_imageButton_sale.setImageResource(R.drawable.btn_sale);
			baseview_imageButton_operate
					.setImageResource(R.drawable.btn_target_select);
			

			scrl_view_base.setVisibility(View.GONE);
			scrl_view_operate.setVisibility(View.VISIBLE);
			scrl_view_resource.setVisibility(View.GONE);		
			scrl_view_sale.setVisibility(View.GONE);
			break;
			
		case R.id.baseview_imageButton_sale:			
			baseview_imageButton_base.setImageResource(R.drawable.btn_base);
			baseview_imageButton_resource.setImageResource(R.drawable.btn_resource);
			baseview_imageButton_sale
					.setImageResource(R.drawable.btn_sale_select);
			baseview_imageButton_operate.setImageResource(R.drawable.btn_target);		

			scrl_view_base.setVisibility(View.GONE);
			scrl_view_operate.setVisibility(View.GONE);
			scrl_view_resource.setVisibility(View.GONE);
			scrl_view_sale.setVisibility(View.VISIBLE);
			break;

		case R.id.baseview_imageButton_resource:			
			baseview_imageButton_base.setImageResource(R.drawable.btn_base);
			baseview_imageButton_resource
					.setImageResource(R.drawable.btn_resource_select);
			baseview_imageButton_sale.setImageResource(R.drawable.btn_sale);
			baseview_imageButton_operate.setImageResource(R.drawable.btn_target);			

			scrl_view_base.setVisibility(View.GONE);
			scrl_view_operate.setVisibility(View.GONE);
			scrl_view_resource.setVisibility(View.VISIBLE);
			scrl_view_sale.setVisibility(View.GONE);
			break;

		default :break;
		}
	}

	protected void initData() {
		// getExtras() is dereferenced directly, so this activity needs an intent with extras.
		projectId = getIntent().getExtras().getString("projectId");
		projectName = getIntent().getExtras().getString("projectName");
		// getInt gives 0 when the key is missing or holds a string. The string form is then
		// parsed, so "2" gives 2.
		nation = getIntent().getExtras().getInt("nation");
		if(nation==0)
		{
			String tmpN= getIntent().getExtras().getString("nation");
			if(!Helper.isEmpty(tmpN))
				nation=Integer.parseInt(tmpN);
		}
		sourceActivity = getIntent().getExtras().getString("sourceActivity");
		orgId = getIntent().getExtras().getString("orgId");
		if(Helper.isEmpty(projectName))
			projectName = getIntent().getExtras().getString("projectNam");
		simpleProName = projectName;
		// The city name of the org looked up here is used to shorten simpleProName, which is
		// passed to the map view.
		OrgList com = BaseContext.getInstance().getComOrgById(orgId);
		String cityName = com.getCityName();
		// When the project name starts with the city name, the city name is cut from the front. For
		// example, city "Shenzhen" with project "ShenzhenBay" gives "ShenzhenBay" → "Bay".
		if(projectName.startsWith(cityName))
			simpleProName = projectName.substring(cityName.length());
		// Permission is read once, so a later change is only seen when the activity is created
		// again.
		isPermed=BaseContext.getInstance().isPermed(orgId);
		// Adds the project to a history list kept through Helper, with its id, name, org and
		// nation.
		Helper.addHisProject(this, projectId, projectName,orgId,nation);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.baseview_back:
			  UIHelper.buttonClickBack((ImageView) v,event,R.drawable.btn_back, R.drawable.btn_back_select);
			break;
		
		case R.id.baseview_imageButton_book:			
			  UIHelper.buttonClickBack(v,event,R.drawable.tel, R.drawable.tel_select);
		}
		return false;
	}
	/**
	 * Adds nothing to the superclass; no requests are cancelled here.
	 */
	protected void onDestroy(){
		super.onDestroy();
	}
}
