/*
 * Declares the three calls a busy indicator must answer. It also supplies DefaultLoadingCallback,
 * which builds one ProgressDialog in its constructor and reuses it for every show.
 */
package com.dravevex.common.async;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dravevex.R;
import com.dravevex.dialog.DialogUtils;

/**
 * Shows and hides a busy indicator around an asynchronous call.
 */
public interface LoadingCallback {

	void showLoading();

	void hideLoading();

	void setMessage(String msg);

	/**
	 * A progress dialog the user cannot cancel.
	 */
	public static class DefaultLoadingCallback implements LoadingCallback {

		private ProgressDialog progressDialog;

		public DefaultLoadingCallback(Activity ctx) {
			progressDialog = DialogUtils.getProgressDlg(ctx,
					ctx.getString(R.string.gzit_loading_dialog_content));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}

		@Override
		public void showLoading() {
			progressDialog.show();
		}

		@Override
		public void hideLoading() {
			// The isShowing check lets hideLoading be called when nothing is shown without
			// touching the dialog.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void setMessage(String msg) {
			progressDialog.setMessage(msg);
		}
	}
}
