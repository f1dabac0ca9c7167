/*
 * Request carrying a single projectId parameter, aimed at a project's note list. The id must be
 * set through setProjectId before getParams reads it.
 */
package com.dornemex.fdc.bi.note.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectNoteListRequest extends Request {

	private String projectId;

	@Override
	public Pair[] getParams() {
		return new Pair[]{
				p("projectId", projectId)
		};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/remarkList.action");
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
