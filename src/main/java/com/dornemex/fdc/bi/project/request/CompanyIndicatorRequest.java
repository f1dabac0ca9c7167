/*
 * Asks the companyIndicator action for one indicator's values across organisations and months. The
 * setters fill the fields and getParams sends them. The parameter names are targetId and orgId,
 * which differ in case from the field names targetID and orgID.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class CompanyIndicatorRequest extends Request {

	private String targetID;
	private String orgType;
	/**
	 * One org id or several joined by commas.
	 */
	private String orgID;
	/**
	 * One month ("yyyyMM") or several joined by commas.
	 */
	private String fetchTime;

	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	@Override
	public Pair[] getParams() {
		// The order of the pairs follows the fields, except that the names are spelled as the
		// server expects them.
		return new Pair[]{p("targetId", targetID), p("orgType", orgType), p("orgId", orgID),
				p("fetchTime", fetchTime)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/companyIndicator.action");
	}
}
