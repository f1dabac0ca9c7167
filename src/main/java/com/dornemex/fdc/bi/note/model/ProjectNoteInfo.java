/*
 * Plain bean for one note, with values stored as given. nation, projectName and status can only be
 * set here, while the note's id, content, time and projectId can also be read back.
 */
package com.dornemex.fdc.bi.note.model;

/**
 * One note of a project, as ProjectNoteListResponse fills it; the note screens also fill it
 * from their extras.
 */
public class ProjectNoteInfo {
	/**
	 * A String here, unlike the int nation of NoteManageInfo.
	 */
	private String nation;
	private String projectId;
	private String projectName;
	private String remarkContent;
	private String remarkId;
	private String remarkTime;
	private String status;

	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getRemarkContent() {
		return remarkContent;
	}
	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}
	public String getRemarkId() {
		return remarkId;
	}
	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}
	public String getRemarkTime() {
		return remarkTime;
	}
	public void setRemarkTime(String remarkTime) {
		this.remarkTime = remarkTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
