/*
 * Decodes an upgrade-check reply. updateFlag is required, while newVersion and message are read
 * only when present and not null. needUpdate compares the flag with NEED_UPGRATED.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Response;

import org.json.JSONObject;

public class CheckVersionResponse extends Response {
    
    public static final int NEED_UPGRATED = 1;
    
    private int updateFlag;
    private String newVersion;
    private String message;
    
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    	// Both data and its updateFlag are required; getJSONObject and getInt throw when either is
    	// missing.
    	JSONObject data = bodyJSON.getJSONObject("data");
    	updateFlag = data.getInt("updateFlag");
    	// isNull is true for a missing key and for JSON null, so either case leaves the field
    	// null.
    	if(!data.isNull("newVersion")){
    		newVersion = data.getString("newVersion");
    	}
    	if(!data.isNull("message")){
    		message = data.getString("message");
    	}
    }
    
    
    /**
     * True only when the flag is exactly 1; for example, 0 and 2 both give false.
     */
    public boolean needUpdate() {
        return updateFlag == NEED_UPGRATED;
    }
    
    public int getUpdateFlag() {
        return updateFlag;
    }
    
    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }
    
    public String getNewVersion() {
        return newVersion;
    }
    
    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    
    
}
