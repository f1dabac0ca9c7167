/*
 * Builds a request that sends projectId, targetId and nation to the projectTargetDetail action.
 * Only the action path is set, with no type. The two ids have no constructor form and must be set
 * through their setters before getParams builds the pairs.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

/**
 * 图表-指标的二级数据请求
 * 
 */
public class ProjectTargetDetailRequest extends Request {
	
	String projectId;
	
	String targetId;

	/**
	 * Defaults to 1, so the nation parameter is still sent as 1 when setNation is never called.
	 */
	int nation = 1;// 国别

	public ProjectTargetDetailRequest() {
	}

	@Override
	public Pair[] getParams() {
		// nation is passed as an int, not a String, so it goes through the int-taking form of p.
		return new Pair[] { p("projectId", projectId),
				p("targetId", targetId), p("nation", nation) };
	}

	@Override
	public void genMetaData() {
		setActionPath("/project_monitor/projectTargetDetail.action");
	}


	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getNation() {
		return nation;
	}

	public void setNation(int nation) {
		this.nation = nation;
	}
	
}
