/*
 * Shows one project's notes in a list, fetched from the server by the project id that arrives in
 * the launching intent. onCreate reads the extras, binds the views and adapter, and then sends the
 * request. The network callback refills the list the adapter was built over and tells the adapter
 * to redraw. Tapping a row or the add icon opens ProjectNoteDetailActivity for a result, and a
 * RESULT_OK return fetches the list again. A button opens BaseViewActivity with the same project
 * extras; it is hidden when this screen was opened from there.
 */
package com.dornemex.fdc.bi.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter.IViewCreater;
import com.dornemex.fdc.bi.note.model.ProjectNoteInfo;
import com.dornemex.fdc.bi.note.request.ProjectNoteListRequest;
import com.dornemex.fdc.bi.note.response.ProjectNoteListResponse;
import com.dornemex.fdc.bi.project.ui.BaseViewActivity;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectNoteListActivity extends NativeShellActivity implements
		OnItemClickListener {

	private ImageView imgBack;// 返回
	private TextView txtTitle;
	private ImageView imgAdd;
	private ListView listProjectNoteList;
	/**
	 * loadListData clears and refills this same instance rather than assigning a new list, then
	 * notifies the adapter that was built over it.
	 */
	private List<ProjectNoteInfo> projectNoteInfoList = new ArrayList<ProjectNoteInfo>();
	private CommonsListAdapter<ProjectNoteInfo> adapter;
	private String orgId = null;
	private String projectId = null;
	private String projectName = null;
    private Button txtViewProjectDetail;
    /**
     * Defaults to 1 when the extra is absent; it is only read back to forward it to
     * BaseViewActivity.
     */
    private int nation; 
    /**
     * Set from the intent; null when the caller gave none, and then the detail button stays
     * visible.
     */
    private String sourceActivity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_note_list);
		// The order matters: initUI reads projectName and sourceActivity, so the extras must be
		// read first. The adapter must exist before loadListData's callback calls
		// notifyDataSetChanged on it.
		this.initData();
		this.initUI();
		this.loadListData();
	}

	private void initUI() {
		imgBack = (ImageView) this.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(onClickListener);
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText(projectName);
		imgAdd = (ImageView) this.findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(onClickListener);

		listProjectNoteList = (ListView) this
				.findViewById(R.id.listProjectNoteList);
        listProjectNoteList.setOnItemClickListener(this);

		adapter = new CommonsListAdapter<ProjectNoteInfo>(this,
				projectNoteInfoList);
		adapter.setViewCreater(new ListViewCreater());
		listProjectNoteList.setDivider(null);
		listProjectNoteList.setAdapter(adapter);
		
		
		txtViewProjectDetail=(Button) this.findViewById(R.id.txtViewProjectDetail);
        txtViewProjectDetail.setOnClickListener(onClickListener);
        // The null check covers callers that send no sourceActivity extra.
        if(sourceActivity!=null&&sourceActivity.equals("BaseViewActivity")){
           txtViewProjectDetail.setVisibility(View.GONE);
        }
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.imgBack:
				ProjectNoteListActivity.this.finish();
				break;
			case R.id.imgAdd:
				// Only the project id is passed, with no remarkId, unlike the row-tap path in
				// onItemClick.
				Intent intent = new Intent();
				intent.putExtra("projectId", projectId);
				intent.setClass(ProjectNoteListActivity.this,
						ProjectNoteDetailActivity.class);
                // The request code is the view id, but onActivityResult looks only at the result
                // code, so this value has no effect on the refresh.
                ProjectNoteListActivity.this.startActivityForResult(intent, R.id.imgAdd);
				break;
			case R.id.txtViewProjectDetail:
                Intent projectDetailIntent =new Intent();
                projectDetailIntent.putExtra("orgId", orgId);
                projectDetailIntent.putExtra("projectId", projectId);
                projectDetailIntent.putExtra("projectName",
						projectName);
                projectDetailIntent.putExtra("nation", nation);
                // Tags the target screen with this class's name, the same way this screen checks
                // for "BaseViewActivity".
                projectDetailIntent.putExtra("sourceActivity", "ProjectNoteListActivity");
                projectDetailIntent.setClass(ProjectNoteListActivity.this, BaseViewActivity.class);
                ProjectNoteListActivity.this.startActivity(projectDetailIntent);
                break;
			}
		}
	};

	private void initData() {
		Intent intent = getIntent();
		projectName = intent.getStringExtra("projectName");
		projectId = intent.getStringExtra("projectId");
		nation = intent.getIntExtra("nation", 1);
		orgId = intent.getStringExtra("orgId");
		sourceActivity=intent.getStringExtra("sourceActivity");
	}

	private void loadListData() {
		ProjectNoteListRequest req = new ProjectNoteListRequest();
		req.setProjectId(projectId);
		// The response object passed in is the one the callback casts back, so the cast to
		// ProjectNoteListResponse holds for this request.
		NetInterface.doHttpRemote(this, req, new ProjectNoteListResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						ProjectNoteListResponse resp = (ProjectNoteListResponse) r;
						// On failure the error is shown and the previous list stays on screen
						// unchanged.
						if (!resp.isOk()) {
							Helper.showAlertDialog(
									ProjectNoteListActivity.this,
									resp.getError());
							return;
						}
						List<ProjectNoteInfo> baseDatas = resp
								.getProjectNoteList();
						// Clear then addAll replaces all rows, so a second load never duplicates
						// entries.
						ProjectNoteListActivity.this.projectNoteInfoList
								.clear();
						ProjectNoteListActivity.this.projectNoteInfoList
								.addAll(baseDatas);
						adapter.notifyDataSetChanged();
					}
				});
	}

	class ListViewCreater implements
			IViewCreater<ProjectNoteInfo> {
		@Override
		public View createView(Context context,
				List<ProjectNoteInfo> entryList, int position,
				View convertView, ViewGroup parent) {
			ProjectNoteInfo projectNoteInfo = entryList.get(position);
			// A new row is inflated for every position and convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.project_note_list_item, null);
			TextView txtNoteTime = (TextView) linearLayout
					.findViewById(R.id.txtNoteTime);
			TextView txtNote = (TextView) linearLayout
					.findViewById(R.id.txtNote);
			txtNoteTime.setText(projectNoteInfo.getRemarkTime());
			txtNote.setText(projectNoteInfo.getRemarkContent());
			return linearLayout;
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View listView, int position,
            long itemId) {
		// Rows map one-to-one to the backing list, so position indexes the same note that was
		// drawn.
		ProjectNoteInfo projectNoteInfo = (ProjectNoteInfo) adapter.getItem(position);
		if (projectNoteInfo != null) {
        Intent intent = new Intent();
		// Each field goes through Helper.processDataString before it is put in the intent. The
		// detail screen gets the full note, whereas the add path sends only the project id.
		intent.putExtra("projectId", Helper.processDataString(projectNoteInfo.getProjectId()));
		intent.putExtra("remarkId", Helper.processDataString(projectNoteInfo.getRemarkId()));
		intent.putExtra("remarkContent", Helper.processDataString(projectNoteInfo.getRemarkContent()));
		intent.putExtra("remarkTime", Helper.processDataString(projectNoteInfo.getRemarkTime()));
		intent.setClass(this, ProjectNoteDetailActivity.class);
		startActivityForResult(intent, 0);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//有备注增加，或者修改了，重新刷新一下备注
	    if(RESULT_OK==resultCode){
	    	// The whole list is fetched again instead of patching one row, so an added note and an
	    	// edited note are both picked up.
	    	this.loadListData();
	    }
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Both key-down and key-up for Back end here: the result is set to RESULT_CANCELED, the
		// activity finishes, and false is returned. Every other key goes to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED);
			finish();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
