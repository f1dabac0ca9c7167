/*
 * Asks the orgList action for the children of one org: parentId names the parent and orgType the
 * level wanted. orgType is an int, so it is sent as 0 if setOrgType is never called.
 */
package com.dornemex.fdc.bi.search.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class OrgListDetailRequest extends Request {

	private String parentId;
	private int orgType;

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * 1 asks for the areas under the group, 2 for the companies under an area.
	 */
	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("parentId", parentId), p("orgType", orgType)};
	}

	@Override
	public void genMetaData() {
		// Type 3 with a project_monitor action path, as in the other search requests.
		setTypeAndAction(3, "/project_monitor/orgList.action");
	}

}
