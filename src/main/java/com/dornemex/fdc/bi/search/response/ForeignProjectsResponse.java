/*
 * Decodes the foreign-projects reply into one ProjectByOrg per entry of the body's "data" array,
 * in array order, using the same keys as ProjectByOrgDetailResponse.
 */
package com.dornemex.fdc.bi.search.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForeignProjectsResponse extends Response{
	private List projectbyorgList;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		// Each decode replaces the old list. An empty array gives an empty list, and a missing key
		// throws mid-loop, leaving only the entries decoded so far.
		projectbyorgList = new ArrayList();
		
		for(int i=0;i<arrayData.length();i++) {
			JSONObject obj = arrayData.getJSONObject(i);
			ProjectByOrg projectbyorg = new ProjectByOrg();
			projectbyorg.setOrgId(obj.getString("orgId"));
			projectbyorg.setProjectId(obj.getString("projectId"));
			projectbyorg.setProjectName(obj.getString("projectName"));
			projectbyorg.setOverNo(obj.getString("overNo"));
			projectbyorg.setX(obj.getDouble("x"));
			projectbyorg.setY(obj.getDouble("y"));
			// nation is read as a JSON int here, unlike the string parsing in
			// GetMsgByTitleResponse.
			projectbyorg.setNation(obj.getInt("nation"));
			projectbyorg.setStatus(obj.getString("status"));
			
			projectbyorgList.add(projectbyorg);
		}
	}
	public List getProjectbyorgList() {
		return projectbyorgList;
	}
	public void setProjectbyorgList(List projectbyorgList) {
		this.projectbyorgList = projectbyorgList;
	}
	
	
}
