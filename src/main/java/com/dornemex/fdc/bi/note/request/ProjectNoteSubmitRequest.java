/*
 * Builds the request that saves one project note. The setters fill the four fields, getParams
 * sends them under the same names, and genMetaData fixes the saveRemark action path. New notes and
 * edits use the same action.
 */
package com.dornemex.fdc.bi.note.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectNoteSubmitRequest extends Request {

	private String projectId;
	/**
	 * Null for a new note; a null value is left out of the request.
	 */
	private String remarkId;
	private String remarkContent;
	private String remarkTime;

	@Override
	public Pair[] getParams() {
		// The fields are read only when getParams runs, so every setter must be called before the
		// request is sent.
		return new Pair[]{
				p("projectId", projectId),
				p("remarkId", remarkId),
				p("remarkContent", remarkContent),
				p("remarkTime", remarkTime)
		};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/saveRemark.action");
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public void setRemarkTime(String remarkTime) {
		this.remarkTime = remarkTime;
	}
}
