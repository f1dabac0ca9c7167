/*
 * Decodes the project-search reply: each entry of the body's "data" array becomes a ProjectSearch
 * with orgId, projectId and projectName, in array order.
 */
package com.dornemex.fdc.bi.search.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.ProjectSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectSearchDetailResponse extends Response {
	
	private List projectList;
	/**
	 * Holds the last decoded entry; getProjectList returns all of them.
	 */
	private ProjectSearch projectsearch;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		// An empty array gives an empty list; a missing key throws mid-loop and leaves only the
		// entries read so far.
		projectList = new ArrayList();
		
		for(int i=0;i<arrayData.length();i++) {
			JSONObject obj = arrayData.getJSONObject(i);
			projectsearch = new ProjectSearch();
			projectsearch.setOrgId(obj.getString("orgId"));
			projectsearch.setProjectId(obj.getString("projectId"));
			projectsearch.setProjectName(obj.getString("projectName"));
			
			projectList.add(projectsearch);
		}

	}
	public List getProjectList() {
		return projectList;
	}
	public void setProjectList(List projectList) {
		this.projectList = projectList;
	}
	
	
}
