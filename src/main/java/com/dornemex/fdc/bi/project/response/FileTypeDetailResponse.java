/*
 * Decodes the "data" array into FieldType objects, taking only targetId and targetName from each
 * element. The results are stored in a raw List that getInfoList returns.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.FieldType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 概要:布片
 * 返回类
 */
public class FileTypeDetailResponse extends Response { 
	
	/**
	 * Stays null until decodeBody or setInfoList runs.
	 */
	private List infoList;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONArray arrayData = bodyJSON.getJSONArray("data");
        // A new list is made on every decode, so earlier results are replaced, not appended to.
        infoList = new ArrayList();
        for(int i=0; i<arrayData.length(); i++) {
            JSONObject obj = arrayData.getJSONObject(i);

            FieldType ftype = new FieldType();
            ftype.setTargetId(obj.getString("targetId"));
            ftype.setTargetName(obj.getString("targetName"));
            
            infoList.add(ftype);
        }
        
    }

	public List getInfoList() {
		return infoList;
	}

	public void setInfoList(List infoList) {
		this.infoList = infoList;
	}
	
}
