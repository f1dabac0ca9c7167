/*
 * Decodes the body's "data" array into CompanyProInfo objects, one per element, read from five
 * keys: orgId, orgName, orgType, targetValue and color. The objects are appended to allProjects,
 * and getAllProjects hands back that same list.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.project.model.CompanyProInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyIndicatorResponse extends Response {
	
	/**
	 * Created with the object, so the getter returns an empty list rather than null before
	 * decoding, and a second decodeBody call appends to the earlier results.
	 */
	private ArrayList<CompanyProInfo> allProjects = new ArrayList<CompanyProInfo>();
	
	public ArrayList<CompanyProInfo> getAllProjects() {
		return allProjects;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// A missing "data" key, or a missing key on any element, throws and ends the decode;
		// elements already added stay in the list.
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		for(int i=0; i<arrayData.length(); i++) {
			JSONObject jsonObj = arrayData.getJSONObject(i);
			CompanyProInfo companyProInfo = new CompanyProInfo();
			companyProInfo.setOrgID(jsonObj.getString("orgId"));
			companyProInfo.setOrgName(jsonObj.getString("orgName"));
			companyProInfo.setOrgType(jsonObj.getString("orgType"));
			companyProInfo.setTargetValue(jsonObj.getDouble("targetValue"));
			companyProInfo.setColor(jsonObj.getString("color"));
			allProjects.add(companyProInfo);
		}
		
	}

}
