/*
 * A bean for one project on the map, with its org, name, position, status and nation. Identity is
 * projectId alone through equals and hashCode, so a project must not change its id while it sits
 * in a set. getNation is the only computed value. It checks the shared BaseContext for cached
 * foreign projects and leaves the rest to Helper.handleNation.
 */
package com.dornemex.fdc.bi.search.model;

import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.util.Helper;

/**
 * A project of an org, as ProjectByOrgDetailResponse and ForeignProjectsResponse fill it. Two
 * ProjectByOrg objects are equal when their projectId is equal, so sets of projects hold each
 * project once.
 */
public class ProjectByOrg {
	private String orgId;
	private String projectId;
	private String projectName;
	private String overNo;
	private double x;
	private double y;
	private int nation;
	private String status;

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
	public String getOverNo() {
		return overNo;
	}
	public void setOverNo(String overNo) {
		this.overNo = overNo;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	/**
	 * As GroupInfo.getNation: a nation never set (0) becomes 2 for a foreign project and 1
	 * otherwise, once the foreign projects are cached; 1 until then.
	 */
	public int getNation() {
		// Example: nation 0 with no "allForeignPros" entry returns 1 without calling Helper.
		// Nation 0 once that entry exists, or any nation that was set, goes to Helper.handleNation
		// together with the projectId.
		if (nation == 0 && BaseContext.getInstance().get("allForeignPros") == null) {
			return 1;
		}
		return Helper.handleNation(nation, projectId);
	}
	public void setNation(int nation) {
		this.nation = nation;
	}
	/**
	 * "1", "2" or "3"; it picks the colour of the project's bubble on the map.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ProjectByOrg)) {
			return false;
		}
		String otherId = ((ProjectByOrg) o).projectId;
		return projectId == null ? otherId == null : projectId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Consistent with equals; a null projectId hashes to 0.
		return projectId == null ? 0 : projectId.hashCode();
	}
}
