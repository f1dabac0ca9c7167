/*
 * Checks the first start: the manifest's application class is BIApplication, and the launch opens
 * ShellLoginActivity. That screen shows the default customer's name with number 10001, an empty
 * user name, visible password and login controls, the demo button's label, and a hidden security
 * image. No servers are started, so all of this comes from local defaults.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.dornemex.emp.shell.R;
import com.dornemex.fdc.bi.base.ui.BIApplication;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest and shows the login screen. */
@RunWith(AppTestRunner.class)
public class ShellStartTest {

    @Test
    public void startShowsTheLoginScreenWithTheDefaultCustomer() throws Exception {
        // Robolectric creates the application class named in the manifest before the test runs.
        assertEquals(BIApplication.class, RuntimeEnvironment.getApplication().getClass());
        Activity login = Launcher.launch(null);

        assertTrue(login instanceof ShellLoginActivity);
        TextView customer = (TextView) login.findViewById(R.id.gotoSearchCustomerTV);
        assertEquals("示例地产集团", customer.getText().toString());
        // The customer number is kept as the view's tag and the name as its text.
        assertEquals("10001", customer.getTag());
        assertEquals("", ((TextView) login.findViewById(R.id.inputName)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.inputPassword).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginSubmitBtn).getVisibility());
        assertEquals("体验", ((TextView) login.findViewById(R.id.loginDemoBtn)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.securityIV).getVisibility());
    }
}
