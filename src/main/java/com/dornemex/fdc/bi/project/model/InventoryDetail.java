/*
 * Holds one description paired with a numeric rate, filled either by the two-argument constructor
 * or by the setters.
 */
package com.dornemex.fdc.bi.project.model;

public class InventoryDetail {
	String desccription;
	double rate;
	
	public InventoryDetail() {
		
	}
	
	public InventoryDetail(String des, double rate) {
		this.setDesccription(des);
		this.setRate(rate);
	}

	public String getDesccription() {
		return desccription;
	}

	public void setDesccription(String desccription) {
		this.desccription = desccription;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}
	
	
}
