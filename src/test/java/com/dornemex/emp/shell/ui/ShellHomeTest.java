/*
 * Tests the home screen MianView and shared network behaviour: the back key and its exit dialog,
 * the switch-user menu item, a home restored without a login, HttpRemoter's pooled connections on
 * error answers, the alert for an unreachable server, and a session timeout that returns to the
 * login. Home is reached through Launcher.licensedLogin and Launcher.next. homeClosed hands home's
 * result to the login, because Robolectric does not deliver it.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.net.message.fake.SessionTimeOutRequest;
import com.dornemex.emp.net.message.fake.SessionTimeOutResponse;
import com.dornemex.emp.shell.R;
import com.dornemex.fdc.bi.main.ui.MianView;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import com.dravevex.utils.AndroidUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The home screen's back key and "切换用户"; common network errors and the session timeout. */
@RunWith(AppTestRunner.class)
public class ShellHomeTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /**
     * Passes home's result code and intent to the login under HOME_ACTIVITY, as the system would
     * once home finishes; what the login does next depends on that result.
     */
    private static void homeClosed(Activity login, Activity home) {
        ((ShellLoginActivity) login).onActivityResult(ShellLoginActivity.HOME_ACTIVITY, shadowOf(home).getResultCode(),
                shadowOf(home).getResultIntent());
    }

    @Test
    public void backOnHomeAsksAndExitEndsTheApp() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "123456");
        Activity home = Launcher.next(login);
        // Only the down event is sent, and that is enough for home to ask.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.dialogWith("确定要退出吗？").findViewById(R.id.idDialogOkNoBtnOK).performClick();
        assertTrue(home.isFinishing());
        // Exiting home makes the login finish too, so the app ends.
        homeClosed(login, home);
        assertTrue(login.isFinishing());
    }

    @Test
    public void switchUserLandsOnTheLoginScreen() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "123456");
        Activity home = Launcher.next(login);
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // The switch-user item is the last one in the options menu.
        MenuItem switchUser = menu.getItem(menu.size() - 1);
        assertEquals("切换用户", switchUser.getTitle().toString());
        home.onOptionsItemSelected(switchUser);
        assertTrue(home.isFinishing());
        homeClosed(login, home);
        // Switching users keeps the login open with the user name still filled in.
        assertFalse(login.isFinishing());
        assertEquals("zhangsan", ((TextView) login.findViewById(R.id.inputName)).getText().toString());
    }

    /** Android restores home in a new process, where no cloud request was made before "切换用户". */
    @Test
    public void switchUserInARestoredHomeClosesIt() throws Exception {
        Launcher.servers();
        // Built directly, with no login before it, as Android would restore it.
        Activity home = Robolectric.buildActivity(MianView.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(Integer.MAX_VALUE));
        assertTrue(home.isFinishing());
    }

    /** Each answer other than 200 frees its pooled connection, so more of them than the pool holds are all answered. */
    @Test
    public void missingEndpointsAnswerEveryTime() throws Exception {
        // Points HttpRemoter at the EMP server of StubServers, which has no session-timeout
        // endpoint.
        HttpRemoter.setupEMPServerEndPoint(Launcher.servers().empUrl);
        // Runs MAX_CONNS_PER_ROUTE + 1 requests, e.g. 3 for a limit of 2, so a connection kept
        // after a 404 would leave the last request waiting for a free one.
        for (int i = 0; i <= HttpRemoter.MAX_CONNS_PER_ROUTE; i++) {
            SessionTimeOutResponse missing = new SessionTimeOutResponse();
            HttpRemoter.doRemote(new SessionTimeOutRequest(), missing);
            // The 404 is reported on the response object, not thrown.
            assertEquals(404, missing.getExceptionStatusCode());
        }
    }

    @Test
    public void aNetworkFailureShowsTheCommonAlert() throws Exception {
        Activity login = Launcher.launch(null); // no server up
        login.findViewById(R.id.gotoSearchBG).performClick();
        // Opening the customer search makes the first request, which fails and shows the common
        // alert.
        Launcher.next(login);
        Screens.dialogWith("网络请求失败，请检查您的网络");
    }

    @Test
    public void aTimedOutSessionAlertsAndReturnsToTheLogin() throws Exception {
        StubServers servers = Launcher.servers();
        // Licenses the device id the app reports, lower-cased, so the login gets past the licence
        // check.
        servers.licenseDevice(AndroidUtils.System.genFakeDeviceId().toLowerCase());
        Activity login = Launcher.launch(null);
        Launcher.login(login, "10001", "zhangsan", "123456");
        // Waits until the login has started home, so the session exists before it is expired.
        Launcher.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Expiring after login makes home's first request come back as a timed-out session.
        servers.expireSessions();
        Activity home = Launcher.next(login);
        Screens.dialogWith("会话已超时，请重新登录").findViewById(R.id.idDialogConfirmBtnOK).performClick();
        // Confirming the alert starts the login activity again.
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(ShellLoginActivity.class.getName(), back.getComponent().getClassName());
        new Instrumentation().callActivityOnNewIntent(login, back); // singleTask: the login under home gets it
        // Gives Launcher.waitFor one pass with a condition that already holds, before the checks
        // below.
        Launcher.waitFor(() -> true);
        // The returned login must not log in again by itself, and its password field is empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ((TextView) login.findViewById(R.id.inputPassword)).getText().toString());
    }
}
