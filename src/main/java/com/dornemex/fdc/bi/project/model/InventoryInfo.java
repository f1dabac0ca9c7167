package com.dornemex.fdc.bi.project.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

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
		// 8.0. The stored field keeps full precision. The point is written in every locale.
		DecimalFormat decimalFormat = new DecimalFormat(".#", DecimalFormatSymbols.getInstance(Locale.US));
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
