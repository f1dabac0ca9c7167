/*
 * Turns the body's "data" array into a list of GroupInfo entries, keeping array order and decoding
 * each element with the same fields and nation default as GroupInfoListResponse. A fresh list
 * replaces the old one on each decode, so an empty array yields an empty list. Before any decode,
 * the list is null.
 */
package com.dornemex.fdc.bi.message.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgListResponse extends Response {
    private List groupInfoList;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONArray arrayData = bodyJSON.getJSONArray("data");
        groupInfoList = new ArrayList();
        for (int i = 0; i < arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);
            GroupInfo gi= new GroupInfo();
            gi.setInfoTitle(obj.getString("infoTitle"));
            gi.setInfoName(obj.getString("infoName"));
            gi.setBizDate(obj.getString("bizDate"));
            gi.setProjectId(obj.getString("projectId"));
            gi.setProjectName(obj.getString("projectName"));
            gi.setOrgId(obj.getString("orgId"));
            gi.setInfoType(obj.getString("infoType"));
            
            // An empty nation string leaves the default of 1. For example, "" gives 1 and "3"
            // gives 3. Non-numeric text throws NumberFormatException and stops the loop.
            int nation =1;
            String tmp = obj.getString("nation");
            if(null!=tmp && !tmp.equals("")){
            	nation = Integer.parseInt(tmp);
            }
            
            gi.setNation(nation);
            gi.setInfoID(obj.getString("infoId"));
            gi.setReadFlag(obj.getInt("readFlag"));
            groupInfoList.add(gi);      
        }
    }

    public List getGroupInfoList() {
        return groupInfoList;
    }

    public void setGroupInfoList(List groupInfoList) {
        this.groupInfoList = groupInfoList;
    }
}
