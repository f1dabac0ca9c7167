/*
 * Tests the customer picker opened from the login screen: a picked row goes back to the login
 * screen, and an empty keyword or an unmatched one shows its toast. The search activity is reached
 * through Launcher.next, and its result is handed to the login by calling onActivityResult
 * directly.
 */
package com.dornemex.emp.shell.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.emp.shell.R;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.stubs.StubServers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Customer search from the login screen. */
@RunWith(AppTestRunner.class)
public class ShellCustomerSearchTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void aPickedCustomerIsSetOnTheLoginScreen() throws Exception {
        Launcher.servers();
        Activity login = Launcher.launch(null);
        // The click starts the search activity, which Launcher.next then builds from the login's
        // started intent.
        login.findViewById(R.id.gotoSearchBG).performClick();
        Activity search = Launcher.next(login);
        ListView list = (ListView) search.findViewById(R.id.customerSearchList);
        // The list fills from the servers in the background; the first search answers with three
        // customers.
        Launcher.waitFor(() -> list.getAdapter().getCount() == 3);
        // Robolectric lays out no rows by itself; populateItems creates the child views so that
        // getChildAt works.
        Shadows.shadowOf(list).populateItems();
        // Row 1 is the second customer, whose number 10002 is checked as the tag below.
        assertEquals("示例置业", ((TextView) list.getChildAt(1).findViewById(R.id.customerSearchItemName)).getText().toString());
        Shadows.shadowOf(list).performItemClick(1);
        // Picking a row finishes the search with its result.
        assertEquals(true, search.isFinishing());
        ((ShellLoginActivity) login).onActivityResult(ShellLoginActivity.CUSTOMER_SEARCH_ACTIVITY,
                Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        // Once the result reaches the login, the name is shown as the text and the customer number
        // as the view's tag.
        TextView customer = (TextView) login.findViewById(R.id.gotoSearchCustomerTV);
        assertEquals("示例置业", customer.getText().toString());
        assertEquals("10002", customer.getTag());
    }

    @Test
    public void anEmptyKeywordAndNoMatchAnswerWithTheirMessages() throws Exception {
        Launcher.servers();
        Activity login = Launcher.launch(null);
        login.findViewById(R.id.gotoSearchBG).performClick();
        Activity search = Launcher.next(login);
        ListView list = (ListView) search.findViewById(R.id.customerSearchList);
        Launcher.waitFor(() -> list.getAdapter().getCount() > 0);
        ((EditText) search.findViewById(R.id.inputKeyWords)).setText(" ");
        search.findViewById(R.id.customerSearchBtn).performClick();
        // The refusal is a toast shown at once, with no server call waited for.
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.inputKeyWords)).setText("不存在的公司");
        search.findViewById(R.id.customerSearchBtn).performClick();
        // The unmatched search empties the list and then shows its own toast.
        Launcher.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("没有找到匹配的客户", ShadowToast.getTextOfLatestToast());
    }
}
