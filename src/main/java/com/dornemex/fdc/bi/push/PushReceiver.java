/*
 * Connects the push service to the server. A successful bind reports this device's channel id, and
 * a tapped notification starts the login screen with the notification's title attached. Neither
 * callback keeps any state of its own.
 */
package com.dornemex.fdc.bi.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.shell.ui.ShellLoginActivity;
import com.dornemex.fdc.bi.push.request.SendChanelIDRequest;
import com.dornemex.fdc.bi.push.response.SendChanelIDResponse;

/**
 * Called by the push service: the bind result (after PushManager.startWork in MianView, so the
 * user is logged in) and a tapped notification.
 */
public class PushReceiver extends PushMessageReceiver {

	/**
	 * Sends the channel id of this device to the server. A failed bind sends nothing.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		if (errorCode == 0) {
			// Fire and forget: the callback is empty, so a failed send is neither retried nor
			// reported.
			NetInterface.doSimpleHttpRemoter(new SendChanelIDRequest(channelId),
					new SendChanelIDResponse(), new AsynCallback<Response>() {
						@Override
						public void callback(Response r) {
						}
					});
		}
	}

	/**
	 * 状态栏透传: the login (automatic with the saved password) hands msgTitle to the home
	 * screen, which opens the message by its title.
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = new Intent(context, ShellLoginActivity.class);
		// The receiver's context is not an activity, so startActivity needs the new-task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("msgTitle", title);
		context.startActivity(intent);
	}
}
