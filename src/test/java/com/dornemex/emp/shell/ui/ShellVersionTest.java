/*
 * Tests the version module and ShellVersionService: a version limit at login that downloads the
 * package and opens the installer, and a newer version announced by notification after login. It
 * also covers the download's progress notification and its cancel dialog, failed downloads, and
 * which customer logo is kept. Robolectric runs neither started services nor notification taps by
 * itself. So the tests take services through Screens.nextService and build DialogChoiceActivity
 * from saved or started intents, reading notifications from the shadow NotificationManager by the
 * service's ids.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellLogoModule;
import com.dornemex.emp.shell.module.ShellVersionModule;
import com.dornemex.emp.shell.module.ShellVersionService;
import com.dornemex.emp.shell.ui.support.DialogChoiceActivity;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Version limit (download, progress, installer), version check after login, customer logo. */
@RunWith(AppTestRunner.class)
public class ShellVersionTest {
    /**
     * Activities started from outside an activity are queued on the application's shadow, which
     * startedByTheApp reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** The activity the app started from outside an activity (service, download thread), waited for. */
    private Intent startedByTheApp() throws Exception {
        // peek waits without taking the intent, and the get then removes it from the queue.
        Launcher.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity open(Notification n) {
        // The notification's PendingIntent keeps the intent it was made from; building
        // DialogChoiceActivity from it gives what a tap would open.
        return Robolectric.buildActivity(DialogChoiceActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
    }

    @Test
    public void versionLimitDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        StubServers servers = Launcher.servers();
        Activity login = Launcher.launch(null);
        // This customer's login answer carries a version limit, so the app asks for an upgrade.
        Launcher.login(login, "10002", "zhaoliu", "222222");
        Screens.dialogWith("当前版本过低，请升级").findViewById(R.id.idDialogOkNoBtnOK).performClick();
        Screens.dialogWith("即将下载新版本【1.1】").findViewById(R.id.idDialogConfirmBtnOK).performClick();
        // Confirming the download closes the login.
        assertTrue(login.isFinishing());
        // Runs the download service the confirmation started; the installer is started from it.
        Screens.nextService();
        Intent installer = startedByTheApp();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file must equal, byte for byte, the Base64-decoded package in the
        // servers' data.
        assertArrayEquals(Base64.getDecoder().decode(servers.data.getJSONObject("version").getString("package")),
                Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
        // The progress notification is removed once the download is done.
        assertNull(shadowOf(notifications).getNotification(ShellVersionService.DOWNLOAD_NOTIFICATION_ID));
    }

    @Test
    public void aNewerVersionIsNotifiedAfterLoginAndItsDialogOpensTheDownloadPage() throws Exception {
        Screens.nextActivityName(Launcher.licensedLogin("10001", "zhangsan", "123456"));
        // A normal login starts the version check service after home.
        Screens.nextService();
        Launcher.waitFor(() -> shadowOf(notifications).getNotification(ShellVersionService.NEW_VERSION_FOUND_NOTIFICATION_ID) != null);
        Notification found = shadowOf(notifications).getNotification(ShellVersionService.NEW_VERSION_FOUND_NOTIFICATION_ID);
        // contentView is a RemoteViews; applying it inflates the layout so that its text can be
        // read.
        View shown = found.contentView.apply(app, new FrameLayout(app));
        assertEquals("发现新版本1.1：新增项目地图", ((TextView) shown.findViewById(R.id.textNotification)).getText().toString());
        Activity choice = open(found);
        assertTrue(Screens.texts(choice).contains("发现新版本1.1：新增项目地图"));
        // The positive button starts the service again, this time to open the download page.
        choice.findViewById(R.id.choiceDialogBtnPositive).performClick();
        Screens.nextService();
        // The download page opens as an intent whose data is APK_URL.
        assertEquals(ShellVersionService.APK_URL, startedByTheApp().getDataString());
    }

    /** The download's notification shows its progress; its dialog stops the download, which then writes and opens nothing. */
    @Test
    public void theProgressNotificationOffersToStopTheDownload() throws Exception {
        StubServers servers = Launcher.servers();
        // The file the download writes to, checked after the cancel.
        File apk = new File(ShellContextParamsModule.getInstance().getAppDataDir(), "101.apk");
        ShellVersionService service;
        synchronized (servers) { // the stand-in answers nothing while the test holds it
            ShellVersionModule.getInstance().startDownload("1.1");
            service = (ShellVersionService) Screens.nextService();
            // 500 of 2000 is a quarter, which the notification shows as 25%.
            service.sendDownloadStatusNotification(2000, 500);
            Notification progress = shadowOf(notifications).getNotification(ShellVersionService.DOWNLOAD_NOTIFICATION_ID);
            assertEquals("25%", ((TextView) progress.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv)).getText().toString());
            Activity choice = open(progress);
            assertTrue(Screens.texts(choice).contains("正在下载新版本，是否取消下载？"));
            // The positive button asks the service to stop by starting it with a stop intent,
            // delivered by hand below with start id 2.
            choice.findViewById(R.id.choiceDialogBtnPositive).performClick();
            Intent stop = shadowOf(app).getNextStartedService();
            service.onStartCommand(stop, 0, 2);
        }
        // The notification is gone once the stop is handled, even though the servers had not
        // answered yet.
        assertNull(shadowOf(notifications).getNotification(ShellVersionService.DOWNLOAD_NOTIFICATION_ID));
        Launcher.waitFor(apk::exists);
        // Gives the download thread 300 ms to write anything before the length is read.
        Thread.sleep(300);
        // The file exists but stays empty after the stop.
        assertEquals(0, apk.length());
        // No installer was opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadShowsItsDialog() throws Exception {
        Launcher.servers();
        ShellVersionModule.getInstance().startDownload("9.9"); // no such package
        Screens.nextService();
        // The failure is shown through a DialogChoiceActivity the service started.
        Activity failed = Robolectric.buildActivity(DialogChoiceActivity.class, startedByTheApp()).setup().get();
        assertTrue(Screens.texts(failed).contains("新版本下载失败，请稍后重试"));
        // The failure dialog has only its positive button.
        assertEquals(View.GONE, failed.findViewById(R.id.choiceDialogBtnNegative).getVisibility());
        // Stopping the servers makes the next download fail on the connection, which must show the
        // same dialog.
        StubServers.stop();
        ShellVersionModule.getInstance().startDownload("1.1"); // no server
        Screens.nextService();
        assertEquals(DialogChoiceActivity.class.getName(), startedByTheApp().getComponent().getClassName());
    }

    @Test
    public void onlyTheNewestCustomerLogoIsKept() throws Exception {
        File dir = new File(ShellContextParamsModule.getInstance().getAppDataDir());
        // Empties the data directory so only this test's file and the login's download remain.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // An older dated logo of the same customer must be deleted when the newer one arrives.
        File old = new File(dir, "10001_20250101.logo");
        Files.write(old.toPath(), new byte[] { 1, 2, 3 });
        Launcher.licensedLogin("10001", "zhangsan", "123456");
        Launcher.waitFor(() -> new File(dir, "10001_20261201.logo").exists());
        assertFalse(old.exists());
        Bitmap logo = ShellLogoModule.getInstance().readLogo("10001");
        // The logo is read back as a Bitmap with the width of the image the servers serve.
        assertEquals(8, logo.getWidth());
    }
}
