/*
 * A factory for a ProgressDialog with only its message set. Callers such as DefaultLoadingCallback
 * add the other settings and show it.
 */
package com.dravevex.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogUtils {

	/**
	 * Returns the dialog not yet shown; the caller shows it.
	 */
	public static ProgressDialog getProgressDlg(Activity ctx, String message) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setMessage(message);
		return dialog;
	}
}
