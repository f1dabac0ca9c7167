/*
 * Asks for one message's detail, sending infoID as the only parameter. The no-arg constructor
 * leaves infoID null until setInfoID is called, and that null is what gets sent.
 */
package com.dornemex.fdc.bi.message.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class MsgDetailRequest extends Request {
	private String infoID;
	
	
	public MsgDetailRequest(){};
	
	public MsgDetailRequest(String infoID)
	{
		this.infoID=infoID;
	}

	
	@Override
	public Pair[] getParams() {
		return new Pair[]{p("infoID", infoID)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/msgDetail.action");
	}


	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

}
