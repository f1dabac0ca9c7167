/*
 * Builds a request that sends one parameter, projectId, to the imageDownload action. genMetaData
 * sets the type to 3 together with the path, whereas FileTypeDetailReqeuest sets only the path.
 */
package com.dornemex.fdc.bi.project.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ImageDownloadReqeuest extends Request {

	String projectId;

	public ImageDownloadReqeuest() {
	}

	public ImageDownloadReqeuest(String projectId) {
		super();
		this.projectId = projectId;
	}

	@Override
	public Pair[] getParams() {
		return new Pair[]{p("projectId", projectId)};
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(3, "/project_monitor/imageDownload.action");
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
