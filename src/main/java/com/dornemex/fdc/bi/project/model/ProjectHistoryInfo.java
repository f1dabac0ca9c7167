/*
 * Carries the fields of one history message from the server response to the history screen. Every
 * field has a setter, but only bizDate, infoTitle, infoContent and infoType have getters. The
 * token, image, ids, names and the push and read flags are stored and never read back through this
 * class. Nothing here parses or checks the strings, so an empty or malformed date or flag reaches
 * the caller unchanged.
 */
package com.dornemex.fdc.bi.project.model;

/**
 * One message of a project's history, as ProjectHistoryListResponse fills it. Every value is
 * kept as the string the server sent.
 */
public class ProjectHistoryInfo {
	/**
	 * Kept with each message as received; there is no getter for it.
	 */
	private String accessToken;
	private String bizDate;
	private String image;
	private String infoId;
	private String infoName;
	private String infoTitle;
	private String infoContent;
	private String infoType;
	private String nation;
	private String orgId;
	private String projectId;
	private String projectName;
	private String pushFlag;
	private String readFlag;
	private String userName;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getBizDate() {
		return bizDate;
	}
	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}
	public String getInfoTitle() {
		return infoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}
	public String getInfoContent() {
		return infoContent;
	}
	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public void setPushFlag(String pushFlag) {
		this.pushFlag = pushFlag;
	}
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
