/*
 * Decodes the city-list reply: each entry of the body's "data" array becomes a CityList with
 * orgId, cityName, projectCount and x/y coordinates. The entries are collected in order into the
 * list that getCitylist returns.
 */
package com.dornemex.fdc.bi.search.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.CityList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListDetailResponse extends Response{
	private List citylist;
	private CityList citylist_c;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONArray arrayData = bodyJSON.getJSONArray("data");
		// The list is replaced only after "data" is found, so a missing array leaves the previous
		// list, while a bad entry leaves a partly filled one.
		citylist = new ArrayList();
		for(int i=0;i<arrayData.length();i++) {
			JSONObject obj = arrayData.getJSONObject(i);
			citylist_c = new CityList();
			citylist_c.setOrgId(obj.getString("orgId"));
			citylist_c.setCityName(obj.getString("cityName"));
			citylist_c.setProjectCount(obj.getInt("projectCount"));
			citylist_c.setX(obj.getDouble("x"));
			citylist_c.setY(obj.getDouble("y"));
			citylist.add(citylist_c);
		}

	}
	public List getCitylist() {
		return citylist;
	}
	public void setCitylist(List citylist) {
		this.citylist = citylist;
	}

}
