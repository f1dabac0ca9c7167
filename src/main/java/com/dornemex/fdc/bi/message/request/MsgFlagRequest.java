/*
 * Sends one message id, as parameter infoID, to the message flag action; MessageDetailView issues
 * it each time it loads a message. The no-arg constructor needs setInfoID before sending.
 */
package com.dornemex.fdc.bi.message.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class MsgFlagRequest extends Request {
	private String infoID;
	
	
	public MsgFlagRequest(){};
	
	public MsgFlagRequest(String infoID)
	{
		this.infoID=infoID;
	}

	
	@Override
	public Pair[] getParams() {
		return new Pair[]{p("infoID", infoID)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/msgFlag.action");
	}


	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

}
