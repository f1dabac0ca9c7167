package com.dornemex.fdc.bi.note.model;

import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.util.Helper;

/**
 * A project that has notes, with the date of its last note, as NoteManageListResponse fills it.
 * The server sends no nation; getNation works it out from the project id.
 */
public class NoteManageInfo {
	private String lastRemarkDate;
	private String orgId;
	private String orgName;
	private String overNo;
	private String projectId;
	private String projectName;
	private String status;

	public String getLastRemarkDate() {
		return lastRemarkDate;
	}
	public void setLastRemarkDate(String lastRemarkDate) {
		this.lastRemarkDate = lastRemarkDate;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setOverNo(String overNo) {
		this.overNo = overNo;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Worked out as GroupInfo.getNation does for an unknown nation: 2 for a foreign project and 1
	 * otherwise, once the foreign projects are cached; 1 until then.
	 */
	public int getNation() {
		if (BaseContext.getInstance().get("allForeignPros") == null) {
			return 1;
		}
		return Helper.handleNation(0, projectId);
	}
}
