/*
 * Builds each dialog from a layout in custom_dialog_style, fills its texts from string resources
 * or arguments, wires up the buttons and shows it at once. alert has one button and accepts a null
 * listener. The ok/no dialogs and the device apply dialog call their listener only from the OK
 * button, and their NO button just dismisses. Only alert is made non-cancelable, so the other
 * dialogs can be closed with the back key without any listener call.
 */
package com.dornemex.emp.shell.ui.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.emp.shell.R;

/**
 * The shell's dialogs. A button click dismisses the dialog, then calls the given listener with
 * the clicked view.
 */
public class ShellDialogUtils {

	public static void alert(Context ctx, String msg) {
		// With no listener, the OK button only dismisses the dialog.
		alert(ctx, msg, null);
	}

	public static void alert(Context ctx, String msg, final View.OnClickListener listener) {
		final Dialog dialog = createDialog(ctx, R.layout.shell_dialog_content_confirm);
		// The back key cannot close this dialog, so the user can leave only through the OK button.
		dialog.setCancelable(false);
		setText(dialog, R.id.idDialogConfirmTitle, ctx.getString(R.string.custom_dialog_alert_title));
		setText(dialog, R.id.idDialogConfirmContent, msg);
		setText(dialog, R.id.idDialogConfirmBtnOK,
				ctx.getString(R.string.custom_dialog_alert_btn_confirm));
		dialog.findViewById(R.id.idDialogConfirmBtnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (listener != null) {
							listener.onClick(v);
						}
					}
				});
		dialog.show();
	}

	public static void showExitConfirmDialog(Activity ctx, View.OnClickListener listener) {
		// The exit label goes on the OK button and the negative label on NO, so the listener runs
		// only when the user chooses to exit.
		showOkNoDialog(ctx, ctx.getString(R.string.custom_dialog_whether_exit),
				ctx.getString(R.string.custom_dialog_btn_exit),
				ctx.getString(R.string.custom_dialog_alert_btn_negative), listener);
	}

	public static void showVersionLimitDialog(Activity ctx, String msg,
			View.OnClickListener listener) {
		// The yes label goes on the OK button, so the listener runs only on yes.
		showOkNoDialog(ctx, msg, ctx.getString(R.string.custom_dialog_version_limit_btn_yes),
				ctx.getString(R.string.custom_dialog_version_limit_btn_no), listener);
	}

	/**
	 * The view handed to the listener carries the typed memo as its tag.
	 */
	public static void showDeviceApplyInputDialog(Activity ctx,
			final View.OnClickListener listener) {
		final Dialog dialog = createDialog(ctx, R.layout.shell_dialog_device_apply_input);
		setText(dialog, R.id.idDeviceApplyInputTitle,
				ctx.getString(R.string.custom_dialog_device_popedom_title));
		setText(dialog, R.id.idDeviceApplyInputContent,
				ctx.getString(R.string.custom_dialog_device_popedom_msg));
		setText(dialog, R.id.idDeviceApplyInputBtnOK,
				ctx.getString(R.string.custom_dialog_reg_device_positive));
		setText(dialog, R.id.idDeviceApplyInputBtnNO,
				ctx.getString(R.string.custom_dialog_reg_device_negative));
		final EditText box = (EditText) dialog.findViewById(R.id.idDeviceApplyInputBox);
		box.setHint(R.string.custom_dialog_device_popedom_memo);
		dialog.findViewById(R.id.idDeviceApplyInputBtnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The memo is stored on the clicked button before the dialog is dismissed,
						// so the listener reads it with v.getTag(). An empty box gives an empty
						// string, not null.
						v.setTag(box.getText().toString());
						dialog.dismiss();
						// listener is called without a null check, so callers must pass one.
						listener.onClick(v);
					}
				});
		dialog.findViewById(R.id.idDeviceApplyInputBtnNO).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Called from the download thread with the application context, which cannot hold a dialog
	 * window: shows the message in DialogChoiceActivity, started on the UI thread.
	 */
	public static void showVersionDownloadFailDialog(final Context ctx) {
		// The context is captured here and used later, when the posted runnable runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ctx, DialogChoiceActivity.class);
				// Android requires this flag when an activity is started from a context that is
				// not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// TASK_MESSAGE hides the negative button and makes the positive button only close
				// the screen.
				intent.putExtra("dlg_task", DialogChoiceActivity.TASK_MESSAGE);
				intent.putExtra("dlg_content", ctx.getString(R.string.custom_dialog_download_apk_failed));
				// Only the positive label is sent, because the negative button is hidden for this
				// task.
				intent.putExtra("btn_positive", ctx.getString(R.string.custom_dialog_alert_btn_confirm));
				ctx.startActivity(intent);
			}
		});
	}

	/**
	 * Shared by the exit and version-limit dialogs. listener must not be null, since the OK button
	 * calls it without a check.
	 */
	private static void showOkNoDialog(Context ctx, String msg, String ok, String no,
			final View.OnClickListener listener) {
		final Dialog dialog = createDialog(ctx, R.layout.shell_dialog_content_ok_no);
		setText(dialog, R.id.idDialogOkNoTitle, ctx.getString(R.string.custom_dialog_alert_title));
		setText(dialog, R.id.idDialogOkNoContent, msg);
		setText(dialog, R.id.idDialogOkNoBtnOK, ok);
		setText(dialog, R.id.idDialogOkNoBtnNO, no);
		dialog.findViewById(R.id.idDialogOkNoBtnOK).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						listener.onClick(v);
					}
				});
		dialog.findViewById(R.id.idDialogOkNoBtnNO).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private static Dialog createDialog(Context ctx, int layoutId) {
		// The layout must contain every id that the callers look up, or their findViewById returns
		// null.
		Dialog dialog = new Dialog(ctx, R.style.custom_dialog_style);
		dialog.setContentView(layoutId);
		return dialog;
	}

	/**
	 * A missing id throws NullPointerException, and a view that is not a TextView throws
	 * ClassCastException.
	 */
	private static void setText(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}
}
