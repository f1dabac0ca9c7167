/*
 * Requests the info types action with no parameters, so getParams returns an empty array.
 */
package com.dornemex.fdc.bi.message.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class InfoTypesRequest extends Request {

	@Override
	public Pair[] getParams() {
		return new Pair[0];
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/infoTypes.action");
	}
	
}
