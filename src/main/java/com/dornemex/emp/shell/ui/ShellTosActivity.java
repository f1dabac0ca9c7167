/*
 * Shows the terms page and picks its title from the launch intent. The two buttons set the result
 * and close the page.
 */
package com.dornemex.emp.shell.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.emp.shell.R;

/**
 * 服务条款确认页面. tos_type为0时首次签署, 否则为重新签署;
 * 确认时返回RESULT_OK并带tos_sign=true, 取消时返回RESULT_CANCELED
 */
public class ShellTosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shell_tos_activity);

		// A missing tos_type extra reads as 0, so the first-signing title is shown.
		int tosType = getIntent().getIntExtra("tos_type", 0);
		TextView title = (TextView) findViewById(R.id.agreementTitle);
		title.setText(tosType == 0 ? R.string.agreement_title_first
				: R.string.agreement_title_repeat);

		findViewById(R.id.btnAgreementConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("tos_sign", true);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Leaving with the back key sets no result here, so the caller gets Android's default:
		// RESULT_CANCELED with no data.
		findViewById(R.id.btnAgreementCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
