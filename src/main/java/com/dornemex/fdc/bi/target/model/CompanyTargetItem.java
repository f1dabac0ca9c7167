/*
 * Names six company-level indicators, each carrying a Chinese display label that toString and
 * stringValue both return in place of the constant name.
 */
package com.dornemex.fdc.bi.target.model;

public enum CompanyTargetItem {
	CURYEARTOTALSIGNAMOUNT("本年累计签约金额"),
	Q1PLANTOTALFINISHPERCENT("Q1版计划累计完成率"),
	CURENDMONTHSTOCKUSERATIO("本月末存销比"),
	CURENDMONTHSALESRATIO("本月末在途销售比"),
	OVER90DAYSAPPAMOUNT("90天以上长期应收款"),
	YEAR14MARKETTOTALRANKE("14年累计市场排名");
	
	private String description;

	private CompanyTargetItem(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
	  
	public String stringValue() {
		return toString();
	}
	
}
