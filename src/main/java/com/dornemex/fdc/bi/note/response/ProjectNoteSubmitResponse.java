/*
 * Save reply that decodes nothing from the body; the detail screen checks only isOk and getError.
 */
package com.dornemex.fdc.bi.note.response;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class ProjectNoteSubmitResponse extends Response {

	public ProjectNoteSubmitResponse() {
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
}
