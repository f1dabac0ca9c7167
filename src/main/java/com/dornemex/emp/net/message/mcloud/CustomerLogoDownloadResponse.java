/*
 * Reads a logo and its update time from the body's data object. Both are stored as strings for the
 * caller.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class CustomerLogoDownloadResponse extends Response {

    private String logo;
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject throws when data is missing, which aborts the decoding. Inside data, a
        // logo or updateTime that is missing or JSON null leaves that field null instead of
        // throwing.
        JSONObject data = bodyJSON.getJSONObject("data");
        if (!data.isNull("logo")) {
            logo = data.getString("logo");
        }
        if (!data.isNull("updateTime")) {
            updateTime = data.getString("updateTime");
        }
    }

    /**
     * Base64 of the image, or null when the server has nothing newer.
     */
    public String getLogo() {
        return logo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

}
