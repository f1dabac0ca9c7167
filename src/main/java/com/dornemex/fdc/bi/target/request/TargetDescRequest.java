/*
 * Describes a request that sends no parameters and sets type 3 and the target-description action
 * path as its metadata.
 */
package com.dornemex.fdc.bi.target.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class TargetDescRequest extends Request {

	@Override
	public Pair[] getParams() {
		return new Pair[]{
		};
	}
	
	@Override
	public void genMetaData() {
		this.setTypeAndAction(3, "/project_monitor/targetDescription.action");
	}

}
