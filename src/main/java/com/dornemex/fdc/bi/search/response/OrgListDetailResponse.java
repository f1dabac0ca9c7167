/*
 * Decodes the organization-list reply: each entry of the body's "data" array becomes an OrgList,
 * added in array order, and getOrgList returns the result.
 */
package com.dornemex.fdc.bi.search.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.OrgList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgListDetailResponse extends Response {
	private List orgList;
	/**
	 * Holds the last decoded entry after decodeBody finishes.
	 */
	private OrgList orglist_c;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		orgList = new ArrayList();
		for (int i = 0; i < arrayData.length(); i++) {
			JSONObject obj = arrayData.getJSONObject(i);
			orglist_c = new OrgList();
			orglist_c.setOrgId(obj.getString("orgId"));
			orglist_c.setOrgName(obj.getString("orgName"));
			orglist_c.setOrgType(obj.getString("orgType"));
			// JSON keys map to setters as they stand: "paretId" to setParetId, "projectCount" to
			// setProjects and "viewy" to setViwy.
			orglist_c.setParetId(obj.getString("paretId"));
			orglist_c.setCityName(obj.getString("cityName"));
			orglist_c.setLevel(obj.getInt("level"));
			orglist_c.setProjects(obj.getInt("projectCount"));
			orglist_c.setIsPart(obj.getInt("isPart"));
			// viewx and viewy are read as ints, while x, y and zoomScale below are read as
			// doubles.
			orglist_c.setViewx(obj.getInt("viewx"));
			orglist_c.setViwy(obj.getInt("viewy"));

			orglist_c.setX(obj.getDouble("x"));
			orglist_c.setY(obj.getDouble("y"));
			orglist_c.setZoomScale(obj.getDouble("zoomScale"));
			orglist_c.setIsPerm(obj.getInt("isPerm"));
			orgList.add(orglist_c);
		}
	}

	public List getOrgList() {
		return orgList;
	}

	public void setOrgList(List orgList) {
		this.orgList = orgList;
	}

}
