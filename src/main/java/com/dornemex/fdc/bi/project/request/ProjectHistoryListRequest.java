/*
 * Builds a request that sends projectId to the projectMsgList action with type 3. There is no
 * constructor that takes the id, so setProjectId must run before getParams, or the parameter is
 * built from null.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

/**
 * 
 * 描述:消息列表请求
 * Request 请求
 */
public class ProjectHistoryListRequest extends Request {

	private String  projectId;

	@Override
	public Pair[] getParams() {
		return new Pair[] { p("projectId", projectId) };
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/projectMsgList.action");
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
