/*
 * Extends ProjectTargetDetail with the three values one table row needs. The header is the key
 * that rows are grouped by, and the numeric value stays 0.0 until it is set.
 */
package com.dornemex.fdc.bi.project.model;

/**
 * A target detail of extend type "6": one row of a table grouped by header.
 */
public class SingleFold extends ProjectTargetDetail {
	private String header;
	private String targetName;
	private double targetValue;

	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public double getTargetValue() {
		return targetValue;
	}
	public void setTargetValue(double targetValue) {
		this.targetValue = targetValue;
	}
}
