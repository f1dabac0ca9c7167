/*
 * Tests the login screen: a licensed login reaching home, the saved login at the next start,
 * single sign-on from launch extras, and the demo button. It also checks the login encoding
 * against the server's DES decryption, and the login's refusals for empty fields, server errors,
 * the back key and a disabled customer picker. HOME is the class name every successful login must
 * resolve to.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import com.dornemex.emp.commons.ShellUtils;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import com.dravevex.utils.AndroidUtils;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Login, saved login and single sign-on, demo; the login's own rules. */
@RunWith(AppTestRunner.class)
public class ShellLoginTest {
    private static final String HOME = "com.dornemex.fdc.bi.main.ui.MianView";

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void loginLandsOnHome() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "123456");
        assertEquals(HOME, Screens.nextActivityName(login));
        // After the login, the customer field shows the default customer and the password field is
        // emptied.
        assertEquals("示例地产集团", text(login, R.id.gotoSearchCustomerTV));
        assertEquals("", text(login, R.id.inputPassword));
    }

    @Test
    public void theSavedLoginLogsInAtTheNextStart() throws Exception {
        // Waiting for home lets the first login finish, which saves it.
        Screens.nextActivityName(Launcher.licensedLogin("10001", "zhangsan", "123456"));
        Activity again = Launcher.launch(null);
        assertEquals("zhangsan", text(again, R.id.inputName));
        // The next start logs in by itself with the saved user.
        assertEquals(HOME, Screens.nextActivityName(again));
    }

    @Test
    public void singleSignOnLogsInAndSavesTheCustomersName() throws Exception {
        Launcher.servers().licenseDevice(AndroidUtils.System.genFakeDeviceId().toLowerCase());
        // Customer, user, password and token come as launch extras, so the login runs without
        // typing.
        Activity sso = Launcher.launch(new Intent().putExtra("cust3gNo", "10001").putExtra("userName", "zhangsan")
                .putExtra("password", "123456").putExtra("token_type", "mykingdee").putExtra("token", "t-1"));
        assertEquals(HOME, Screens.nextActivityName(sso));
        // Single sign-on stores the customer's name under customerName followed by the customer
        // number.
        assertEquals("示例地产集团", RuntimeEnvironment.getApplication().getSharedPreferences("EMP_SHELL_SP_KEY", Context.MODE_PRIVATE)
                .getString("customerName10001", null));
    }

    @Test
    public void demoLogsInAndIsNotSaved() throws Exception {
        Launcher.servers().licenseDevice(AndroidUtils.System.genFakeDeviceId().toLowerCase());
        Activity login = Launcher.launch(null);
        // The demo needs only a licensed device, with no typed user.
        login.findViewById(R.id.loginDemoBtn).performClick();
        assertEquals(HOME, Screens.nextActivityName(login));
        Activity next = Launcher.launch(null);
        // The demo user is not saved, so the next start has an empty name but keeps the default
        // customer.
        assertEquals("", text(next, R.id.inputName));
        assertEquals("示例地产集团", text(next, R.id.gotoSearchCustomerTV));
    }

    /** The EMP server decrypts DES/CBC with key and IV the user name's first 8 UTF-8 bytes, zero-padded, from one-line Base64. */
    @Test
    public void theLoginEncodingDecodesAsTheServerDoes() throws Exception {
        // The cases cover a name under 8 bytes, so its key is zero-padded, and a name over 8
        // bytes, so its key is cut. The third name has three 3-byte UTF-8 characters, 9 bytes cut
        // to 8. Its password's ciphertext exceeds 57 bytes, so a Base64 encoder that wraps at 76
        // characters would insert a newline.
        String[][] cases = { { "li", "1" }, { "wangxiaoming", "123456" }, { "张三丰", "密码password-longer-than-fifty-seven-bytes-so-base64-could-wrap" } };
        for (String[] c : cases) {
            String sent = ShellUtils.encodeLoginInfo(c[0], c[1]);
            // The encoded text is the assertion message, so a failure prints it.
            assertTrue(sent, !sent.contains("\n"));
            byte[] key = new byte[8];
            byte[] name = c[0].getBytes("UTF-8");
            // Copies at most 8 bytes: a 2-byte name fills key[0..1] and leaves key[2..7] at 0.
            System.arraycopy(name, 0, key, 0, Math.min(8, name.length));
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The same 8 bytes serve as both key and IV.
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            // The basic java.util.Base64 decoder rejects line breaks, so this also checks the
            // one-line form.
            assertEquals(c[1], new String(des.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));
        }
    }

    @Test
    public void emptyCustomerAndEmptyUserAreRefusedWithTheirMessages() throws Exception {
        Activity login = Launcher.launch(null);
        // An empty customer number is refused first; closing the dialog lets the next attempt run.
        Launcher.login(login, "", "zhangsan", "123456");
        Screens.dialogWith("请先选择客户").findViewById(R.id.idDialogConfirmBtnOK).performClick();
        // A user name of one space counts as empty.
        Launcher.login(login, "10001", " ", "123456");
        Screens.dialogWith("用户名不能为空");
    }

    @Test
    public void codeOneAndAWrongPasswordShowTheServersMessage() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "bad");
        // Each refusal shows the server's message, and closing it lets the next attempt run on the
        // same screen.
        Screens.dialogWith("用户名或密码错误").findViewById(R.id.idDialogConfirmBtnOK).performClick();
        Launcher.login(login, "10001", "nobody", "123456");
        Screens.dialogWith("用户不存在或未授权使用");
        // An unknown customer number gets its own message from the server.
        Launcher.login(login, "99999", "zhangsan", "123456");
        Screens.dialogWith("客户编号不存在");
        // None of the three attempts started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeTheLoginCloses() throws Exception {
        Activity login = Launcher.launch(null);
        // Both the down and the up of the back key are sent, as a real press would be.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = Screens.dialogWith("确定要退出吗？");
        // The dialog alone does not close the login; only its OK button does.
        assertFalse(login.isFinishing());
        exit.findViewById(R.id.idDialogOkNoBtnOK).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutNeedSearchCustomerThePickerStaysShut() throws Exception {
        // Set before launch, so the login screen is created with the picker disabled.
        ShellAppearanceControlModule.getInstance().setNeedSearchCustomer(false);
        Activity login = Launcher.launch(null);
        login.findViewById(R.id.gotoSearchBG).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
