/*
 * A plain holder for a target's id and display name, filled through its setters and read back
 * through its getters; it has no behaviour of its own.
 */
package com.dornemex.fdc.bi.project.model;

/**
 * A target that can be picked as a list's second field: its id and its display name.
 */
public class FieldType {
	private String targetId;
	private String targetName;

	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
}
