/*
 * Decodes the body's "data" object into a single GroupInfo holding the title, name, access token
 * and content. Each field is read with getString, so a missing key throws JSONException before
 * decoding finishes.
 */
package com.dornemex.fdc.bi.message.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.GroupInfo;

import org.json.JSONObject;

public class MsgDetailResponse extends Response {
	private GroupInfo info;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");

		info = new GroupInfo();
		info.setInfoTitle(data.getString("infoTitle"));
		info.setInfoName(data.getString("infoName"));
		info.setAccessToken(data.getString("accessToken"));
		info.setInfoContent(data.getString("infoContent"));
	}

	public GroupInfo getInfo() {
		return info;
	}

	public void setInfo(GroupInfo info) {
		this.info = info;
	}

}
