/*
 * Holds one pushed message's fields, as filled by GetMsgByTitleResponse, behind plain getters and
 * setters. getNation alone is computed. It combines the stored nation with projectId through
 * Helper.handleNation, so the value read back is that helper's result for both fields, not the raw
 * value passed to setNation.
 */
package com.dornemex.fdc.bi.search.model;

import com.dornemex.fdc.bi.util.Helper;

public class GroupInfo {
	
	private String infoTitle ;
	private String infoName ;
	private String bizDate;
	private String projectId;
	private String projectName;
	private String orgId;
	private String infoType;
	/**
	 * GetMsgByTitleResponse sets this to 1 when the reply's nation is empty; like the other int
	 * fields, it is 0 if never set.
	 */
	private int nation;
	private int readFlag;
	private String infoID;
	/**
	 * GetMsgByTitleResponse does not fill this, so it stays 0 unless setDays is called.
	 */
	private int days;
	private String infoContent;
	private String accessToken;
	
	public int getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getInfoContent() {
		return infoContent;
	}
	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}
	/**
	 * projectId is passed along, so set it before reading the nation; while projectId is still
	 * null, Helper.handleNation receives null.
	 */
	public int getNation() {
		return Helper.handleNation(nation, projectId);
	}
	public void setNation(int nation) {
		this.nation = nation;
	}
	public String getInfoID() {
		return infoID;
	}
	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getInfoTitle() {
		return infoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}
	public String getInfoName() {
		return infoName;
	}
	public void setInfoName(String infoName) {
		this.infoName = infoName;
	}
	public String getBizDate() {
		return bizDate;
	}
	public void setBizDate(String bizDate) {
		this.bizDate = bizDate;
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
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getInfoType() {
		return infoType;
	}
	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

}
