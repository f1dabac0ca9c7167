/*
 * A detail kind that carries only a single string value.
 */
package com.dornemex.fdc.bi.project.model;

public class OtherDetail extends ProjectTargetDetail {
	String str;

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}
}
