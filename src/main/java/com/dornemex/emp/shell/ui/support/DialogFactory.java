/*
 * Builds progress dialogs that the back key cannot dismiss. The caller has to show them and
 * dismiss them.
 */
package com.dornemex.emp.shell.ui.support;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogFactory {

	/**
	 * Returns the dialog not yet shown.
	 */
	public static ProgressDialog getProgressDlg(Activity ctx) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setCancelable(false);
		return dialog;
	}
}
