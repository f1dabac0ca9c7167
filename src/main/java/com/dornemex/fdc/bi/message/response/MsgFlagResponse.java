/*
 * Accepts the flag action's reply without reading anything from its body.
 */
package com.dornemex.fdc.bi.message.response;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class MsgFlagResponse extends Response {

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}

}
