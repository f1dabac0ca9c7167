/*
 * Builds the request that asks the server for one pushed message by its title, sending msgTitle as
 * the only parameter to the msgDetailByTitle action.
 */
package com.dornemex.fdc.bi.push.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class GetMsgByTitleRequest extends Request{
	
	private String msgTitle;
	@Override
	public Pair[] getParams() {
		return new Pair[] { 
				p("msgTitle",msgTitle)
		};
	}

	@Override
	public void genMetaData() {
		this.setActionPath("/project_monitor/msgDetailByTitle.action");
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

}
