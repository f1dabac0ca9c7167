/*
 * Static helpers for resource strings, toasts, a device id, window flags and alerts. The string,
 * toast and System helpers read appContext, so regAppContext must run first; before that they
 * throw NullPointerException. Only the application context is kept, so holding it does not keep an
 * activity alive.
 */
package com.dravevex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dravevex.R;

import java.util.UUID;

/**
 * Helpers that work on the application context registered at startup.
 */
public class AndroidUtils {

	private static Context appContext;

	public static void regAppContext(Context context) {
		appContext = context.getApplicationContext();
	}

	public static String s(int resId) {
		return appContext.getString(resId);
	}

	public static void toastShort(String msg) {
		Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}

	public static class System {

		private static final String DEVICE_SP_NAME = "dravevex_device";
		private static final String DEVICE_ID_KEY = "fakeDeviceId";

		public static String getVersionName() {
			try {
				return appContext.getPackageManager().getPackageInfo(
						appContext.getPackageName(), 0).versionName;
			} catch (Exception e) {
				// Any failure, including a missing package, yields an empty string, not null.
				return "";
			}
		}

		/**
		 * A random id made on first use and kept in SharedPreferences, so it stays the same
		 * across runs until the app data is cleared.
		 */
		public static synchronized String genFakeDeviceId() {
			SharedPreferences sp = appContext.getSharedPreferences(DEVICE_SP_NAME,
					Context.MODE_PRIVATE);
			// The first call creates a 32-character hex id, which is a UUID with its four hyphens
			// removed. Later calls return the stored value.
			String deviceId = sp.getString(DEVICE_ID_KEY, null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, and the method is synchronized, so two concurrent
				// first calls in one process still store a single id.
				sp.edit().putString(DEVICE_ID_KEY, deviceId).commit();
			}
			return deviceId;
		}
	}

	public static class Screen {

		/**
		 * Call before setContentView.
		 */
		public static void noWindowTitle(Activity ctx) {
			ctx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		public static void fullScreen(Activity ctx) {
			ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	public static class Dialog {

		public static void alert(Activity ctx, String msg) {
			new AlertDialog.Builder(ctx).setTitle(R.string.gzit_dialog_alert_title)
					.setMessage(msg).setPositiveButton(R.string.gzit_dialog_alert_ok, null)
					.show();
		}
	}
}
