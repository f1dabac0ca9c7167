/*
 * Decodes the building list from the "data" array into Project objects, reading orgId, projectId,
 * projectName and targetValue from each element. The objects go into a raw List that getInfoList
 * returns.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.Project;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 楼栋列表响应
 * 
 */
public class ProjectListResponse extends Response {

	List infoList;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		// A fresh list on every decode replaces any earlier result; before the first decode the
		// field is null.
		infoList = new ArrayList();
		for (int i = 0; i < arrayData.length(); i++) {
			JSONObject obj = arrayData.getJSONObject(i);
			Project project = new Project();
			project.setOrgId(obj.getString("orgId"));
			project.setProjectId(obj.getString("projectId"));
			project.setProjectName(obj.getString("projectName"));
			// getDouble accepts a number, or a string that parses as one; any other value throws
			// and ends the decode.
			project.setTargetValue(obj.getDouble("targetValue"));
			infoList.add(project);
		}
	}

	public List getInfoList() {
		return infoList;
	}

	public void setInfoList(List infoList) {
		this.infoList = infoList;
	}

}
