/*
 * Robolectric tests that log in against StubServers and check what the app does for auth answers
 * other than plain success: a full device licence count, a wrong password, a licence application,
 * the terms of service, and a device erase. Each test drives the login screen through Launcher,
 * reads dialogs through Screens, and stops the servers afterwards.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import com.dornemex.emp.net.message.mcloud.AuthResponse;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What auth answers besides success (licence, terms of service, device erase); version limit is in ShellVersionTest. */
@RunWith(AppTestRunner.class)
public class ShellAuthAnswersTest {

    /**
     * Runs after every test, including failing ones, so each test starts servers of its own.
     */
    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void anUnlicensedDeviceIsValidatedThenRefusedABinding() throws Exception {
        // The device is not licensed on these servers, so the login goes on to the device binding.
        Launcher.servers();
        Activity login = Launcher.launch(null);
        Launcher.login(login, "10001", "zhangsan", "123456");
        Screens.dialogWith("设备授权数已满，不能绑定新设备");
        // No activity was started, so the refusal leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void validateRefusesAWrongPasswordBeforeAnyLicenceCall() throws Exception {
        Launcher.servers();
        Activity login = Launcher.launch(null);
        // Same customer and user as the licence test but with a wrong password, so validation
        // answers first.
        Launcher.login(login, "10001", "zhangsan", "bad");
        Screens.dialogWith("用户验证失败：原因：用户名或密码错误");
    }

    @Test
    public void policyTwoAsksForAnApplicationWhoseMemoReachesTheServer() throws Exception {
        StubServers servers = Launcher.servers();
        Activity login = Launcher.launch(null);
        // This customer's entry is the one read below at index 2 of the customers array.
        Launcher.login(login, "10003", "sunqi", "333333");
        Dialog apply = Screens.dialogWith("本设备尚未授权");
        ((EditText) apply.findViewById(R.id.idDeviceApplyInputBox)).setText("新员工的手机");
        apply.findViewById(R.id.idDeviceApplyInputBtnOK).performClick();
        // The application is refused, yet it is recorded before that, as the assertions below
        // read.
        Screens.dialogWith("设备licence申请失败：设备授权申请未通过，请联系管理员");
        // licenceApplies holds the applications the servers received; the first one must carry the
        // typed memo and the logged-in user's name.
        JSONObject applied = servers.data.getJSONArray("customers").getJSONObject(2).getJSONArray("licenceApplies").getJSONObject(0);
        assertEquals("新员工的手机", applied.getString("memo"));
        assertEquals("sunqi", applied.getString("userName"));
    }

    @Test
    public void signingTheTermsRerunsTheLogin() throws Exception {
        // licensedLogin licenses the device first; this user's answer leads to the terms screen
        // instead of home.
        Activity login = Launcher.licensedLogin("10001", "lisi", "654321");
        Launcher.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent tosIntent = shadowOf(login).getNextStartedActivity();
        // Built from the intent the login started, because Robolectric does not start it by
        // itself.
        Activity tos = Robolectric.buildActivity(ShellTosActivity.class, tosIntent).setup().get();
        assertEquals("请阅读并同意服务条款", ((TextView) tos.findViewById(R.id.agreementTitle)).getText().toString());
        tos.findViewById(R.id.btnAgreementConfirm).performClick();
        ((ShellLoginActivity) login).onActivityResult(ShellLoginActivity.TOS_ACTIVITY, shadowOf(tos).getResultCode(), shadowOf(tos).getResultIntent());
        assertEquals("com.dornemex.fdc.bi.main.ui.MianView", Screens.nextActivityName(login));
    }

    @Test
    public void deviceEraseClearsTheSavedLoginAndTheAppData() throws Exception {
        Activity login = Launcher.licensedLogin("10001", "zhangsan", "123456");
        // Waiting for home lets the first login finish, including the logo download checked next.
        Screens.nextActivityName(login);
        File dataDir = new File(ShellContextParamsModule.getInstance().getAppDataDir());
        // The logo file shows that the data directory had content before the erase.
        Launcher.waitFor(() -> new File(dataDir, "10001_20261201.logo").exists());
        // This user's auth answer carries the device erase instruction.
        Launcher.login(login, "10001", "wangwu", "111111");
        Screens.dialogWith("设备已被停用");
        // Everything in the app data directory, including the logo, is gone.
        assertEquals(0, dataDir.list().length);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("EMP_SHELL_SP_KEY", Context.MODE_PRIVATE);
        // The saved keys end in the customer number; both saved secrets for that customer must be
        // removed.
        assertFalse(sp.contains("password10001"));
        assertFalse(sp.contains("security10001"));
        // A fresh launch must neither fill in the password nor log in by itself.
        Activity next = Launcher.launch(null);
        assertEquals("", ((TextView) next.findViewById(R.id.inputPassword)).getText().toString());
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void theDeviceStatusWithItsInstructionsCanBePassedOn() throws Exception {
        AuthResponse.ERROR_DEVICE_STATUS status = new AuthResponse.ERROR_DEVICE_STATUS();
        status.instructions.add(new AuthResponse.Instruction(AuthResponse.Instruction.DATA_ERASE, "擦除数据"));
        // writeObject throws NotSerializableException if anything reachable from the status is not
        // Serializable, so passing means the status and its instructions serialize.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(status);
    }
}
