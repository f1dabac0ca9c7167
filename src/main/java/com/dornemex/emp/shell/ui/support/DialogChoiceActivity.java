/*
 * Dialog-styled activity driven entirely by its launch intent. dlg_task picks what the buttons do,
 * dlg_content supplies the message, and btn_positive and btn_negative supply the button labels.
 * The positive button may start ShellVersionService with a command extra. Both buttons then close
 * the activity.
 */
package com.dornemex.emp.shell.ui.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.module.ShellVersionService;

/**
 * Asks about a version task started from a notification. Task 0: a new version was found, the
 * positive button downloads it. Task 2: a download runs, the positive button stops it. Task 1:
 * only a message (the download failed), with one button.
 */
public class DialogChoiceActivity extends Activity {

	public static final int TASK_MESSAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shell_dialog_choice);

		Intent intent = getIntent();
		// A missing dlg_task reads as 0, the new-version case. So an intent without this extra
		// makes the positive button start a download.
		final int task = intent.getIntExtra("dlg_task", 0);
		String positive = intent.getStringExtra("btn_positive");
		String negative = intent.getStringExtra("btn_negative");

		((TextView) findViewById(R.id.choiceDialogTitle)).setText(R.string.custom_dialog_alert_title);
		((TextView) findViewById(R.id.choiceDialogContent)).setText(intent
				.getStringExtra("dlg_content"));
		TextView btnPositive = (TextView) findViewById(R.id.choiceDialogBtnPositive);
		TextView btnNegative = (TextView) findViewById(R.id.choiceDialogBtnNegative);
		// A null label keeps the text from the layout.
		if (positive != null) {
			btnPositive.setText(positive);
		}
		if (negative != null) {
			btnNegative.setText(negative);
		}
		if (task == TASK_MESSAGE) {
			btnNegative.setVisibility(View.GONE);
		}

		btnPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Task 1, or any value other than 0 and 2, leaves command null, so the click only
				// closes the screen.
				String command = null;
				if (task == 0) {
					command = "download";
				} else if (task == 2) {
					command = "interrupt";
				}
				if (command != null) {
					Intent service = new Intent(DialogChoiceActivity.this, ShellVersionService.class);
					service.putExtra("command", command);
					startService(service);
				}
				// finish runs whether or not a command was sent.
				finish();
			}
		});
		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
