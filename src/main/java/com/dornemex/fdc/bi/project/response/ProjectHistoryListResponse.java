/*
 * Decodes the message list from the body's "data" array into ProjectHistoryInfo objects. Each
 * element is read field by field: fifteen string keys are copied one-to-one onto setters of the
 * same name. An absent or empty array leaves the list empty without error. Each successful decode
 * appends to the same list, and getProjectHistoryList returns it.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.ProjectHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 消息列表响应
 * Response 响应
 */
public class ProjectHistoryListResponse extends Response {

	/**
	 * Initialised here so that the early return in decodeBody still leaves the getter with an
	 * empty list instead of null.
	 */
	List<ProjectHistoryInfo> projectHistoryList =new ArrayList<ProjectHistoryInfo>();
    
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		
		// optJSONArray returns null instead of throwing when "data" is absent or not an array; the
		// next line relies on this.
		JSONArray data =bodyJSON.optJSONArray("data");
		// The condition reduces to "null or length 0"; both cases return with the list unchanged.
		if(data==null||data!=null&&data.length()==0){return;}
    for (int i = 0; i < data.length(); i++) {
    	ProjectHistoryInfo projectHistoryInfo =new ProjectHistoryInfo();
    	
    	// The cast throws ClassCastException if an element is not a JSON object, for example a
    	// bare string.
    	JSONObject itemObject =(JSONObject) data.get(i);
    	// getString throws when a key is absent, so one element missing any of these fifteen keys
    	// ends the decode. Elements added before it remain in the list.
    	String accessToken =itemObject.getString("accessToken");
    	String bizDate =itemObject.getString("bizDate");
    	String image =itemObject.getString("image");
    	String infoId =itemObject.getString("infoId");
    	String infoName =itemObject.getString("infoName");
    	String infoTitle =itemObject.getString("infoTitle");
    	String infoContent =itemObject.getString("infoContent");
    	String infoType =itemObject.getString("infoType");
    	String nation =itemObject.getString("nation");
    	String orgId =itemObject.getString("orgId");
    	String projectId =itemObject.getString("projectId");
    	String projectName =itemObject.getString("projectName");
    	String pushFlag =itemObject.getString("pushFlag");
    	String readFlag =itemObject.getString("readFlag");
    	String userName =itemObject.getString("userName");
    	
    	projectHistoryInfo.setAccessToken(accessToken);
    	projectHistoryInfo.setBizDate(bizDate);
    	projectHistoryInfo.setImage(image);
    	projectHistoryInfo.setInfoId(infoId);
    	projectHistoryInfo.setInfoName(infoName);
    	projectHistoryInfo.setInfoTitle(infoTitle);
    	projectHistoryInfo.setInfoContent(infoContent);
    	projectHistoryInfo.setInfoType(infoType);
    	projectHistoryInfo.setNation(nation);
    	projectHistoryInfo.setOrgId(orgId);
    	projectHistoryInfo.setProjectId(projectId);
    	projectHistoryInfo.setProjectName(projectName);
    	projectHistoryInfo.setPushFlag(pushFlag);
    	projectHistoryInfo.setReadFlag(readFlag);
    	projectHistoryInfo.setUserName(userName);
    	
    	// Appends to the existing list, so decoding a second body adds its items after the first
    	// body's items.
    	projectHistoryList.add(projectHistoryInfo);
	}

	}
	public List<ProjectHistoryInfo> getProjectHistoryList() {
		return projectHistoryList;
	}
	public void setProjectHistoryList(List<ProjectHistoryInfo> projectHistoryList) {
		this.projectHistoryList = projectHistoryList;
	}
	
	
}
