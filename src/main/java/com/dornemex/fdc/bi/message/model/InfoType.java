/*
 * An immutable pair holding the id and display name of one message type, as InfoTypesResponse
 * builds it from dataId and dataValue.
 */
package com.dornemex.fdc.bi.message.model;

/**
 * A message type the message list can be filtered by: the id sent as infoType and the name
 * shown. The id "0" stands for all messages.
 */
public class InfoType {
	private String dataId;
	private String dataValue;

	public InfoType(String dataId, String dataValue) {
		this.dataId = dataId;
		this.dataValue = dataValue;
	}

	public String getDataId() {
		return dataId;
	}

	public String getDataValue() {
		return dataValue;
	}
}
