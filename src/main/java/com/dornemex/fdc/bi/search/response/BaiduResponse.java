/*
 * Response for the coordinate conversion call, exposing a Coordinate object that is created
 * together with the response.
 */
package com.dornemex.fdc.bi.search.response;

import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.search.model.Coordinate;

import org.json.JSONObject;

public class BaiduResponse extends Response {
	Coordinate coordinate = new Coordinate();

	public Coordinate getCoordinate() {
		return coordinate;
	}
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject throws when the body has no "data" object.
		JSONObject obj = bodyJSON.getJSONObject("data");
	}
}
