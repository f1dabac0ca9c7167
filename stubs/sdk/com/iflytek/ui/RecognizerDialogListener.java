/*
 * Stand-in for the iFlytek speech SDK's RecognizerDialogListener: receives the recognised text
 * and then the end of the recognition.
 */
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	/**
	 * error is null when the recognition ended normally.
	 */
	void onEnd(SpeechError error);
}
