/*
 * Decodes the body's "data" array into a list of GroupInfo objects, one per element in array
 * order, copying the string fields, a read flag and a nation number. Each decode replaces the list
 * with a new one, so an empty array gives an empty list. The list stays null until decodeBody runs
 * or the setter is called.
 */
package com.dornemex.fdc.bi.main.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfoListResponse extends Response {
    private List groupInfoList;

    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONArray arrayData = bodyJSON.getJSONArray("data");
        groupInfoList = new ArrayList();
        for (int i = 0; i < arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);
            GroupInfo groupinfo = new GroupInfo();
            groupinfo.setInfoTitle(obj.getString("infoTitle"));
            groupinfo.setInfoName(obj.getString("infoName"));
            groupinfo.setBizDate(obj.getString("bizDate"));
            groupinfo.setProjectId(obj.getString("projectId"));
            groupinfo.setProjectName(obj.getString("projectName"));
            groupinfo.setOrgId(obj.getString("orgId"));
            groupinfo.setInfoType(obj.getString("infoType"));

            // Nation falls back to 1 when the field is empty. A non-numeric value makes parseInt
            // throw NumberFormatException, which ends decoding. For example, "" gives 1 and "2"
            // gives 2.
            int nation =1;
            String tmp = obj.getString("nation");
            if(null!=tmp && !tmp.equals("")){
            	nation = Integer.parseInt(tmp);
            }
            
            groupinfo.setNation(nation);
            groupinfo.setInfoID(obj.getString("infoId"));
            groupinfo.setReadFlag(obj.getInt("readFlag"));
            groupInfoList.add(groupinfo);
        }
    }

    public List getGroupInfoList() {
        return groupInfoList;
    }

    public void setGroupInfoList(List groupInfoList) {
        this.groupInfoList = groupInfoList;
    }
}
