/*
 * Holds one set of indicator values for an organisation unit as a plain mutable bean that is
 * filled field by field through setters. TargetDetailResponse builds one from a JSON data object
 * and sets only the eight numeric fields, so orgType and orgId stay null unless a caller sets
 * them.
 */
package com.dornemex.fdc.bi.target.model;

public class Target {
    private String orgType;  //部门类型
    private String orgId;  //部门id
	private double operatingCycle;//开工周期
	private double openCycle;  //开盘周期
	private double cashFlowPositivePoint;  //现金流回正
	private double evidenceInventory;  //已取证库存
	private double stockInTransit;  //在途资源
	private double monthlySales;  //月均销售额
	private double woolInterestRate; //当年毛利率
	/**
	 * Unlike the other indicators this is an int, and the response reads it with getInt, so a
	 * fractional JSON value loses its fraction.
	 */
	private int dynamicIRR; //动态IRR
	
	public String getOrgType() {
		return orgType;
	}
	
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

	public double getOperatingCycle() {
		return operatingCycle;
	}
	
	public void setOperatingCycle(double operatingCycle) {
		this.operatingCycle = operatingCycle;
	}
	
	public double getOpenCycle() {
		return openCycle;
	}
	
	public void setOpenCycle(double openCycle) {
		this.openCycle = openCycle;
	}
	
	public double getCashFlowPositivePoint() {
		return cashFlowPositivePoint;
	}
	
	public void setCashFlowPositivePoint(double cashFlowPositivePoint) {
		this.cashFlowPositivePoint = cashFlowPositivePoint;
	}
	
	public double getEvidenceInventory() {
		return evidenceInventory;
	}
	
	public void setEvidenceInventory(double evidenceInventory) {
		this.evidenceInventory = evidenceInventory;
	}
	
	public double getStockInTransit() {
		return stockInTransit;
	}
	
	public void setStockInTransit(double stockInTransit) {
		this.stockInTransit = stockInTransit;
	}
	
	public double getMonthlySales() {
		return monthlySales;
	}
	
	public void setMonthlySales(double monthlySales) {
		this.monthlySales = monthlySales;
	}
	
	public double getWoolInterestRate() {
		return woolInterestRate;
	}
	
	public void setWoolInterestRate(double woolInterestRate) {
		this.woolInterestRate = woolInterestRate;
	}
	
	public int getDynamicIRR() {
		return dynamicIRR;
	}
	
	public void setDynamicIRR(int dynamicIRR) {
		this.dynamicIRR = dynamicIRR;
	}
}
