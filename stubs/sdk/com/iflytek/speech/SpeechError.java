/*
 * Stand-in for the iFlytek speech SDK's SpeechError: why a recognition ended without a result.
 */
package com.iflytek.speech;

public class SpeechError {

	private int errorCode;
	private String description;

	public SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}
}
