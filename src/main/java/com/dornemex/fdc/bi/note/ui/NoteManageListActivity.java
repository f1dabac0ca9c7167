/*
 * Shows the project rows returned for NoteManageListRequest and opens ProjectNoteListActivity for
 * the tapped row. onCreate inflates the layout and wires the back image and the list to a
 * CommonsListAdapter over noteManageDataList, then sends the request. The callback either replaces
 * the list contents and refreshes the adapter, or shows the server error. The adapter and the
 * callback share that one list object, so it is changed in place and never reassigned.
 * ListViewCreater builds each row and shortens long project names.
 */
package com.dornemex.fdc.bi.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.note.model.NoteManageInfo;
import com.dornemex.fdc.bi.note.request.NoteManageListRequest;
import com.dornemex.fdc.bi.note.response.NoteManageListResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;

public class NoteManageListActivity extends NativeShellActivity implements AdapterView.OnItemClickListener {
	
	private ImageView imgBack;
	private ListView listNoteManage;
	
	private CommonsListAdapter<NoteManageInfo> adapter;
	
	/**
	 * Empty until the remote call answers, so the list shows no rows before then.
	 */
	private List<NoteManageInfo> noteManageDataList = new ArrayList<NoteManageInfo>();
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.imgBack:
					finish();
					return;
				default:
					return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_manage_list);
		initUI();
		// Must run after initUI, because its callback notifies the adapter that initUI creates.
		loadDataList();
	}

	private void initUI() {
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(onClickListener);
		listNoteManage = (ListView) findViewById(R.id.listNoteManage);
		listNoteManage.setOnItemClickListener(this);
		adapter = new CommonsListAdapter<NoteManageInfo>(NoteManageListActivity.this, noteManageDataList);
		adapter.setViewCreater(new ListViewCreater());
		listNoteManage.setDivider(null);
		listNoteManage.setAdapter(adapter);
	}

	private void loadDataList() {
		NoteManageListRequest req = new NoteManageListRequest();
		NetInterface.doHttpRemote(NoteManageListActivity.this, req, new NoteManageListResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response result) {
				NoteManageListResponse resp = (NoteManageListResponse) result;
				// On failure the rows already shown stay as they are, and only the error dialog
				// appears.
				if(!resp.isOk()){
					Helper.showAlertDialog(NoteManageListActivity.this, resp.getError());
				} else {
					List<NoteManageInfo> respDataList = resp.getNoteManageList();
					
					// Clear followed by addAll keeps the adapter's list reference while replacing
					// every row with the new result.
					noteManageDataList.clear();
					noteManageDataList.addAll(respDataList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		// The four extras carry the tapped row's ids, name and nation to ProjectNoteListActivity;
		// nation goes as the int that NoteManageListResponse parsed.
		NoteManageInfo noteManageInfo = (NoteManageInfo) adapter.getItem(position);
		
		Intent intent = new Intent();
		intent.putExtra("orgId", noteManageInfo.getOrgId());
		intent.putExtra("projectId", noteManageInfo.getProjectId());
		intent.putExtra("projectName", noteManageInfo.getProjectName());
		intent.putExtra("nation", noteManageInfo.getNation());
		intent.setClass(this, ProjectNoteListActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean result;
		// Any event with the back key code, press or release, closes the screen and returns false
		// without passing the event to the default handling.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			result = false;
		} else {
			result = super.dispatchKeyEvent(keyEvent);
		}
		return result;
	}

	class ListViewCreater implements CommonsListAdapter.IViewCreater<NoteManageInfo>{
		@Override
		public View createView(Context context, List<NoteManageInfo> entryList, int position, View convertView, ViewGroup parent) {
			NoteManageInfo noteManageInfo = entryList.get(position);

			// Each call inflates a fresh row layout with no parent and does not use convertView.
			LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout linearLayout = (LinearLayout) layoutinflater.inflate(R.layout.note_manage_list_item, null);

	        TextView txtProjectName = (TextView) linearLayout.findViewById(R.id.txtProjectName);
	        TextView txtModifyTime = (TextView) linearLayout.findViewById(R.id.txtModifyTime);

	        String projectName = noteManageInfo.getProjectName();
	        // Names longer than six characters are cut to their first six plus "...", so a
	        // nine-character name shows its first six characters and the ellipsis; a null name is
	        // set as it is.
	        if(projectName != null && projectName.length() > 6){
	        	txtProjectName.setText(projectName.substring(0, 6) + "...");
	        } else {
	        	txtProjectName.setText(projectName);
	        }
	        
	        txtModifyTime.setText(noteManageInfo.getLastRemarkDate());

	        return linearLayout;
		}
	}
}
