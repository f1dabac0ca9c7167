/*
 * Asks for messages of one info type, sending infoType, begin and count as parameters in that
 * order.
 */
package com.dornemex.fdc.bi.message.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class MsgListRequest extends Request {
	
	private String infoType;
	/**
	 * The no-arg constructor keeps these defaults, begin 1 and count 10, with infoType null. The
	 * three-argument constructor overwrites all three.
	 */
	private int begin=1;
	private int count=10;

	
	public MsgListRequest(){};
	
	public MsgListRequest(String infoType,int begin,int count)
	{
		this.infoType=infoType;
		this.begin=begin;
		this.count=count;
	}

	
	@Override
	public Pair[] getParams() {
		return new Pair[]{p("infoType", infoType), p("begin", begin), p("count", count)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/msgList.action");
	}


	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public int getBegin() {
		return begin;
	}

	public void setBegin(int begin) {
		this.begin = begin;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
