/*
 * A response that its constructor presets to error code 2 with a session-timeout message. It has
 * nothing to decode from a body.
 */
package com.dornemex.emp.net.message.fake;

import com.dornemex.emp.net.EMPResponse;

import org.json.JSONObject;

public class SessionTimeOutResponse extends EMPResponse {
    
    public SessionTimeOutResponse(){
        setErrorCode(2);
        setError("会话超时");
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}
