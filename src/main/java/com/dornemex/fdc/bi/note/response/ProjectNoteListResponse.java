/*
 * Turns the data array of a note-list reply into ProjectNoteInfo objects, one per element, kept in
 * array order in projectNoteList for callers.
 */
package com.dornemex.fdc.bi.note.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.note.model.ProjectNoteInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectNoteListResponse extends Response {
	
	List<ProjectNoteInfo> projectNoteList = new ArrayList<ProjectNoteInfo>();
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray data = bodyJSON.optJSONArray("data");
		
		// A null data array (absent or not an array) or an empty one leaves projectNoteList empty.
		if(data == null || data.length() <= 0){
			return;
		}
		
		for(int i = 0; i < data.length(); i++) {
			ProjectNoteInfo projectNoteInfo = new ProjectNoteInfo();
			// Every key, including nation, is read with getString, so each key must be present; a
			// missing one throws out of decodeBody, with earlier rows already in the list.
			JSONObject itemObject = (JSONObject) data.get(i);
			
			String nation = itemObject.getString("nation");
			String projectId = itemObject.getString("projectId");
			String projectName = itemObject.getString("projectName");
			String remarkContent = itemObject.getString("remarkContent");
			String remarkId = itemObject.getString("remarkId");
			String remarkTime = itemObject.getString("remarkTime");
			String status = itemObject.getString("status");
			
			projectNoteInfo.setNation(nation);
			projectNoteInfo.setProjectId(projectId);
			projectNoteInfo.setProjectName(projectName);
			projectNoteInfo.setRemarkContent(remarkContent);
			projectNoteInfo.setRemarkId(remarkId);
			projectNoteInfo.setRemarkTime(remarkTime);
			projectNoteInfo.setStatus(status);
			
			projectNoteList.add(projectNoteInfo);
		}
	}

	public List<ProjectNoteInfo> getProjectNoteList() {
		return projectNoteList;
	}

	public void setProjectNoteList(List<ProjectNoteInfo> projectNoteList) {
		this.projectNoteList = projectNoteList;
	}
}
