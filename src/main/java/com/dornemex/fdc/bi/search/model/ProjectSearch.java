/*
 * A plain bean for one keyword search hit, naming the project and the org it belongs to, with no
 * logic of its own.
 */
package com.dornemex.fdc.bi.search.model;

/**
 * One hit of the keyword search, as ProjectSearchDetailResponse fills it.
 */
public class ProjectSearch {
	private String orgId;
	private String projectId;
	private String projectName;

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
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
}
