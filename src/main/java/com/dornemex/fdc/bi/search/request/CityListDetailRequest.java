/*
 * Requests the city list for one organization by sending orgId to the cityList action. The
 * constructor takes the id up front, and setOrgId can replace it before sending.
 */
package com.dornemex.fdc.bi.search.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class CityListDetailRequest extends Request{
	
	private String orgId;
	
	public CityListDetailRequest(String orgid){
		this.setOrgId(orgid);
	}
	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("orgId",orgId)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/cityList.action");
	}

}
