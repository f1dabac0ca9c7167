/*
 * Carries one channel id, fixed at construction, to the sendChanelID action. PushReceiver.onBind
 * builds it after a successful bind.
 */
package com.dornemex.fdc.bi.push.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

/**
 * Tells the server the push channel id of this device, so it can push messages to it.
 */
public class SendChanelIDRequest extends Request {
	private String channelId;

	public SendChanelIDRequest(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("channelId", channelId)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/sendChanelID.action");
	}
}
