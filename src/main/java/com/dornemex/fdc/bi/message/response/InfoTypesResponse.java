/*
 * Decodes the body's data array into InfoType objects, which getInfoTypes returns.
 */
package com.dornemex.fdc.bi.message.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.message.model.InfoType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoTypesResponse extends Response {
    private List<InfoType> infoTypes;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // Each entry needs dataId and dataValue; a missing one throws and abandons the list.
        JSONArray arrayData = bodyJSON.getJSONArray("data");
        // A new list replaces any earlier one. It is assigned before the loop, so a failing entry
        // leaves the entries read before it in place.
        infoTypes = new ArrayList<InfoType>();
        for (int i = 0; i < arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);
            infoTypes.add(new InfoType(obj.getString("dataId"), obj.getString("dataValue")));
        }
    }

    /**
     * Null until decodeBody has run.
     */
    public List<InfoType> getInfoTypes() {
        return infoTypes;
    }
}
