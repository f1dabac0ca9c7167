/*
 * Asks the targetDetail action for one org's targets. Unlike the other requests, its two values
 * are fixed by the constructor and have no setters.
 */
package com.dornemex.fdc.bi.target.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class TargetDetailRequest extends Request {

	private String orgId;
	private String orgType;

	public TargetDetailRequest(String orgId, String orgType) {
		this.orgId = orgId;
		this.orgType = orgType;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{
				p("orgId", orgId),
				p("orgType", orgType)
		};
	}

	@Override
	public void genMetaData() {
		this.setTypeAndAction(3, "/project_monitor/targetDetail.action");
	}

}
