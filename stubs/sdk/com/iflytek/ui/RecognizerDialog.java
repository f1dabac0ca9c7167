/*
 * Stand-in for the iFlytek speech SDK's RecognizerDialog: the dialog that listens and recognises
 * speech. Here the words are typed into an EditText instead of spoken; "完成" hands the typed text
 * to the listener as its results and then ends, "取消" (or the back key) ends with an error and no
 * results. Engine, parameters and sample rate are only kept.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

	/** The code onEnd gets when the user cancels. */
	private static final int ERROR_CANCELLED = 1;

	private String initParams;
	private String engine;
	private String engineParams;
	private String grammar;
	private SpeechConfig.RATE sampleRate;
	private RecognizerDialogListener listener;

	private final EditText input;

	public RecognizerDialog(Context context, String initParams) {
		super(context);
		this.initParams = initParams;
		setTitle("语音输入");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(24, 16, 24, 16);

		TextView hint = new TextView(context);
		hint.setText("请输入要说的话");
		root.addView(hint);

		input = new EditText(context);
		root.addView(input, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		Button done = new Button(context);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finishWithText();
			}
		});
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		buttons.addView(cancel, half);
		buttons.addView(done, new LinearLayout.LayoutParams(half));
		root.addView(buttons);

		setContentView(root);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onEnd(new SpeechError(ERROR_CANCELLED, "cancelled"));
				}
			}
		});
	}

	public void setEngine(String engine, String params, String grammar) {
		this.engine = engine;
		this.engineParams = params;
		this.grammar = grammar;
	}

	public void setSampleRate(SpeechConfig.RATE rate) {
		this.sampleRate = rate;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Every session starts with an empty field.
	 */
	@Override
	public void show() {
		input.setText("");
		super.show();
	}

	private void finishWithText() {
		String text = input.getText().toString();
		dismiss();
		if (listener != null) {
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			if (text.length() > 0) {
				results.add(new RecognizerResult(text));
			}
			// All typed text reaches the listener in a single onResults call with isLast true, or
			// as an empty list when the field is empty. The SDK's dialog passes on recognised
			// speech instead, and it can report that over several calls before the last one.
			listener.onResults(results, true);
			listener.onEnd(null);
		}
	}
}
