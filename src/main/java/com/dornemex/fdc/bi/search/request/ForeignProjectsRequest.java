/*
 * Requests an organization's foreign projects by sending orgId to the foreignProjects action.
 */
package com.dornemex.fdc.bi.search.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ForeignProjectsRequest extends Request{

	/**
	 * Leaves orgId null, so call setOrgId before sending; otherwise the orgId pair is built from
	 * null.
	 */
	public ForeignProjectsRequest(){}
	public ForeignProjectsRequest(String orgId){
		this.orgId = orgId;
	}
	private String orgId;
	
	@Override
	public Pair[] getParams() {
		return new Pair[]{p("orgId",orgId)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/foreignProjects.action");
	}
	
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	
	
}
