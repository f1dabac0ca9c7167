/*
 * Request that ProjectNoteDetailActivity fills with the note's remarkId before sending it.
 * getParams sends that id as its only parameter and reads the field when it is called.
 */
package com.dornemex.fdc.bi.note.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ProjectNoteDeleteRquest extends Request {

	private String remarkId;

	@Override
	public Pair[] getParams() {
		return new Pair[]{
			p("remarkId", remarkId)
		};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/deleteRemark.action");
	}

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}
}
