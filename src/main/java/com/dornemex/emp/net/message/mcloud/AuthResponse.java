/*
 * Decodes an authentication reply whose data object has a different shape for each error code.
 * Code 0 fills code_success, codes 2, 3, 5 and 7 fill their matching holder, and any other code
 * leaves every holder null. decodeBody relies on getErrorCode already holding this reply's code
 * when it runs.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Response;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthResponse extends Response{

	/**
	 * The switch has cases for 2, 3, 5 and 7 only. Replies with ERROR_USER_WHITE_LIST (4) or
	 * ERROR_BIND (6) therefore decode no data.
	 */
	public static final int ERROR_VERSION_LIMIT = 2;
	public static final int ERROR_DEVICE_STATUS = 3;
	public static final int ERROR_USER_WHITE_LIST = 4;
	public static final int ERROR_LICENCE = 5;
	public static final int ERROR_BIND = 6;
	public static final int ERROR_TOS = 7;
	
	public static final int LICENCE_OPEN = 0X1;
	public static final int LICENCE_APPLY = 0X2;
	
	/**
	 * On one decode at most one of these is set, chosen by the error code; the others stay null.
	 */
	public ERROR_VERSION_LIMIT error_version_limit;
	public ERROR_DEVICE_STATUS error_device_status;
	public ERROR_LICENCE error_licence;
	public ERROR_TOS error_tos;
	public CODE_SUCCESS code_success;
	
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// A data value that is absent or JSON null leaves every holder null, whatever the code.
		if(!bodyJSON.isNull("data")){
			JSONObject data = bodyJSON.getJSONObject("data");
			switch(getErrorCode()){
			case 0:
				code_success = new CODE_SUCCESS();
				// Each getString or getInt throws if its key is missing, which fails the whole
				// decode; opToken in case 5 is the only optional key.
				code_success.welcome = data.getString("welcome");
				code_success.url = data.getString("url");
				code_success.security = data.getInt("security");
				code_success.customerName = data.getString("customerName");
				code_success.authToken = data.getString("authToken");
				break;
			case 2:
				error_version_limit = new ERROR_VERSION_LIMIT();
				error_version_limit.newVersion = data.getString("newVersion");
				break;
			case 3:
				error_device_status = new ERROR_DEVICE_STATUS();
				error_device_status.desc = data.getString("desc");
				// Each array element becomes an Instruction, in array order; an empty array leaves
				// an empty list, not null.
				JSONArray arr = data.getJSONArray("instructions");
				for(int i=0;i<arr.length();i++){
					JSONObject ins = arr.getJSONObject(i);
					error_device_status.instructions.add(new Instruction(ins.getInt("code"),ins.getString("desc")));
				}
				break;
			case 5:
				error_licence = new ERROR_LICENCE();
				error_licence.url = data.getString("url");
				if(data.has("opToken")){
				    error_licence.opToken = data.getString("opToken");
				}
				error_licence.licencePolicy = data.getInt("licencePolicy");
				break;
			case 7:
				error_tos = new ERROR_TOS();
				error_tos.signed = data.getInt("signed");
				break;
			}

		}
	}

	public static class Instruction implements Serializable{
		public static final int DATA_ERASE = 0X1;
		public static final int KICK_OUT = 0X2;
		public int code;
		public String desc;
		public Instruction(int code,String desc){
			this.code = code;
			this.desc = desc;
		}
	}
	
	public static class CODE_SUCCESS{
		public String welcome;
		public String url;
		public int security;
		public String customerName;
		public String authToken;
	}
	
	public static class ERROR_VERSION_LIMIT{
		public String newVersion;
	}
	
	/**
	 * instructions starts as an empty list, so case 3 can append to it directly.
	 */
	public static class ERROR_DEVICE_STATUS implements Serializable{
		public String desc;
		public List<Instruction> instructions = new LinkedList<Instruction>();
	}
	
	public static class ERROR_LICENCE{
		public int licencePolicy;
		public String url;
		public String opToken;
	}
	
	public static class ERROR_TOS{
		public int signed;
	}
	
	
}
