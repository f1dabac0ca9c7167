/*
 * Shows a paged list of messages filtered by a message type, with pull-to-refresh and load-more
 * handled by a PullDownListView. onCreate builds the list and asks for the first page of the
 * default type. Each refresh or load-more fetches one page through queryMsg, and remoteCallback
 * then either replaces or extends the shared datas list. Tapping the title opens a popup of types,
 * loaded once from the server, and picking one restarts paging for that type. Rows are drawn grey
 * once read and bold black while unread.
 */
package com.dornemex.fdc.bi.message.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvonia.common.ui.pulldownlistview.OnRefreshListioner;
import com.elvonia.common.ui.pulldownlistview.PinnedHeaderListView;
import com.elvonia.common.ui.pulldownlistview.PullDownListView;
import com.elvonia.common.ui.pulldownlistview.PullDownViewAdapter;
import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.message.model.InfoType;
import com.dornemex.fdc.bi.message.request.InfoTypesRequest;
import com.dornemex.fdc.bi.message.request.MsgListRequest;
import com.dornemex.fdc.bi.message.response.InfoTypesResponse;
import com.dornemex.fdc.bi.message.response.MsgListResponse;
import com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity;
import com.dornemex.fdc.bi.search.model.GroupInfo;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListView extends Activity implements OnRefreshListioner,
		AdapterView.OnItemClickListener {

	private PullDownListView mPullDownView;
	private PinnedHeaderListView mListView;
	private PullDownViewAdapter<GroupInfo> adapter;
	private List<GroupInfo> datas = new ArrayList<GroupInfo>();
	ListView listView = null;
	/**
	 * Page size and zero-based page index: queryMsg asks for countPer items starting at countPer *
	 * counter + 1.
	 */
	List timelistMap = new ArrayList();
	int countPer = 10;
	int counter = 0;

	final static int REFRESH_TYPE = 0;
	final static int LOAD_MORE_TYPE = 1;
	
	/**
	 * Default filter with id "0", used for the first query and until the user picks another type.
	 */
	InfoType curType = new InfoType("0", "全部消息");
	
	private final static String TYPE_EXT_STR = " ▼";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msglist);

		ImageView btn_back = (ImageView) findViewById(R.id.msglist_back);
		
		// Returning true consumes the whole gesture so the UP event still arrives: DOWN shows the
		// pressed image, UP restores it and closes the screen, CANCEL only restores it.
		btn_back.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btn_back.setImageResource(R.drawable.btn_back_select);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					btn_back.setImageResource(R.drawable.btn_back);
					MessageListView.this.finish();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					btn_back.setImageResource(R.drawable.btn_back);
				}
				return true;
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.msglist_title);
		
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showPop(view);
			}
		});

		// The pull-down view calls back onRefresh and onLoadMore on this activity, and
		// setMore(true) lets the list offer load-more before the first page arrives.
		mPullDownView = (PullDownListView) findViewById(R.id.pull_down_view);
		mPullDownView.setRefreshListioner(this);

		mListView = mPullDownView.mListView;
		mListView.setDivider(null);
		mListView.setFadingEdgeLength(0);
		mPullDownView.setMore(true);

		mListView.setOnItemClickListener(this);

		// The adapter is bound to datas itself, so loadRefresh and loadMore change the list in
		// place and then only notify the adapter.
		adapter = new PullDownViewAdapter<GroupInfo>(this, datas);
		adapter.setViewCreater(new MsgListViewCreater());
		mListView.setAdapter(adapter);
		
		queryMsg(curType, REFRESH_TYPE);
	}
	
	PopupWindow pop;

	/**
	 * Once built, the popup is kept and reused. The first call fetches the type list and creates
	 * the popup only after the response succeeds, so on failure the user sees an alert and no
	 * popup.
	 */
	protected void showPop(View view) {
		if(pop!=null){
			pop.showAsDropDown(view);
		}else{
			View viewlayout = LayoutInflater.from(MessageListView.this).inflate(
					R.layout.dialog_msglist_types, null);
			
			listView = (ListView) viewlayout.findViewById(R.id.dialog_msglist_listView);
			
			InfoTypesRequest request = new InfoTypesRequest();
			final InfoTypesResponse response = new InfoTypesResponse();
			
			NetInterface.doHttpRemote(MessageListView.this, request, response, new AsynCallback<Response>() {

				@Override
				public void callback(final Response r) {

					if (!r.isOk()) {
						Helper.showAlertDialog(MessageListView.this, r.getError());
					} else {
						
						final List<InfoType> infoTypes = response.getInfoTypes();
						
						CommonsListAdapter<InfoType> adapter = new CommonsListAdapter<InfoType>(MessageListView.this, infoTypes);
						adapter.setViewCreater(new InfoTypeViewCreater()); 
						listView.setAdapter(adapter);
						
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View v, int position, long arg3) {
								// Picking a type makes it current, shows its name with the arrow
								// in the title and resets counter to 0 so the query starts again
								// at item 1.
								InfoType infotype = infoTypes.get(position);
								curType = infotype;
								TextView titleT = (TextView)findViewById(R.id.msglist_title);
								titleT.setText(infotype.getDataValue()+TYPE_EXT_STR);
								pop.dismiss();
								counter = 0;
								queryMsg(infotype, REFRESH_TYPE);
							}
						});
						
						Drawable drawable= getResources().getDrawable(R.drawable.region_bg);
						// Popup size is 60% of the display, with integer division done first, so a
						// 1080-pixel width gives 1080/10*6 = 648.
						pop = UIHelper.createLayoutPopUpWinLocation(viewlayout, view, 
								getWindow().getWindowManager().getDefaultDisplay().getWidth()/10*6,
								getWindow().getWindowManager().getDefaultDisplay().getHeight()/10*6, 
								drawable,255,0, 0,true);
					}
				}
				
			});
		}
	}
	

	/**
	 * Builds a one-page request for the given type from the current counter, e.g. counter 2 gives
	 * begin 21 and count 10. type is captured so the callback knows whether to replace or append.
	 */
	private void queryMsg(InfoType infotype, final int type) {
		MsgListRequest request = new MsgListRequest();
		
		request.setInfoType(infotype.getDataId());
		request.setBegin(countPer * counter + 1);
		request.setCount(countPer);

		final MsgListResponse response = new MsgListResponse();
		NetInterface.doHttpRemote(this, request, response,
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						// The response object created above, not r, is handed on, and
						// remoteCallback casts it back to MsgListResponse.
						remoteCallback(response, type);
					}
				});
		
	}

	private void remoteCallback(Response r, int type) {

		MsgListResponse response = (MsgListResponse) r;

		if (!response.isOk()) {
			Helper.showAlertDialog(this, response.getError());
			// On failure the pull-down view is still told the load is complete, with true, so its
			// refresh or load-more indicator ends.
			mPullDownView.onRefreshComplete(true);
		} else {

			final List<GroupInfo> msgs = response.getGroupInfoList();

			if (type == LOAD_MORE_TYPE) {

				loadMore(msgs);

			} else {

				loadRefresh(msgs);
			}
		}
	}

	/**
	 * Replaces the list with a fresh first page. A page shorter than countPer, e.g. 7 of 10, is
	 * passed as fully loaded. If msgs is empty or null, setMore(false) turns off load-more.
	 */
	private void loadRefresh(List msgs) {
		datas.clear();
		
		if (msgs != null) {
			datas.addAll(msgs);
		}

		boolean isAllLoad = false;

		// A null page leaves isAllLoad false, while an empty page counts as fully loaded because 0
		// < countPer.
		if (msgs != null && msgs.size() < countPer) {
			isAllLoad = true;
		}

		mPullDownView.onRefreshComplete(isAllLoad);

		if (msgs != null && !msgs.isEmpty()) {
			mPullDownView.setMore(true);
		} else {
			mPullDownView.setMore(false);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends the next page and keeps the scroll position. The first visible row index and its top
	 * offset are saved before the data changes and restored after notifyDataSetChanged, so new
	 * rows don't move the list.
	 */
	private void loadMore(List msgs) {

		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		View firstView = mListView.getChildAt(0);

		int firstVisibleViewOffset = 0;
		if (firstView == null) {
			firstVisibleViewOffset = 0;
		} else {
			firstVisibleViewOffset = firstView.getTop();
		}

		if (msgs != null) {
			datas.addAll(msgs);
		}

		boolean isAllLoad = false;

		if (msgs != null && msgs.size() < countPer) {
			isAllLoad = true;
		}

		mPullDownView.onRefreshComplete(isAllLoad);

		if (msgs != null && !msgs.isEmpty()) {
			mPullDownView.setMore(true);
		} else {
			mPullDownView.setMore(false);
		}

		adapter.notifyDataSetChanged();

		if (firstVisiblePosition != -1) {
			mListView.setSelectionFromTop(firstVisiblePosition,
					firstVisibleViewOffset);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same save-and-restore of scroll position as loadMore. Rebinding on resume lets
		// MsgListViewCreater recheck MessageDetailView.readedMsgId and grey out a message that was
		// just opened.
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		View firstView = mListView.getChildAt(0);

		int firstVisibleViewOffset = 0;
		if (firstView == null) {
			firstVisibleViewOffset = 0;
		} else {
			firstVisibleViewOffset = firstView.getTop();
		}

		adapter.notifyDataSetChanged();

		if (firstVisiblePosition != -1) {
			mListView.setSelectionFromTop(firstVisiblePosition,
					firstVisibleViewOffset);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {

		// The item is read through the adapter rather than datas, so the position matches whatever
		// rows the list adapter exposes.
		GroupInfo msg = (GroupInfo) parent.getAdapter().getItem(position);
		
			
		//月份
		if(msg.getInfoType().equals("7")){
			Intent intent = new Intent(this,CompanyIndicatorActivity.class);
			
			if(msg.getBizDate() ==null){
				intent.putExtra("month","");
			}else{
				// The date is split on "-" and its first two parts are joined, so "2015-03-01"
				// gives "201503". A date without "-" is passed whole.
				String[] date =msg.getBizDate().split("-");
				intent.putExtra("month",date.length > 1 ? date[0]+date[1] : date[0]);
			}
			
			startActivity(intent);
		}
		else{
			// Every message type other than "7" opens the message detail screen.
			UIHelper.intentToMsgDetailActivity(this,msg);	
		}
	}
	
	protected Handler mHandler = new Handler();
	@Override
	public void onRefresh() {
		// Both pull actions wait 1.5 seconds on the main thread before querying. Refresh resets
		// counter to 0 so it always reloads from item 1.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				counter = 0;
				queryMsg(curType, REFRESH_TYPE);
			}
		}, 1500);
	}
	
	@Override
	public void onLoadMore() {

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// counter is raised before the request, so each load-more asks for the next block
				// of countPer items.
				counter++;
				queryMsg(curType, LOAD_MORE_TYPE);
			}
		}, 1500);
	}
	

	/**
	 * Builds one row of the type popup, always inflating a new view. The check image is shown only
	 * for the type whose id equals curType's id. INVISIBLE rather than GONE keeps the text aligned
	 * across rows.
	 */
	class InfoTypeViewCreater implements CommonsListAdapter.IViewCreater<InfoType> {

		@Override
		public View createView(Context context, List<InfoType> entryList, int position, View convertView,
				ViewGroup parent) {
			
			InfoType infoType = entryList.get(position);
			
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup linearLayout=(ViewGroup)inflater.inflate(R.layout.infotype_list_item,null);
			TextView textV = (TextView)linearLayout.findViewById(R.id.infotype_list_item_text);
			
			ImageView imageV = (ImageView)linearLayout.findViewById(R.id.infotype_list_image);
			if(curType.getDataId().equals(infoType.getDataId()))
				imageV.setVisibility(ImageView.VISIBLE);
			else
				imageV.setVisibility(ImageView.INVISIBLE);
			textV.setText(infoType.getDataValue());
			
			return linearLayout;
		}
		
	}

	/**
	 * 设置每条消息的视图，消息的标题和日期
	 */
	class MsgListViewCreater implements CommonsListAdapter.IViewCreater<GroupInfo> {

		@Override
		public View createView(Context context, List<GroupInfo> entryList, int position, View convertView,
				ViewGroup parent) {
			GroupInfo msg = entryList.get(position);
			
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup linearLayout=(ViewGroup)inflater.inflate(R.layout.msg_list_item,null);
			
			TextView tv = (TextView) linearLayout.findViewById(R.id.msg_list_item_title);
			
			TextView dv = (TextView) linearLayout.findViewById(R.id.msg_list_item_date);
			
			// A row whose id matches the one last opened in MessageDetailView has its read flag
			// set on the model, so it stays read on later redraws.
			if(msg.getInfoID().equals(MessageDetailView.readedMsgId)){
				msg.setReadFlag(1);
			}
			
			// Read flag 1 means grey, normal-weight title and date. Any other value means black
			// fake-bold text.
			if (msg.getReadFlag() == 1) {
				
				tv.setTextColor(Color.GRAY);
				
				dv.setTextColor(Color.GRAY);
				
				tv.getPaint().setFakeBoldText(false);
				dv.getPaint().setFakeBoldText(false);
				
			} else {
				tv.setTextColor(Color.BLACK);
				dv.setTextColor(Color.BLACK);
				
				tv.getPaint().setFakeBoldText(true);
				dv.getPaint().setFakeBoldText(true);
			}
			
			tv.setText(msg.getInfoTitle());
			dv.setText(msg.getBizDate());
			
			return linearLayout;
		}
		
	}

}
