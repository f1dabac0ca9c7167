/*
 * A plain Response, not an EMPResponse, whose decodeBody reads nothing from the body.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class BindLicenceResponse extends Response {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}
