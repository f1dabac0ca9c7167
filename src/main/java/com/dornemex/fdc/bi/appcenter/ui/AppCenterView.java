/*
 * Shows a list of in-app tools and opens the matching screen when a row is tapped. onCreate sets
 * the layout, then initUI wires the back image and the list, fills appList, and attaches a
 * CommonsListAdapter whose rows are built by ListViewCreater. onItemClick reads the tapped label
 * back from the adapter and starts the activity tied to that label. The back image and the Back
 * key both close this screen.
 */
package com.dornemex.fdc.bi.appcenter.ui;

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

import com.dornemex.emp.shell.ui.NativeShellActivity;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;
import com.dornemex.fdc.bi.note.ui.NoteManageListActivity;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.ArrayList;
import java.util.List;

public class AppCenterView extends NativeShellActivity implements AdapterView.OnItemClickListener {
    private ListView listViewAppList;
    private ImageView imgBack;
    private ImageView imgAdd;
    private CommonsListAdapter<String> adapter;
    
    /**
     * Row labels for the list. The adapter is built over this list, so a label added here becomes
     * a row, and onItemClick must know its exact text to route it.
     */
    private List<String> appList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appcenterview);
        initUI();
    }

    private void initUI() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(onClickListener);
        
        listViewAppList = (ListView) findViewById(R.id.listViewAppList);
        listViewAppList.setOnItemClickListener(this);
        //记事本管理
        appList.add("记事本管理");        
        // Rows come from ListViewCreater rather than a default layout, so the creator has to be
        // set before the list draws.
        adapter=new CommonsListAdapter<String>(this, appList);
        adapter.setViewCreater(new ListViewCreater());
        listViewAppList.setDivider(null);
        listViewAppList.setAdapter(adapter);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            }
        }
    };
    
    /**
     * Inflates app_item afresh for every row and ignores convertView. Each row shows the same
     * app_remark icon beside the label at that position.
     */
    class ListViewCreater implements CommonsListAdapter.IViewCreater<String> {
        @Override
        public View createView(Context context, List<String> entryList, int position, View convertView, ViewGroup parent) {
            String app = entryList.get(position);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout =
                    (LinearLayout) inflater.inflate(R.layout.app_item, null);
            ImageView appIcon= (ImageView)linearLayout.findViewById(R.id.appIcon);
            TextView appName = (TextView) linearLayout.findViewById(R.id.appName);
            appIcon.setImageResource(R.drawable.app_remark);
            appName.setText(app);

            return linearLayout;
        }
    }

    public void onItemClick(AdapterView<?> parent, View listView, int position, long itemId) {
        String app = (String) adapter.getItem(position);
        if(app!=null){
            Intent intent = new Intent();
            // Routing is by exact label text, so this string must match the one added in initUI.
            if("记事本管理".equals(app)){
                intent.setClass(this, NoteManageListActivity.class);
            }
            startActivityForResult(intent, 0);
        }
    }
    
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean res;
        // Back closes the screen and the event is reported as not handled. Any other key goes
        // through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            res = false;
        } else {
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }
}
