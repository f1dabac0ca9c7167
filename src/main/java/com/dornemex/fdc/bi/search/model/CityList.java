/*
 * A bean for one city on the map: its name, its project count and its position. orgId has a setter
 * but no getter, so it is stored and never read back here.
 */
package com.dornemex.fdc.bi.search.model;

/**
 * One city of an org, as CityListDetailResponse fills it. x holds the latitude and y the
 * longitude.
 */
public class CityList {
	private String orgId;
	private String cityName;
	/**
	 * An int, so a count that was never set reads as 0.
	 */
	private int projectCount;
	private double x;
	private double y;

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public int getProjectCount() {
		return projectCount;
	}
	public void setProjectCount(int projectCount) {
		this.projectCount = projectCount;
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
}
