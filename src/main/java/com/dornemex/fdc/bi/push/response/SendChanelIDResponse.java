/*
 * Response for the channel-ID send call, whose body is accepted without reading any field.
 */
package com.dornemex.fdc.bi.push.response;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class SendChanelIDResponse extends Response {
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
	
}
