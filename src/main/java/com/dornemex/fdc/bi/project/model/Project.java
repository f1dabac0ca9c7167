/*
 * A plain bean for one ranked project: the org it belongs to, its id and name, and the numeric
 * value it is ranked by.
 */
package com.dornemex.fdc.bi.project.model;

/**
 * One project of a target ranking, as ProjectListResponse fills it.
 */
public class Project {
	private String orgId;
	private String projectId;
	private String projectName;
	/**
	 * Stays 0.0 until setTargetValue is called, so a project whose value was never filled reads as
	 * zero.
	 */
	private double targetValue;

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
	public double getTargetValue() {
		return targetValue;
	}
	public void setTargetValue(double targetValue) {
		this.targetValue = targetValue;
	}
}
