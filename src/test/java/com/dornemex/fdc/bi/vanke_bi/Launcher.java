/*
 * Test-side helpers that run the app the way a user would. They start the stub servers, reset the
 * app's statics, launch the activity the manifest marks as launcher, log in, and follow each
 * started intent into the next activity. Network answers reach the app on the main looper, so
 * waitFor idles that looper and polls a condition instead of sleeping a fixed time. servers() must
 * come first in a test, since it also resets the statics, and lastServers() hands the same
 * instance back to the checks.
 */
package com.dornemex.fdc.bi.vanke_bi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.shell.R;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.main.ui.MianView;
import com.dornemex.fdc.bi.message.ui.MessageDetailView;
import com.dornemex.stubs.StubServers;
import com.dravevex.utils.AndroidUtils;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the app as Android does: the launcher activity that the manifest's MAIN/LAUNCHER filter names. */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Set by servers() and read by lastServers(). Stopping the servers does not clear it.
     */
    private static StubServers servers;

    /** Starts the stand-in servers on the port that the manifest's mcloud_endpoint names, as a test begins (see newProcess). */
    public static StubServers servers() throws Exception {
        // newProcess runs first, so the app's statics are reset before any request can reach the
        // new servers.
        newProcess();
        return servers = StubServers.start(RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("mcloud_endpoint"));
    }

    /** The servers that servers() started last (to look at what the app sent them). */
    public static StubServers lastServers() {
        return servers;
    }

    /**
     * The app's per-process state as a new process has it: the tests share one class loader, while
     * each test has a fresh application, data folder and preferences.
     */
    public static void newProcess() throws Exception {
        // Each value reset here is a static the app sets during a session. Resetting them lets the
        // next login load its data as it would on first start.
        BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_INIT;
        BaseContext.getInstance().clearCacheWhenLogOut();
        MianView.hasInitForPro = false;
        // hasInit is private, so it is cleared through reflection.
        Field coordinates = MianView.class.getDeclaredField("hasInit");
        coordinates.setAccessible(true);
        coordinates.set(null, false);
        MessageDetailView.readedMsgId = null;
        // the application's onTerminate at the end of each test shut their connection pools down
        for (String name : new String[] {"empserverRemoter", "cloudRemoter"}) {
            Field remoter = HttpRemoter.class.getDeclaredField(name);
            remoter.setAccessible(true);
            // With the remoters nulled, the app builds new ones on its next request.
            remoter.set(null, null);
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent extras) throws Exception {
        // The package restriction keeps the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken, so the manifest must name one launcher activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        if (extras != null) {
            main.putExtras(extras);
        }
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(launcher, main).setup().get();
    }

    /** Runs the main looper, where the network answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked at least once, even if idling runs past the deadline. The 20 ms
        // pauses let answers from other threads be posted between rounds.
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    /** Types customer number, user and password into the login screen and presses the login button. */
    public static void login(Activity login, String cust3gNo, String userName, String password) {
        ((TextView) login.findViewById(R.id.gotoSearchCustomerTV)).setTag(cust3gNo);
        ((TextView) login.findViewById(R.id.inputName)).setText(userName);
        ((TextView) login.findViewById(R.id.inputPassword)).setText(password);
        // The customer number is set as the tag of the search link, not typed as text.
        login.findViewById(R.id.loginSubmitBtn).performClick();
    }

    /** Starts the servers, records this device as licensed (a test's own call), and logs in from the launcher. */
    public static Activity licensedLogin(String cust3gNo, String userName, String password) throws Exception {
        // The device id is lowercased before it is licensed.
        servers().licenseDevice(AndroidUtils.System.genFakeDeviceId().toLowerCase());
        Activity login = launch(null);
        login(login, cust3gNo, userName, password);
        return login;
    }

    /** The activity that `from` started last, built and shown as Android would resolve its intent. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        // The start may follow a network answer, so it is polled for. The intent is then consumed,
        // so the next call waits for a new one.
        waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The package manager resolves the intent to a class, either the one it names or the one
        // whose filter matches.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(found.activityInfo.name), intent).setup().get();
    }

    /** The home screen, reached by the demo-free login of zhangsan behind the licence check. */
    public static Activity home() throws Exception {
        return next(licensedLogin("10001", "zhangsan", "123456"));
    }

    /** A tap as a view's touch listener sees it: the finger down, then up. */
    public static void tap(View view) {
        // Time 0 and point (1,1) are enough for listeners that check only the action.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A click on the row at a (flat) position of a list, with the row's view when it is laid out on screen. */
    public static void clickRow(android.widget.AdapterView<?> list, int position) {
        // Idling first lets a freshly expanded list lay out its rows. The child at the offset from
        // the first visible row is passed as the view, which is null when the row is off screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        // Idling afterwards runs whatever the click posted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a TextView of the activity shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The popup window that the app showed last. */
    public static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The list of the popup that the app shows, once it is up. */
    @SuppressWarnings("unchecked")
    public static <T extends AdapterView<?>> T popupList(int id) throws Exception {
        // Waits for the list itself and not just the popup, since the content may be filled in
        // after the popup is shown.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(id) != null);
        return (T) popup().getContentView().findViewById(id);
    }

    /** The texts of the visible views, in layout order. */
    public static StringBuilder texts(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field contributes its hint in brackets. Buttons and edit fields are
            // included because they are TextViews.
            out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
