/*
 * Plain bean with one field per project attribute. Values are stored as given, with no checks.
 */
package com.dornemex.fdc.bi.note.model;

/**
 * A project that has notes, with the date of its last note and its nation, as
 * NoteManageListResponse fills it.
 */
public class NoteManageInfo {
	private String lastRemarkDate;
	private String orgId;
	private String orgName;
	private String overNo;
	private String projectId;
	private String projectName;
	private String status;
	/**
	 * nation is an int here, while ProjectNoteInfo keeps its nation as a String.
	 */
	private int nation;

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
	/**
	 * orgName, overNo and status can be set but have no getter in this class.
	 */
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
	public int getNation() {
		return nation;
	}
	public void setNation(int nation) {
		this.nation = nation;
	}
}
