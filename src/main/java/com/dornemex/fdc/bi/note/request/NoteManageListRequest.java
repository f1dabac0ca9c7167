/*
 * Parameterless request that NoteManageListActivity sends to fetch its project rows; genMetaData
 * sets the request type and action path.
 */
package com.dornemex.fdc.bi.note.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class NoteManageListRequest extends Request {

	@Override
	public Pair[] getParams() {
		return new Pair[]{};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/remarkProjectList.action");
	}
}
