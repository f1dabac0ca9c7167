/*
 * Drives the company indicator list end to end. indicators() walks from home through the indicator
 * chooser to the list, then waits until the first row has its second field, because main and
 * second figures arrive separately. The tests click the column headers, the field popup and the
 * month and area filters, then read rows back as maps through row(). monthRow turns a year and
 * month into a row of the month popup, counted back from the current month. StubServers.stop runs
 * after every test.
 */
package com.dornemex.fdc.bi.project.ui;

import static org.junit.Assert.assertEquals;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.popup;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.popupList;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.text;

import android.app.Activity;
import android.widget.ListView;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import java.util.Calendar;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Company indicators by month and area, with a second field, both columns sortable. */
@RunWith(AppTestRunner.class)
public class CompanyIndicatorTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** The latest figures, sorted by the main field; then another second field, a month, an area and its sort. */
    @Test
    public void monthAreaSecondFieldAndSort() throws Exception {
        Activity list = indicators();
        ListView rows = list.findViewById(R.id.company_indicator_list_dataList);
        // The first field is named for the current quarter: Calendar.MONTH runs 0 to 11, so
        // dividing by 3 and adding one maps May, month 4, to Q2.
        assertEquals("Q" + ((Calendar.getInstance().get(Calendar.MONTH) / 3) + 1) + "版计划累计完成率", text(list, R.id.companylist_item_compfilter));
        // The arrow marks the sorted column and its direction; on opening, the main field is
        // sorted descending, with 上海公司 first and 重庆公司 last.
        assertEquals("本年累计签约金额↓", text(list, R.id.companylist_item_mainfield));
        assertEquals(6, rows.getCount());
        assertEquals("上海公司 20.8 31.20%", row(rows, 0));
        assertEquals("重庆公司 5.4 22.10%", row(rows, 5));

        // Clicking the sorted header again flips it to ascending, and the rows reorder at once.
        list.findViewById(R.id.companylist_item_mainfield).performClick();
        assertEquals("本年累计签约金额↑", text(list, R.id.companylist_item_mainfield));
        assertEquals("重庆公司 5.4 22.10%", row(rows, 0));

        list.findViewById(R.id.companylist_item_filters).performClick();
        // Row 2 of the field popup is 本月末在途销售比; the header changes at once, but the rows are
        // polled because the new figures load afterwards.
        Launcher.clickRow(popupList(R.id.popwin_projectlist_listView), 2);
        assertEquals("本月末在途销售比", text(list, R.id.companylist_item_compfilter));
        Launcher.waitFor(() -> row(rows, 0).equals("上海公司 20.8 1.9"));

        list.findViewById(R.id.companylist_select).performClick();
        list.findViewById(R.id.companylistfilter_month).performClick();
        // December 2014 is picked by its row in the month list; the chosen second field survives
        // the month change.
        Launcher.clickRow(popupList(R.id.popwin_confrimprolist_listView), monthRow(2014, 12));
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimprolist_confirm));
        assertEquals("本月末在途销售比", text(list, R.id.companylist_item_compfilter));
        Launcher.waitFor(() -> rows.getCount() == 6 && row(rows, 5).equals("重庆公司 38.5 3.3"));
        assertEquals("上海公司 121.4 2.0", row(rows, 0));

        list.findViewById(R.id.companylist_select).performClick();
        list.findViewById(R.id.company_indicator_listfilter_area).performClick();
        // Confirming an area narrows the list to that area's companies, two here, while the
        // filters chosen earlier stay.
        Launcher.clickRow(popupList(R.id.popwin_confrimproexplist_listView), 2); // 上海区域
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimproexplist_confirm));
        Launcher.waitFor(() -> rows.getCount() == 2 && row(rows, 1).equals("苏州公司 55.7 2.6"));

        // Sorting by the second header makes it descending and removes the arrow from the main
        // header.
        list.findViewById(R.id.companylist_item_compfilter).performClick();
        assertEquals("本月末在途销售比↓", text(list, R.id.companylist_item_compfilter));
        assertEquals("苏州公司 55.7 2.6", row(rows, 0));
        assertEquals("本年累计签约金额", text(list, R.id.companylist_item_mainfield));
    }

    /** The first field is named for the quarter of the month, and its percentages sort as numbers. */
    @Test
    public void firstFieldFollowsTheQuarter() throws Exception {
        Activity list = indicators();
        ListView rows = list.findViewById(R.id.company_indicator_list_dataList);
        list.findViewById(R.id.companylist_select).performClick();
        list.findViewById(R.id.companylistfilter_month).performClick();
        Launcher.clickRow(popupList(R.id.popwin_confrimprolist_listView), monthRow(2015, 2));
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimprolist_confirm));
        // February 2015 lies in the first quarter, so the header becomes Q1 whatever the current
        // month is.
        assertEquals("Q1版计划累计完成率", text(list, R.id.companylist_item_compfilter));
        Launcher.waitFor(() -> rows.getCount() == 6 && row(rows, 0).equals("上海公司 20.8 31.20%"));

        // The percentages sort as numbers: 33.10% ranks above 31.20%, and 22.10% ends last.
        list.findViewById(R.id.companylist_item_compfilter).performClick();
        assertEquals("天津公司 6.2 33.10%", row(rows, 0));
        assertEquals("重庆公司 5.4 22.10%", row(rows, 5));
        // A second click on the same header flips it to ascending.
        list.findViewById(R.id.companylist_item_compfilter).performClick();
        assertEquals("Q1版计划累计完成率↑", text(list, R.id.companylist_item_compfilter));
        assertEquals("重庆公司 5.4 22.10%", row(rows, 0));
    }

    /** The second header sorts before the second figures are in: the rows stay, then fill in. */
    @Test
    public void secondFieldSortedBeforeItsFigures() throws Exception {
        Activity home = Launcher.home();
        Launcher.waitFor(() -> BaseContext.ORG_DATA_FLAG == BaseContext.ORG_DATA_OK);
        home.findViewById(R.id.main_but_indicator).performClick();
        Activity select = Launcher.next(home);
        PausedExecutorService requests = new PausedExecutorService();
        // From here on, AsyncTask requests wait on a paused executor, so the list opens with no
        // data until the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        select.findViewById(R.id.procom_btn_com_indicator).performClick();
        Activity list = Launcher.next(select);
        ListView rows = list.findViewById(R.id.company_indicator_list_dataList);
        // runAll returns how many tasks it ran and is never negative, so each poll runs the queued
        // requests and the wait ends only once six rows are in.
        Launcher.waitFor(() -> rows.getCount() == 6 || requests.runAll() < 0); // the main figures only
        list.findViewById(R.id.companylist_item_compfilter).performClick();
        // Sorting by the second field before its figures exist keeps the rows in place and shows
        // null where the field is missing.
        assertEquals("上海公司 20.8 null", row(rows, 0));
        // Here the condition runAll() >= 0 always holds, so each poll runs pending requests until
        // the second figures fill in and the last row shows 22.10%.
        Launcher.waitFor(() -> requests.runAll() >= 0 && row(rows, 5).equals("重庆公司 5.4 22.10%"));
    }

    private static Activity indicators() throws Exception {
        Activity home = Launcher.home();
        home.findViewById(R.id.main_but_indicator).performClick();
        Activity select = Launcher.next(home);
        select.findViewById(R.id.procom_btn_com_indicator).performClick();
        Activity list = Launcher.next(select);
        ListView rows = list.findViewById(R.id.company_indicator_list_dataList);
        // The rows are maps, and the wait also requires secondaryField on row 0, because the
        // second figures come after the main ones.
        Launcher.waitFor(() -> rows.getCount() > 0 && ((Map<?, ?>) rows.getAdapter().getItem(0)).get("secondaryField") != null);
        return list;
    }

    /** The row of a month in the month list, which runs from this month back to 201301. */
    private static int monthRow(int year, int month) {
        Calendar now = Calendar.getInstance();
        // Row 0 is the current month and each earlier month adds one: if it is March of year Y,
        // December of Y-2 gives 24 + 2 + 1 - 12 = 15.
        return (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
    }

    /** A row as the list holds it: company, main figure and second field. */
    private static String row(ListView rows, int position) {
        Map<?, ?> row = (Map<?, ?>) rows.getAdapter().getItem(position);
        // A missing key prints as null, which is what the second-field test expects before the
        // figures arrive.
        return row.get("company") + " " + row.get("mainField") + " " + row.get("secondaryField");
    }
}
