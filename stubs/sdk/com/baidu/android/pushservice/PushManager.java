/*
 * Stand-in for the Baidu push SDK's PushManager: the entry point that starts the push service.
 * There is no push service here; startWork records and logs the call and answers, as the service
 * does, with the bind result broadcast to the app's PushMessageReceiver (a channel id fixed for
 * the app and key).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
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
		String channelId = String.valueOf(Math.abs((context.getPackageName() + apiKey).hashCode()));
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND)
				.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0).putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey)
				.putExtra(PushMessageReceiver.EXTRA_USER_ID, "u" + channelId)
				.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId)
				.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(startWorkCount)));
	}
}
