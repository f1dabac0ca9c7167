/*
 * Decodes the login reply into three tokens, a home page and an optional ExtraData, all read from
 * the body's data object. Each field is set only when its key is present. Keys that are absent
 * leave the field null, or leave the ExtraData default in place.
 */
package com.dornemex.emp.net.message.empserver;

import com.dornemex.emp.net.EMPResponse;

import org.json.JSONObject;

public class LoginEASResponse extends EMPResponse{

    private String loginToken;
    private String ssoToken;
    private String accessToken;
    private String homePage;
    private ExtraData extraData;
    
    
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject throws when data is missing, so a body without it fails the whole decode.
        JSONObject data = bodyJSON.getJSONObject("data");
        if(data.has("loginToken")) {
            loginToken = data.getString("loginToken");
        }
        if(data.has("ssoToken")){
            ssoToken = data.getString("ssoToken");
        }
        if(data.has("accessToken")){
            accessToken = data.getString("accessToken");
        }
        if(data.has("homePage")){
            homePage = data.getString("homePage");
        }
        // ExtraData is created only when this key exists; otherwise getExtraData returns null.
        if(data.has("extraData")){
            JSONObject object = data.getJSONObject("extraData");
            if(object != null){
                extraData = new ExtraData();
                if(object.has("tab")){
                    int tab = object.getInt("tab");
                    extraData.tab = tab;
                }
                if(object.has("searchSummary")){
                    extraData.searchSummary = object.getString("searchSummary");
                }
                if(object.has("hasOrgPermission")){
                    extraData.hasOrgPermission = object.getBoolean("hasOrgPermission");
                }
            }
        }
    }
    
    public String getSsoToken() {
        return ssoToken;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getAccessToken() {
        return accessToken;
    }
    
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    
    public ExtraData getExtraData() {
        return extraData;
    }
    
    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
    
    /**
     * These defaults apply when a key is missing from extraData: tab 0, an empty searchSummary and
     * hasOrgPermission true. So a reply that leaves out hasOrgPermission grants it.
     */
    public static class ExtraData{
        
        public int tab;
        public String searchSummary = "";
        public boolean hasOrgPermission = true;
    }
    
    public String getLoginToken() {
        return loginToken;
    }
    
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}
