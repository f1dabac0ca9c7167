package com.dornemex.fdc.bi.project.model;

import java.text.DecimalFormat;
import java.util.List;

public class InventoryInfo extends ProjectTargetDetail {
	String detailName;
	List<InventoryDetail> details;
	double totalValue;
	
	public String getDetailName() {
		return detailName;
	}
	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}
	public double getTotalValue() {
		// Rounds to one decimal before returning. For example, 12.34 becomes 12.3 and 7.96 becomes
		// 8.0. The stored field keeps full precision.
		DecimalFormat decimalFormat = new DecimalFormat(".#");
		return Double.parseDouble(decimalFormat.format(this.totalValue));
		
	}
	public void setTotalValue(double totalValue) {
		this.totalValue = totalValue;
	}
	public List<InventoryDetail> getDetails() {
		return details;
	}
	public void setDetails(List<InventoryDetail> details) {
		this.details = details;
	}
	
	
}
