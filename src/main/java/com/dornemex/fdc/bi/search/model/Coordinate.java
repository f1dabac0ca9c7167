/*
 * A bean for one row of the coordinate cache, filled and read only through its setters and
 * getters, with no logic of its own.
 */
package com.dornemex.fdc.bi.search.model;

/**
 * A converted map coordinate and the key of the unconverted pair it was found for
 * ("x-y", as stored in the T_Coordinate table).
 */
public class Coordinate {
	private String xyKey;
	private double x;
	private double y;

	public String getXyKey() {
		return xyKey;
	}
	public void setXyKey(String xyKey) {
		this.xyKey = xyKey;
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
