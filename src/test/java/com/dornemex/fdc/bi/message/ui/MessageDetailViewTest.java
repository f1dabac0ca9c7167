/*
 * Robolectric tests of MessageDetailView, reached three ways: from a home notice, from a message
 * list row, or from a tapped push notification that passes through the login screen. The tests
 * read the stub server's live data through Launcher.lastServers() to confirm that opening a
 * message sets its readFlag to 1. They also edit that data, for example by clearing a bizDate, to
 * steer what the next screen gets. Launcher.next gives the activity that the previous screen
 * started, so one click leads to the next screen. MessageDetailView.readedMsgId is static and
 * outlives the activities, so the last test clears it before checking colors that come only from
 * the server.
 */
package com.dornemex.fdc.bi.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.dornemex.emp.shell.ui.ShellLoginActivity;
import com.dornemex.fdc.bi.main.ui.MianView;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The message detail, from a home notice, a list row or a tapped push notification. */
@RunWith(AppTestRunner.class)
public class MessageDetailViewTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    static Activity open(Activity home, int notice) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.main_list);
        Launcher.waitFor(() -> list.getAdapter() != null);
        // The row index is passed as both position and id, and home reacts to it by starting the
        // detail screen.
        list.performItemClick(null, notice, notice);
        return Launcher.next(home);
    }

    static String text(Activity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    static JSONObject message(String infoId) throws Exception {
        // This reads the server's current message array each time, so it sees read flags and edits
        // made since the test began.
        JSONArray messages = Launcher.lastServers().data.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getString("infoId").equals(infoId)) {
                return messages.getJSONObject(i);
            }
        }
        // An unknown id fails with the id as the message, instead of returning null and failing
        // later with less to go on.
        throw new AssertionError(infoId);
    }

    static int readFlag(String infoId) throws Exception {
        return message(infoId).getInt("readFlag");
    }

    @Test
    public void aNoticeShowsItsTextIsMarkedReadAndOpensItsProject() throws Exception {
        Activity home = Launcher.home();
        Activity detail = open(home, 0);
        // The content loads after the screen opens, so the test waits for non-empty text before
        // asserting.
        Launcher.waitFor(() -> text(detail, R.id.msglist_content).length() > 0);
        assertEquals("上海翡翠公园3月销售快报", text(detail, R.id.msgdetail_msgtitle));
        assertEquals("上海翡翠公园3月签约面积1.6万平方米，签约金额2.1亿元，完成月度目标105%。", text(detail, R.id.msglist_content));
        // Marking the message read is a separate server call that can finish after the text shows,
        // so it gets its own wait.
        Launcher.waitFor(() -> readFlag("M014") == 1);

        detail.findViewById(R.id.txtProjectDetail).performClick();
        Intent project = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.BaseViewActivity", project.getComponent().getClassName());
        assertEquals("P20101", project.getStringExtra("projectId"));

        View back = detail.findViewById(R.id.msgdetail_back);
        // The back view is driven with a raw touch-down and touch-up at the same point, and the
        // screen finishes on that pair.
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aType5MessageShowsItsWebPageAndNoProject() throws Exception {
        Activity detail = open(Launcher.home(), 2);
        WebView web = (WebView) detail.findViewById(R.id.msgdetail_webview);
        // The page loads asynchronously, so the test waits for any URL before matching it.
        Launcher.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The pattern accepts any accessToken of 36 hex digits and dashes, so the test does not
        // depend on the token's value.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://127.0.0.1:18765/emp/report/M012.html\\?accessToken=[-0-9a-f]{36}"));
        assertEquals(View.VISIBLE, web.getVisibility());
        // A type-5 message hides the text area with GONE. The project controls are INVISIBLE
        // instead, so they keep their space in the layout.
        assertEquals(View.GONE, detail.findViewById(R.id.msgdetail_center).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.msgdetail_pro).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtProjectDetail).getVisibility());
    }

    @Test
    public void aTappedNotificationLogsInAndOpensItsMessageByTitle() throws Exception {
        Launcher.home();
        // Sends the push library's notification-click broadcast, limited to this app's package and
        // carrying only a title. The receiver then starts an activity with that title as msgTitle.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TITLE, "苏州玲珑湾销售快报"));
        // peekNextStartedActivity looks without consuming, so the getNextStartedActivity call
        // below still gets the same intent.
        Launcher.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("苏州玲珑湾销售快报", tapped.getStringExtra("msgTitle"));

        // the saved login logs in by itself and hands the title to home, which opens the message
        Activity login = Robolectric.buildActivity(ShellLoginActivity.class, tapped).setup().get();
        // The login starts home, and home in turn starts the detail for the title, so two next
        // calls reach the detail screen.
        Activity home = Launcher.next(login);
        assertTrue(home instanceof MianView);
        Activity detail = Launcher.next(home);
        Launcher.waitFor(() -> text(detail, R.id.msglist_content).length() > 0);
        assertEquals("苏州玲珑湾销售快报", text(detail, R.id.msgdetail_msgtitle));
        // On this path nation arrives as the int 1, unlike the string "1" that the home-notice
        // path passes.
        assertEquals("P20201", detail.getIntent().getStringExtra("projectId"));
        assertEquals(1, detail.getIntent().getIntExtra("nation", 0));
        Launcher.waitFor(() -> readFlag("M007") == 1);

        // a company indicator message opens its month's indicators
        Activity indicators = Robolectric.buildActivity(MessageDetailView.class,
                new Intent().putExtra("msgTitle", "2月公司指标发布")).setup().get();
        // This screen starts the indicators and then finishes itself, so once it is finishing the
        // indicators intent is already recorded.
        Launcher.waitFor(() -> indicators.isFinishing());
        Intent month = shadowOf(indicators).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity", month.getComponent().getClassName());
        assertEquals("201503", month.getStringExtra("month"));
        // one without a business date opens them with no month given
        message("M011").put("bizDate", "");
        Activity noDate = Robolectric.buildActivity(MessageDetailView.class,
                new Intent().putExtra("msgTitle", "2月公司指标发布")).setup().get();
        Launcher.waitFor(() -> noDate.isFinishing());
        assertEquals("", shadowOf(noDate).getNextStartedActivity().getStringExtra("month"));

        // a title the server does not know sends the user back to the login with it
        Activity unknown = Robolectric.buildActivity(MessageDetailView.class,
                new Intent().putExtra("msgTitle", "没有这条消息")).setup().get();
        Launcher.waitFor(() -> unknown.isFinishing());
        Intent kicked = shadowOf(unknown).getNextStartedActivity();
        assertEquals("com.dornemex.emp.shell.ui.ShellLoginActivity", kicked.getComponent().getClassName());
        // The kick-back intent carries kick_off true and keeps the unknown title as msgTitle.
        assertTrue(kicked.getBooleanExtra("kick_off", false));
        assertEquals("没有这条消息", kicked.getStringExtra("msgTitle"));
    }

    @Test
    public void aReadMessageStaysReadOnTheServerForHomeAndList() throws Exception {
        Activity home = Launcher.home();
        open(home, 0);
        Launcher.waitFor(() -> readFlag("M014") == 1);
        // Opening row 5 (M009) after M014 makes M009 the last message opened, so M014's color
        // below depends only on the server's flag.
        open(home, 5);
        Launcher.waitFor(() -> readFlag("M009") == 1);

        // M014 is no longer the last one opened: grey from the server's flag
        home.findViewById(R.id.three_kong).performClick();
        MessageListView list = (MessageListView) Launcher.next(home);
        Launcher.waitFor(() -> MessageListViewTest.rows(list).getCount() == 10);
        // In the list, 0xFF888888 (grey) is the read color and 0xFF000000 (black) is unread. Row 0
        // is M014, now read, and row 4 is still unread.
        assertEquals(0xFF888888, MessageListViewTest.title(list, 0).getCurrentTextColor());
        assertEquals(0xFF000000, MessageListViewTest.title(list, 4).getCurrentTextColor());

        // readedMsgId would otherwise mark the last opened message read locally. Clearing it
        // leaves the new home with only the server's flags, and 0xFF946448 is home's read color.
        MessageDetailView.readedMsgId = null;
        Activity again = Robolectric.buildActivity(MianView.class).setup().get();
        ListView notices = (ListView) again.findViewById(R.id.main_list);
        Launcher.waitFor(() -> notices.getAdapter() != null);
        TextView first = (TextView) notices.getAdapter().getView(0, null, notices).findViewById(R.id.main_list_item_text);
        assertEquals(0xFF946448, first.getCurrentTextColor());
    }
}
