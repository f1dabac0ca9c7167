/*
 * Stores the body's "data" value as a string, unchanged, for getImageData. Any decoding of the
 * image content is left to the caller.
 */
package com.dornemex.fdc.bi.project.response;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class ImageDownloadResponse extends Response {
	
	private String imageData;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		this.imageData = bodyJSON.getString("data");
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

}
