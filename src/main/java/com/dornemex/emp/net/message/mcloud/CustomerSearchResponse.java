/*
 * Turns a search result body into a list of Customer entries, each holding a name and a cust3gNo,
 * which callers read through getCusts.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSearchResponse extends Response {

    private List<Customer> custs = new ArrayList<Customer>();

    /**
     * data.custs is an array of {customerName, cust3gNo}.
     */
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // org.json throws if data, custs, customerName or cust3gNo is missing. Entries added
        // before the failing one stay in the list.
        JSONArray arr = bodyJSON.getJSONObject("data").getJSONArray("custs");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            Customer cust = new Customer();
            cust.customerName = obj.getString("customerName");
            cust.cust3gNo = obj.getString("cust3gNo");
            // Appends to the list created with this object instead of replacing it.
            custs.add(cust);
        }
    }

    /**
     * Never null; empty when nothing was found or the call failed.
     */
    public List<Customer> getCusts() {
        return custs;
    }

    /**
     * Serializable, so a Customer can be put into an Intent extra. Its private fields are set only
     * by the enclosing response.
     */
    public static class Customer implements Serializable {

        private String customerName;
        private String cust3gNo;

        public String getCustomerName() {
            return customerName;
        }

        public String getCust3gNo() {
            return cust3gNo;
        }
    }

}
