/*
 * An EMP server response whose decodeBody reads nothing, so it carries no body fields.
 */
package com.dornemex.emp.net.message.empserver;

import com.dornemex.emp.net.EMPResponse;

import org.json.JSONObject;

public class ValidateResponse extends EMPResponse {

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}
