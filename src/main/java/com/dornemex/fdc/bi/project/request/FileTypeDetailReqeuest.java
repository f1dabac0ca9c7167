/*
 * Builds a request that sends one parameter, targetId, to the filedType action path. The id is
 * supplied through the constructor or setTargetId before getParams is called, and genMetaData sets
 * only the action path.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

/**
 * 布片详细请求
 * 
 *
 */
public class FileTypeDetailReqeuest extends Request {
	
	String targetId;

	public FileTypeDetailReqeuest() {
	}

	/**
	 * Goes through setTargetId, so a subclass that overrides the setter also affects construction.
	 */
	public FileTypeDetailReqeuest(String targetId) {
		super();
		this.setTargetId(targetId);
	}
	
	@Override
	public Pair[] getParams() {
		return new Pair[] { 
				p("targetId", targetId) };
	}

	@Override
	public void genMetaData() {
		setActionPath("/project_monitor/filedType.action");
	}
	
	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
}
