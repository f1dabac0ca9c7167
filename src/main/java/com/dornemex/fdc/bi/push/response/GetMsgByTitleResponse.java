/*
 * Decodes the message-detail reply into one GroupInfo by copying each field of the body's "data"
 * object onto it. getInfo returns null until decodeBody or setInfo has run.
 */
package com.dornemex.fdc.bi.push.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.GroupInfo;

import org.json.JSONObject;

public class GetMsgByTitleResponse extends Response {
	private GroupInfo info;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject obj = bodyJSON.getJSONObject("data");
			info = new GroupInfo();
			info.setInfoTitle(obj.getString("infoTitle"));
			info.setInfoName(obj.getString("infoName"));
			info.setBizDate(obj.getString("bizDate"));
			info.setProjectId(obj.getString("projectId"));
			info.setProjectName(obj.getString("projectName"));
			info.setOrgId(obj.getString("orgId"));
			info.setInfoType(obj.getString("infoType"));
			// nation starts at 1 and is parsed only when the text is non-empty: "" keeps 1, "3"
			// gives 3, and non-numeric text throws NumberFormatException out of decodeBody.
			int nation = 1;
			String tmp = obj.getString("nation");
			if(tmp!=null&&!tmp.equals("")){
				nation = Integer.parseInt(tmp);
			}
			info.setNation(nation);
			info.setInfoID(obj.getString("infoId"));
			info.setReadFlag(obj.getInt("readFlag"));
			info.setInfoContent(obj.getString("infoContent"));
	}
	public GroupInfo getInfo() {
		return info;
	}
	public void setInfo(GroupInfo info) {
		this.info = info;
	}

}
