/*
 * Lets the user search customers by keyword and returns the one they pick to the calling activity.
 * On creation the input box is prefilled and a search runs at once. Each search sends a
 * CustomerSearchRequest, and the callback replaces the datas list that the adapter renders.
 * Tapping a row finishes with result code 10 and the chosen customer in the int_select extra.
 */
package com.dornemex.emp.shell.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.utils.AndroidUtils;
import com.dravevex.utils.StringUtils;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.net.message.mcloud.CustomerSearchRequest;
import com.dornemex.emp.net.message.mcloud.CustomerSearchResponse;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.ui.support.CommonsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShellCustomerSearchActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Extra key under which the selected customer is returned to the caller.
     */
    public static final String INT_KEY_SELECT = "int_select";
    
    private EditText inputBox;
	private Button btnSearch;
	
	private ListView listView;
	/**
	 * Shared with the adapter, which renders this same list, so it is changed in place and
	 * followed by notifyDataSetChanged rather than being reassigned.
	 */
	private List<CustomerSearchResponse.Customer> datas = new ArrayList<CustomerSearchResponse.Customer>();
	private CommonsListAdapter<CustomerSearchResponse.Customer> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.shell_company_search_activity);
	    
	    initComponents();
	    // Prefilling the box means the search on the next line always has a keyword when the
	    // screen opens.
	    this.inputBox.setText("示例");
	    doSearch();
	}
	
	private void initComponents() {
	    inputBox = (EditText) findViewById(R.id.inputKeyWords);
	    
	    btnSearch = (Button) findViewById(R.id.customerSearchBtn);
	    btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
	    
	    listView = (ListView) findViewById(R.id.customerSearchList);
	    listView.setOnItemClickListener(this);
	    
        adapter = new CommonsListAdapter<CustomerSearchResponse.Customer>(this, datas);
        this.adapter.setViewCreater(new ListViewCreater());
        listView.setDivider(null);
        listView.setAdapter(adapter);
	}

    public void doSearch() {
        
        String keyWords = inputBox.getText().toString();
        
        // Blank input, such as empty or whitespace only, shows a toast and sends no request,
        // leaving the current results in place.
        if (StringUtils.isBlank(keyWords)) {
            
            AndroidUtils.toastShort("搜索关键字不能为空");
        }
        else {
            
            CustomerSearchRequest req = new CustomerSearchRequest();
            req.setWord(keyWords);
            
            NetInterface.doHttpRemote(this, req, new CustomerSearchResponse(), new AsynCallback<Response>() {

                @Override
                public void callback(Response r) {
                    
                    // The old results are cleared before the new ones are added, so an empty
                    // response leaves the list empty as well as showing the toast.
                    datas.clear();
                    CustomerSearchResponse resp = (CustomerSearchResponse) r;
                    List<CustomerSearchResponse.Customer> customers = resp.getCusts();
                    if (customers.isEmpty()) {
                        
                        AndroidUtils.toastShort(AndroidUtils.s(R.string.customer_search_empty));
                    }
                    datas.addAll(customers);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        Intent returnInt = new Intent();
        // The position indexes datas directly, which matches the adapter because both use the same
        // list.
        returnInt.putExtra(INT_KEY_SELECT, datas.get(position));
        
        // The caller must check for result code 10, not RESULT_OK.
        setResult(10, returnInt);
        finish();
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds each row from the shell_company_search_item layout showing the customer name.
	 */
	class ListViewCreater implements CommonsListAdapter.IViewCreater<CustomerSearchResponse.Customer> {
		@Override
		public View createView(Context context, List<CustomerSearchResponse.Customer> entryList, int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is not reused.
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.shell_company_search_item, null);
			
			TextView labelName = (TextView) linearLayout.findViewById(R.id.customerSearchItemName);
			labelName.setText(entryList.get(position).getCustomerName());
			
			return linearLayout;
		}
	}

}
