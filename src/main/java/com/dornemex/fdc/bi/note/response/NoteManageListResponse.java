/*
 * Decodes the reply's data array into NoteManageInfo rows, one per element and in array order, and
 * appends them to a list that NoteManageListActivity reads through getNoteManageList.
 */
package com.dornemex.fdc.bi.note.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.note.model.NoteManageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteManageListResponse extends Response {
	
	/**
	 * Starts empty, so a reply with no usable data array gives an empty list rather than null.
	 */
	List<NoteManageInfo> noteManageList = new ArrayList<NoteManageInfo>();
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray data = bodyJSON.optJSONArray("data");
		
		// optJSONArray gives null when data is absent or is not an array; that case and an empty
		// array both end decoding with no rows.
		if(data == null || data.length() <= 0){
			return;
		}
		
		for(int i = 0; i < data.length(); i++) {
			NoteManageInfo noteManageInfo = new NoteManageInfo();
			// Each element must be a JSON object, and getString and getInt throw when a key is
			// missing, so one incomplete row makes decodeBody throw, with earlier rows already
			// added.
			JSONObject itemObject = (JSONObject) data.get(i);
			
			String lastRemarkDate = itemObject.getString("lastRemarkDate");
			String orgId = itemObject.getString("orgId");
			String orgName = itemObject.getString("orgName");
			String overNo = itemObject.getString("overNo");
			String projectId = itemObject.getString("projectId");
			String projectName = itemObject.getString("projectName");
			String status = itemObject.getString("status");
			
			noteManageInfo.setLastRemarkDate(lastRemarkDate);
			noteManageInfo.setOrgId(orgId);
			noteManageInfo.setOrgName(orgName);
			noteManageInfo.setOverNo(overNo);
			noteManageInfo.setProjectId(projectId);
			noteManageInfo.setProjectName(projectName);
			noteManageInfo.setStatus(status);
			noteManageInfo.setNation(itemObject.getInt("nation"));
			
			noteManageList.add(noteManageInfo);
		}
	}

	public List<NoteManageInfo> getNoteManageList() {
		return noteManageList;
	}

	public void setNoteManageList(List<NoteManageInfo> noteManageList) {
		this.noteManageList = noteManageList;
	}
}
