package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** S2: customer + user + password, cloud auth, EMP login, then home. */
@RunWith(AppTestRunner.class)
public class ShellLoginTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void loginLandsOnHome() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "123456");
        Launcher.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.main.ui.MianView", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
