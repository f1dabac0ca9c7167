/*
 * Opens the settings screen after a licensed login and checks three things: what the screen shows,
 * how it validates and stores the number of days that home notices are kept, and logout. keepDays
 * presses the return button with a raw touch, since that is where the screen validates and saves
 * the value. savedDays reads the stored value straight from the app's preferences. Each test
 * starts its own servers through the login, and @After stops them.
 */
package com.dornemex.fdc.bi.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings, opened from the home screen. */
@RunWith(AppTestRunner.class)
public class SettingTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    static Activity settings(String userName, String password) throws Exception {
        // licensedLogin returns the login screen. The first next() takes the home screen that it
        // started, and the second next() the settings screen.
        Activity home = Launcher.next(Launcher.licensedLogin("10001", userName, password));
        home.findViewById(R.id.main_but_setting).performClick();
        return Launcher.next(home);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the days and lets go of the return button. */
    static void keepDays(Activity settings, String days) {
        ((TextView) settings.findViewById(R.id.setting_etxt_time)).setText(days);
        View back = settings.findViewById(R.id.setting_btn_return);
        // Both events carry time 0 and land at (5,5) inside the button. The button reacts to the
        // touch itself, so performClick is not used.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static String savedDays(Activity activity) {
        // The preference file and the key are both MSG_SAVE_DAYS. A null result means that nothing
        // was ever saved.
        return activity.getSharedPreferences("MSG_SAVE_DAYS", Context.MODE_PRIVATE).getString("MSG_SAVE_DAYS", null);
    }

    @Test
    public void theSettingsShowTheOrgAndVersionAndKeepTheDaysForTheHomeNotices() throws Exception {
        // zhouba may see the two companies of one area: the label is the area
        Activity settings = settings("zhouba", "888888");
        assertEquals("上海区域", text(settings, R.id.user_area_txt));
        assertEquals("1.0", text(settings, R.id.version_txt));
        // 30 is what the field shows before anything is typed.
        assertEquals("30", text(settings, R.id.setting_etxt_time));

        keepDays(settings, "7");
        assertEquals("7", savedDays(settings));
        // A valid value closes settings and brings back the home screen. With seven days kept, its
        // notice list holds four entries.
        Activity home = Launcher.next(settings);
        ListView notices = (ListView) home.findViewById(R.id.main_list);
        Launcher.waitFor(() -> notices.getAdapter() != null);
        assertEquals(4, notices.getAdapter().getCount());
    }

    @Test
    public void onlyOneTo180DaysAreKept() throws Exception {
        Activity settings = settings("zhangsan", "123456");
        // This user gets an empty area label.
        assertEquals("", text(settings, R.id.user_area_txt));
        // Zero, above 180, empty and negative input all fail the same way. The toast appears, the
        // field is cleared, the stored value stays 30 and no screen starts.
        for (String wrong : new String[] {"0", "181", "", "-5"}) {
            keepDays(settings, wrong);
            assertEquals("你输入的天数不为1-180天,请重新输入!", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(settings, R.id.setting_etxt_time));
            assertEquals("30", savedDays(settings));
            assertNull(shadowOf(settings).getNextStartedActivity());
        }
        keepDays(settings, "180");
        assertEquals("180", savedDays(settings));
        // 180 is accepted as the upper bound and finishes the screen. A new login then checks 1 as
        // the lower bound.
        assertTrue(settings.isFinishing());
        Activity other = settings("zhangsan", "123456");
        keepDays(other, "1");
        assertEquals("1", savedDays(other));
    }

    @Test
    public void logoutDropsTheSavedPasswordAndReturnsToTheLogin() throws Exception {
        Activity settings = settings("zhangsan", "123456");
        settings.findViewById(R.id.setting_but_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button runs the logout. Idling the main looper lets the work it
        // posted finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The org data flag is back at its initial value after logout.
        assertEquals(BaseContext.ORG_DATA_INIT, BaseContext.ORG_DATA_FLAG);
        assertTrue(settings.isFinishing());
        Activity login = Launcher.next(settings);
        assertEquals("com.dornemex.emp.shell.ui.ShellLoginActivity", login.getClass().getName());
        // Only the password is dropped. The user name stays stored and is filled in on the login
        // screen.
        assertNull(ShellSPConfigModule.getInstance().getLatestCustSP().password);
        assertEquals("zhangsan", text(login, com.dornemex.emp.shell.R.id.inputName));
        assertEquals("", text(login, com.dornemex.emp.shell.R.id.inputPassword));
    }
}
