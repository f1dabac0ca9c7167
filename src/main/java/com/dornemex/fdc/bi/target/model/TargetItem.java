/*
 * Lists the eight indicators of Target, with constant names matching its field names and the JSON
 * keys that TargetDetailResponse reads.
 */
package com.dornemex.fdc.bi.target.model;

public enum TargetItem {
	 operatingCycle,openCycle,cashFlowPositivePoint,evidenceInventory,stockInTransit,
	 monthlySales,woolInterestRate,dynamicIRR;

	/**
	 * Returns the label of the argument rather than of the receiver, so any constant can serve as
	 * the receiver; a null argument makes the switch throw.
	 */
	public String getStrByenum(TargetItem id) {
		String str;
		switch (id) {
		case operatingCycle:
			str = "开工周期";
			break;
		case openCycle:
			str = "开盘周期";
			break;
		case cashFlowPositivePoint:
			str = "现金流回正";
			break;
		case evidenceInventory:
			str = "已取证库存";
			break;
		case stockInTransit:
			str = "在途资源";
			break;
		case monthlySales:
			str = "月均销售额";
			break;
		case woolInterestRate:
			str = "当年毛利率";
			break;
		case dynamicIRR:
			str = "动态IRR";
			break;
		default:
			str = "开工周期";
		}
		return str;
	}
}
