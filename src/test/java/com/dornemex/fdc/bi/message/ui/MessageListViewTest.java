/*
 * Robolectric tests of MessageListView: paging by ten through a footer tap, pull-to-refresh,
 * filtering by type through a popup, and returning to the login when the session expires. The
 * helpers reach inside the pull-down widget for the plain row adapter and drive its gestures with
 * synthetic touch events. Both load-more and refresh show a spinner at once and load later on the
 * main looper. So the helpers check the spinner and then move the paused looper's clock forward
 * before the test waits for the new rows.
 */
package com.dornemex.fdc.bi.message.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.emp.shell.ui.ShellLoginActivity;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import com.elvonia.common.ui.pulldownlistview.PullDownListView;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The message list, opened from the home screen's "more". */
@RunWith(AppTestRunner.class)
public class MessageListViewTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    static MessageListView messages() throws Exception {
        Activity home = Launcher.home();
        home.findViewById(R.id.three_kong).performClick();
        // three_kong is the home control that opens this list.
        MessageListView list = (MessageListView) Launcher.next(home);
        Launcher.waitFor(() -> rows(list).getCount() > 0);
        return list;
    }

    static ListAdapter rows(MessageListView list) {
        // The pull-down widget's inner ListView wraps its rows in a HeaderViewListAdapter.
        // Unwrapping it gives the message count without the header and footer rows.
        return ((HeaderViewListAdapter) ((PullDownListView) list.findViewById(R.id.pull_down_view)).mListView.getAdapter()).getWrappedAdapter();
    }

    static TextView title(MessageListView list, int position) {
        // A null parent is enough here, because only the title's text and color are read.
        return (TextView) rows(list).getView(position, null, null).findViewById(R.id.msg_list_item_title);
    }

    static String footer(MessageListView list) {
        return ((TextView) list.findViewById(R.id.ref)).getText().toString();
    }

    static boolean spinning(MessageListView list) {
        // Either the footer bar, shown for load-more, or the header bar, shown for a pull refresh,
        // counts as loading.
        return list.findViewById(R.id.refbar).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.head_progressBar).getVisibility() == View.VISIBLE;
    }

    /** Taps the footer, as the user asks for the next page; the list loads it 1.5 s later. */
    static void loadMore(MessageListView list) {
        ((View) list.findViewById(R.id.ref).getParent()).performClick();
        // The spinner must show right after the gesture, before any delayed work runs.
        assertTrue(spinning(list));
        // idleFor moves the main looper's clock forward by 1500 ms so the delayed load runs.
        // Without it the rows would never change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static void pullDown(MessageListView list) {
        View pull = list.findViewById(R.id.pull_down_view);
        // All three events share the down time t. The move drags from y 10 to y 400, a 390-pixel
        // pull, which the spinner check confirms starts a refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(spinning(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    static void pickType(MessageListView list, int position) throws Exception {
        list.findViewById(R.id.msglist_title).performClick();
        // The popup is created and shown by the title click. Its listView is then clicked at the
        // position of the wanted type.
        Launcher.waitFor(() -> list.pop != null && list.pop.isShowing());
        list.listView.performItemClick(null, position, position);
    }

    @Test
    public void theListShowsPagesOfTenAndFiltersByType() throws Exception {
        MessageListView list = messages();
        assertEquals(10, rows(list).getCount());
        TextView first = title(list, 0);
        assertEquals("上海翡翠公园3月销售快报", first.getText().toString());
        assertEquals(0xFF000000, first.getCurrentTextColor());
        assertEquals(0xFF888888, title(list, 1).getCurrentTextColor());
        assertEquals("查看更多", footer(list));

        loadMore(list);
        // There are 14 messages in all, so the second page brings only 4. A page shorter than ten
        // makes the footer say there is nothing more.
        Launcher.waitFor(() -> rows(list).getCount() == 14);
        assertEquals("天津假日润园交付", title(list, 13).getText().toString());
        assertEquals("没有更多消息了", footer(list));

        pickType(list, 1);
        // The type at popup position 1 has 5 messages, and the header title changes to that type's
        // name with an arrow.
        Launcher.waitFor(() -> rows(list).getCount() == 5);
        assertEquals("销售快报 ▼", ((TextView) list.findViewById(R.id.msglist_title)).getText().toString());
        for (int i = 0; i < 5; i++) {
            assertTrue(title(list, i).getText().toString().endsWith("销售快报"));
        }
    }

    @Test
    public void aRefreshStartsAgainFromTheFirstPageOfTheCurrentType() throws Exception {
        MessageListView list = messages();
        loadMore(list);
        Launcher.waitFor(() -> rows(list).getCount() == 14);
        pullDown(list);
        // A refresh replaces the rows instead of appending them, so the count falls from 14 back
        // to one page of 10.
        Launcher.waitFor(() -> rows(list).getCount() == 10 && !spinning(list));
        assertEquals("查看更多", footer(list));

        // one type-5 message: a short page, so nothing more to load; the popup marks the type
        pickType(list, 4);
        Launcher.waitFor(() -> rows(list).getCount() == 1);
        assertEquals("一季度销售专题报告", title(list, 0).getText().toString());
        assertEquals("没有更多消息了", footer(list));
        ListAdapter types = list.listView.getAdapter();
        // The popup's check image is VISIBLE only on the picked row, 4, and INVISIBLE on the
        // others.
        assertEquals(View.VISIBLE, types.getView(4, null, null).findViewById(R.id.infotype_list_image).getVisibility());
        assertEquals(View.INVISIBLE, types.getView(0, null, null).findViewById(R.id.infotype_list_image).getVisibility());
        pullDown(list);
        Launcher.waitFor(() -> !spinning(list));
        // A refresh keeps the current type, so the one-row result stays at one row.
        assertEquals(1, rows(list).getCount());
    }

    @Test
    public void aTimedOutSessionOnTheListReturnsToTheLogin() throws Exception {
        MessageListView list = messages();
        // Expiring the stub server's sessions makes the next page request fail with a timeout.
        Launcher.lastServers().expireSessions();
        loadMore(list);
        // The dialog's text is collected from its whole view tree, so the wait passes only once
        // the timeout message is on screen.
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString().contains("会话已超时"));
        // Confirming the dialog starts the login, which is read from the list's own shadow.
        ShadowDialog.getLatestDialog().findViewById(com.dornemex.emp.shell.R.id.idDialogConfirmBtnOK).performClick();
        assertEquals(ShellLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
