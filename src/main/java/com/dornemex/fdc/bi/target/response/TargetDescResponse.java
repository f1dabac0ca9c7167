/*
 * Decodes a reply body by taking its data field as a string; getString throws if data is absent,
 * and decodeBody passes that on.
 */
package com.dornemex.fdc.bi.target.response;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class TargetDescResponse extends Response {
	
	private String desc;
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		this.desc = bodyJSON.getString("data");
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
}
