/*
 * Runs as a started service that asks the server whether a newer client version exists, posts a
 * notification when one does, and on request downloads the APK and hands it to the package
 * installer. The "command" extra in onStartCommand drives all work. The checkingVersion and
 * downloading flags keep a second check or download from overlapping. One Notification object and
 * the manager, view, intent and pIntent fields are shared and overwritten by both notification
 * methods. The service stops itself when a check fails or finds nothing, and when a download ends
 * in any way.
 */
package com.dornemex.emp.shell.module;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.utils.AndroidUtils;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.net.VersionDownloader;
import com.dornemex.emp.net.message.mcloud.CheckVersionRequest;
import com.dornemex.emp.net.message.mcloud.CheckVersionResponse;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.ui.support.DialogChoiceActivity;
import com.dornemex.emp.shell.ui.support.ShellDialogUtils;

import java.io.File;

public class ShellVersionService extends Service {

	/**
	 * Kept distinct from DOWNLOAD_NOTIFICATION_ID so the new-version and progress notifications
	 * can be posted and canceled independently.
	 */
	public static final int NEW_VERSION_FOUND_NOTIFICATION_ID = 101;

	public static final int DOWNLOAD_NOTIFICATION_ID = 102;

	/**
	 * Appended to the cloud endpoint to build the APK download URL.
	 */
	private static String VERSION_DOWNLOAD_URL = "/versionDownload.action";

	public static final String APK_MIME_VALUE = "application/vnd.android.package-archive";
	public static final String APK_URL = "http://portal.example/3gol/portal/app/cp.html";
	private boolean checkingVersion;
	private boolean downloading;
	private String newVersion;
	private RemoteViews view = null;
	/**
	 * A single instance reused by both notification methods; each call overwrites its icon,
	 * ticker, content view and content intent before notify.
	 */
	private Notification notification = new Notification();
	private NotificationManager manager = null;
	private Intent intent = null;
	private PendingIntent pIntent = null;

	private VersionDownloader versionDownloader;
	private Context context;

	/**
	 * 检查是否有新版本更新包，若有则通过通知栏提示用户
	 */
	public void checkVersion() {
		
		// Ignores repeated calls while a request is in flight; the flag is cleared only in the
		// callback.
		if (!checkingVersion) {
			
			checkingVersion = true;
			
			CheckVersionRequest req = new CheckVersionRequest();
			req.setCust3gNo(ShellContextParamsModule.getInstance().getCurCust3gNo());
			CheckVersionResponse resp = new CheckVersionResponse();
			
			NetInterface.doSimpleHttpRemoter(req, resp, new AsynCallback<Response>() {

				@Override
				public void callback(Response r) {
					// Cleared first so that a later "start" command can run a new check whatever
					// the outcome.
					checkingVersion = false;
					// 检查网络请求是否成功
					if (!r.isOk()) {
						stop();
					} else {
						CheckVersionResponse resp = (CheckVersionResponse) r;
						// 判断是否有新版本更新包可用
						if (!resp.needUpdate()) {
							stop();
						} else {
							// Stored so a later download can send it as the upgradeVersion
							// parameter.
							newVersion = resp.getNewVersion();
							sendNewVersionFoundNotification(resp.getMessage());
						}
					}
				}
			});
		}
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	private void stop() {
		stopSelf();
	}

	public void downloadNewVersionAPK() {
		// Detaching the listener before interrupting keeps the old downloader's callbacks from
		// resetting downloading or stopping the service while the new download runs.
		if(downloading){
			versionDownloader.setListener(null);
			versionDownloader.interrupt();
		}
		downloading = true;
		String apkUrl = ShellContextParamsModule.getInstance().getmCloudEndPoint() + VERSION_DOWNLOAD_URL;
		versionDownloader = new VersionDownloader();
		versionDownloader.setLocalDir(ShellContextParamsModule.getInstance().getAppDataDir());
		versionDownloader.setLocalApkFileName(ShellContextParamsModule.getInstance().getAppClientID() + ".apk");
		versionDownloader.setUrl(apkUrl).setParams(new Pair[]{
				new Pair("upgradeVersion", newVersion)
		}).setListener(new VersionDownloader.FetcherListener() {
			@Override
			public void onReceive(int total, int received) {
				// The callbacks read the versionDownloader field rather than a captured copy, so
				// they check whichever downloader is current.
				if(!versionDownloader.isInterrupted()){
					sendDownloadStatusNotification(total, received);
				}
			}

			@Override
			public void onFinish(File apkFile) {
				downloading = false;
				stop();
				if(!versionDownloader.isInterrupted()){
					Uri uri = Uri.fromFile(apkFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is required because the activity is started from the application
					// context, not from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, APK_MIME_VALUE);
					context.startActivity(intent);
				}
			}

			@Override
			public void onError() {
				downloading = false;
				stop();
				// 提示用户下载错误
				if(!versionDownloader.isInterrupted()){
					ShellDialogUtils.showVersionDownloadFailDialog(context);
				}
			}

			@Override
			public void onInterrupt() {
				downloading = false;
				// Only this path clears the progress notification; on finish or error it is
				// cleared by sendDownloadStatusNotification only once progress reaches 100%.
				cancelNotification(DOWNLOAD_NOTIFICATION_ID);
				stop();
			}
		}).start();
	}

	public void interruptDownload(){
		if(versionDownloader != null){
			versionDownloader.interrupt();
		}
	}

	/**
	 * 发送下载状态通知栏消息
	 * 
	 * @param all
	 * @param hasRead
	 */
	public void sendDownloadStatusNotification(int all, int hasRead) {

		// With all=2000 and hasRead=500 the rate is 25.0 and the label is "25%". At hasRead=2000
		// the rate is 100 and the notification is canceled. With all=0 the float division gives
		// Infinity (cancel) or NaN (label "0%").
		float syncRate = ((float) hasRead / all) * 100;

		// 如果更新包所有数据已接收完毕,则清除通知栏
		if (syncRate >= 100) {
			cancelNotification(DOWNLOAD_NOTIFICATION_ID);
		}
		// 否则发送更新包数据接收进度消息到通知栏
		else {
			manager = (NotificationManager) context
					.getSystemService(NOTIFICATION_SERVICE);

			view = new RemoteViews(context.getPackageName(),
					R.layout.shell_apk_download_progress);

			intent = new Intent(context, DialogChoiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dlg_task", 2);
			bundle.putString("dlg_content", AndroidUtils.s(R.string.apk_download_dialog_ask_content));
			bundle.putString("btn_positive", AndroidUtils.s(R.string.apk_download_dialog_positive));
			bundle.putString("btn_negative", AndroidUtils.s(R.string.apk_download_dialog_negative));
			intent.putExtras(bundle);
			// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an existing pending
			// intent for the same activity, so the latest dlg_task and texts are what a tap
			// delivers.
			pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			String label = ((int) syncRate) + "%";
			
			view.setTextViewText(R.id.tv, label);

			notification.icon = R.drawable.shell_notification_icon;
			notification.tickerText = label;
			notification.contentView = view;
			notification.contentIntent = pIntent;

			manager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
		}
	}

	/**
	 * 发送新版本更新通知栏消息
	 * @param msg
	 */
	public void sendNewVersionFoundNotification(String msg) {

		manager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);

		view = new RemoteViews(context.getPackageName(),
				R.layout.shell_update_notify);

		view.setTextViewText(R.id.textNotification, msg);
		view.setTextColor(R.id.textNotification, Color.WHITE);

		intent = new Intent(context, DialogChoiceActivity.class);
		Bundle bundle = new Bundle();
		// dlg_task 0 asks the dialog activity to offer the update; the progress notification uses
		// 2.
		bundle.putInt("dlg_task", 0);
		bundle.putString("dlg_content", msg);
		intent.putExtras(bundle);
		pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.icon = R.drawable.shell_notification_icon;
		notification.tickerText = msg;
		notification.contentView = view;
		notification.contentIntent = pIntent;

		manager.notify(NEW_VERSION_FOUND_NOTIFICATION_ID, notification);
	}

	private void cancelNotification(int notificationId)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(notificationId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Every method that posts notifications or starts activities uses this context, so they
		// must run after onCreate.
		context = this.getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// 服务被系统重启时intent可能为null
		String command = intent != null ? intent.getStringExtra("command") : null;
		if("start".equals(command)){
			// A check is skipped while a download is running so it cannot overwrite newVersion.
			if (!checkingVersion && !downloading) {
				checkVersion();
			}
		}else if("download".equals(command)){
			try{
				// Opens a fixed portal page in whatever app handles the URL; a failure to start it
				// is only printed.
				Uri u = Uri.parse(APK_URL);
				Intent it = new Intent(Intent.ACTION_VIEW,u);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else if("downloadApk".equals(command)){
			// The caller must supply the version here, since downloadNewVersionAPK sends
			// newVersion as the upgrade parameter.
			setNewVersion(intent.getStringExtra("newVersion"));
			downloadNewVersionAPK();
		}else if("interrupt".equals(command)){
			interruptDownload();
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
