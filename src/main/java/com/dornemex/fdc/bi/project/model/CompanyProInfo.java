/*
 * Holds one organisation's entry for a company indicator: its id, name and type, a numeric
 * targetValue and a colour string. orgType has a setter but no getter, so this class stores it and
 * never reads it back.
 */
package com.dornemex.fdc.bi.project.model;

/**
 * One company's value of a company indicator, as CompanyIndicatorResponse fills it. color is
 * the colour the server gives the value.
 */
public class CompanyProInfo {
	private String orgID;
	private String orgName;
	private String orgType;
	/**
	 * A double, so it reads as 0.0 until setTargetValue is called.
	 */
	private double targetValue;
	private String color;

	public String getOrgID() {
		return orgID;
	}
	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	public double getTargetValue() {
		return targetValue;
	}
	public void setTargetValue(double targetValue) {
		this.targetValue = targetValue;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
}
