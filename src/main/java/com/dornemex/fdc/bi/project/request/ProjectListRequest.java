/*
 * Asks the projectList action for the projects of one target, limited by org, scope and fetch
 * time. Each setter fills one field. getParams reads all four fields at the moment it is called,
 * so the setters must run before the request is sent.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectListRequest extends Request {

	private String targetId;
	/**
	 * One org id or several joined by commas.
	 */
	private String orgId;
	private String scope;
	private String fetchTime;

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setFetchTime(String fetchTime) {
		this.fetchTime = fetchTime;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("targetId", targetId), p("orgId", orgId), p("scope", scope),
				p("fetchTime", fetchTime)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/projectList.action");
	}
}
