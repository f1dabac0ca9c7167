/*
 * Shows a project's history entries as a list under the project's name. The order of calls in
 * onCreate matters. initUI builds the adapter over projectHistoryList and finds txtTitle. initData
 * reads projectId and projectName from the intent and sets the title. loadListData then requests
 * the entries for that projectId. The response callback refills the same list object the adapter
 * holds and notifies it, and ListViewCreater turns each entry into a row with a year, a month-day
 * date, a type icon, a title and content.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.project.model.ProjectHistoryInfo;
import com.dornemex.fdc.bi.project.request.ProjectHistoryListRequest;
import com.dornemex.fdc.bi.project.response.ProjectHistoryListResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectHistoryListActivity extends NativeShellActivity {
    // 顶部返回按钮
    private ImageView                                     imgBack;
    // 标题名称
    private TextView                                      txtTitle;
    // 项目历史信息列表
    private ListView                                      listProjectHistoryList;
    // 项目名称
    private String                                        projectName;
    // 项目Id
    private String                                        projectId;
    // 项目历史信息列表集合
    private List<ProjectHistoryInfo>                      projectHistoryList = new ArrayList<ProjectHistoryInfo>();

    /**
     * Bound to projectHistoryList itself, so the list must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private CommonsListAdapter<ProjectHistoryInfo>        adapter;

    /**
     * Only imgBack registers this listener; the id check closes the screen for it.
     */
    private View.OnClickListener                          onClickListener    = new View.OnClickListener() {
                                                                                 @Override
                                                                                 public void onClick(View v) {
                                                                                     int id = v.getId();
                                                                                     if (R.id.imgBack == id) {
                                                                                         finish();
                                                                                     }
                                                                                 }
                                                                             };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_history_list);
        initUI();
        initData(); // 初始化数据
        loadListData(); // 加载数据
    }

    private void initUI() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        listProjectHistoryList = (ListView) findViewById(R.id.listProjectHistoryList);
        adapter = new CommonsListAdapter<ProjectHistoryInfo>(this, projectHistoryList);
        adapter.setViewCreater(new ListViewCreater());
        // A null divider removes the lines between rows.
        listProjectHistoryList.setDivider(null);
        listProjectHistoryList.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        // Runs after initUI, which must have found txtTitle first.
        txtTitle.setText(projectName);
    }

    /**
     * Inflates a new row layout for every position and fills it from the entry at that position.
     */
    class ListViewCreater implements CommonsListAdapter.IViewCreater<ProjectHistoryInfo> {
        public View createView(Context context, List<ProjectHistoryInfo> entryList, int position, View convertView,
                ViewGroup parent) {
            ProjectHistoryInfo projectHistoryInfo = entryList.get(position);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.project_history_list_item,
                    null);
            TextView txtProjectYear = (TextView) relativeLayout.findViewById(R.id.txtProjectYear);
            TextView txtProjectDate = (TextView) relativeLayout.findViewById(R.id.txtProjectDate);
            ImageView imgProjectMsgType = (ImageView) relativeLayout.findViewById(R.id.imgProjectMsgType);
            TextView txtMsgTitle = (TextView) relativeLayout.findViewById(R.id.txtMsgTitle);
            TextView txtMsgContent = (TextView) relativeLayout.findViewById(R.id.txtMsgContent);
            // bizDate is parsed separately for each label with the yyyy-MM-dd pattern and shown as
            // a year label and a month-day label.
            txtProjectYear.setText(Helper.formatDateToString("yyyy年", parseStringToDate(projectHistoryInfo.getBizDate())));
            txtProjectDate.setText(Helper.formatDateToString("MM月dd日", parseStringToDate(projectHistoryInfo.getBizDate())));
             // infoType codes 1 to 4 pick the icons msg3, msg1, msg2 and msg4 in that order. Any
             // other value, including null, leaves the layout's icon unchanged, because the
             // constant is the receiver of equals.
             if ("1".equals(projectHistoryInfo.getInfoType())) {
             imgProjectMsgType.setImageResource(R.drawable.msg3);
             } else if ("2".equals(projectHistoryInfo.getInfoType())) {
             imgProjectMsgType.setImageResource(R.drawable.msg1);
             } else if ("3".equals(projectHistoryInfo.getInfoType())) {
             imgProjectMsgType.setImageResource(R.drawable.msg2);
             } else if ("4".equals(projectHistoryInfo.getInfoType())) {
             imgProjectMsgType.setImageResource(R.drawable.msg4);
             }
            txtMsgTitle.setText(projectHistoryInfo.getInfoTitle());
            txtMsgContent.setText(projectHistoryInfo.getInfoContent());
            return relativeLayout;
        }
    }

    /**
     * 加载列表数据
     */
    private void loadListData() {
        ProjectHistoryListRequest req = new ProjectHistoryListRequest();
        req.setProjectId(projectId);
        // The request carries the projectId from initData; on failure the server error is shown
        // and the list keeps its current contents.
        NetInterface.doHttpRemote(this, req, new ProjectHistoryListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // The cast matches the ProjectHistoryListResponse instance passed to doHttpRemote.
                ProjectHistoryListResponse resp = (ProjectHistoryListResponse) r;
                if (!resp.isOk()) {
                    Helper.showAlertDialog(ProjectHistoryListActivity.this, resp.getError());
                } else {
                    List<ProjectHistoryInfo> baseDatas = resp.getProjectHistoryList();
                    // clear followed by addAll replaces the contents rather than appending, so a
                    // repeated load shows no duplicates.
                    projectHistoryList.clear();
                    projectHistoryList.addAll(baseDatas);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 将字符串解析为日期
     */
    private java.util.Date parseStringToDate(String dateStr) {
        String pattern = "yyyy-MM-dd";
        // A new formatter is created on each call. DateFormat.parse reads from the start of the
        // string and ignores trailing text, so a value with a time after the date still parses. A
        // ParseException yields null.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        java.util.Date retDate = null;
        try {
            retDate = formatter.parse(dateStr);
        } catch (java.text.ParseException e) {
        }
        return retDate;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event closes the screen here before normal dispatch, and returning false
        // reports the event as not handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
