/*
 * Stand-in for the Baidu push SDK's PushManager: the entry point that starts the push service.
 * There is no push service here; startWork only records and logs the call.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final String TAG = "PushManager";

	private static int startWorkCount;
	private static int lastLoginType;
	private static String lastApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startWorkCount++;
		lastLoginType = loginType;
		lastApiKey = apiKey;
		Log.i(TAG, "startWork #" + startWorkCount + " loginType=" + loginType + " apiKey=" + apiKey);
	}
}
