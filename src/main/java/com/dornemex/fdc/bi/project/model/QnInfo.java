/*
 * One period's value for a target, with a label, a double value and an int marking whether it is
 * actual. getShowValue gives the value rounded to a whole number for display.
 */
package com.dornemex.fdc.bi.project.model;

import java.math.BigDecimal;

public class QnInfo extends ProjectTargetDetail {
	// qn 如Q1 Q2 Q3 Q4,也可能是 1月 2月 等等，视组件中map配置而定
	String qn;
	// 指标值
	double qValue;
	
	//是否实际
	int isReal;
	
	public QnInfo() {
		
	}
	
	public QnInfo(String qn, double qvalue, int isReal) {
		this.setQn(qn);
		this.setqValue(qvalue);
		this.setIsReal(isReal);
	}

	public String getQn() {
		return qn;
	}

	public void setQn(String qn) {
		this.qn = qn;
	}

	public double getqValue() {
		return qValue;
	}
	
	public int getShowValue() {
		// Building from Double.toString rounds the printed decimal rather than the binary
		// expansion. Half-up sends 2.5 to 3, -2.5 to -3 and 2.49 to 2.
		BigDecimal bd = new BigDecimal(Double.toString(qValue));
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		return bd.intValue();
	}

	public void setqValue(double qValue) {
		this.qValue = qValue;
	}

	public int getIsReal() {
		return isReal;
	}

	public void setIsReal(int isReal) {
		this.isReal = isReal;
	}
}
