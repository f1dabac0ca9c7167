/*
 * A bean for one node of the org tree: its name, type, parent id, map position and zoom, project
 * count and view permission. Identity rests on orgId alone through equals and hashCode, which must
 * stay in step for hash maps and sets. Changing orgId after the object has gone into a HashSet, or
 * has been used as a HashMap key, leaves it unfindable there.
 */
package com.dornemex.fdc.bi.search.model;

/**
 * An organisation: the group ("0"), an area ("1") or a company ("2"), as OrgListDetailResponse
 * fills it. Two OrgList objects are equal when their orgId is equal, so a copy that carries only
 * the id finds the cached org in maps and lists.
 */
public class OrgList {
	private String orgId;
	private String orgName;
	private String orgType;
	private String paretId;
	private String cityName;
	/**
	 * level and isPart have only setters, so they are written and never read back through this
	 * class.
	 */
	private int level;
	private int projects;
	private int isPart;
	private int viewx;
	private int viwy;
	private double x;
	private double y;
	private double zoomScale;
	private int isPerm;
	private String desNameForPop;

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getOrgType() {
		return orgType;
	}
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	public String getParetId() {
		return paretId;
	}
	public void setParetId(String paretId) {
		this.paretId = paretId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * The number of projects of the org (the server's projectCount).
	 */
	public int getProjects() {
		return projects;
	}
	public void setProjects(int projects) {
		this.projects = projects;
	}
	public void setIsPart(int isPart) {
		this.isPart = isPart;
	}
	public int getViewx() {
		return viewx;
	}
	public void setViewx(int viewx) {
		this.viewx = viewx;
	}
	public int getViwy() {
		return viwy;
	}
	public void setViwy(int viwy) {
		this.viwy = viwy;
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
	public double getZoomScale() {
		return zoomScale;
	}
	public void setZoomScale(double zoomScale) {
		this.zoomScale = zoomScale;
	}
	/**
	 * 1 when the user may see the org.
	 */
	public int getIsPerm() {
		return isPerm;
	}
	public void setIsPerm(int isPerm) {
		this.isPerm = isPerm;
	}
	/**
	 * The name shown in the pick lists; the orgName when none was set.
	 */
	public String getDesNameForPop() {
		// With orgName "East" and no desNameForPop set, this returns "East". Once a name is set,
		// the set name wins, even if it is empty.
		return desNameForPop != null ? desNameForPop : orgName;
	}
	public void setDesNameForPop(String desNameForPop) {
		this.desNameForPop = desNameForPop;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof OrgList)) {
			return false;
		}
		String otherId = ((OrgList) o).orgId;
		// Two orgs whose ids are both null are equal. Because the check uses instanceof,
		// subclasses also compare by id.
		return orgId == null ? otherId == null : orgId.equals(otherId);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
		return orgId == null ? 0 : orgId.hashCode();
	}
}
