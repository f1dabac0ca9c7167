/*
 * Asks the projectTarget action for the targets of one project on one tab. projectId and group are
 * filled through the setters and sent as parameters with the same names.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectTargetRequest extends Request {

	private String projectId;
	/**
	 * The tab whose targets are asked for: "1" base, "2" operate, "3" sale, "4" resource.
	 */
	private String group;

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("projectId", projectId), p("group", group)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/projectTarget.action");
	}
}
