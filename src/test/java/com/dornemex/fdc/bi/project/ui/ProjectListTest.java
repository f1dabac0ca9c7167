/*
 * Drives the project ranking list reached from the target view. ranking() clicks a target button
 * there and waits for the list adapter. The tests then sort by the target column, pick a second
 * field from a popup and apply the price, half-year and area filters, checking rows with
 * TargetViewTest.row. The area filter is an expandable tree whose rows are counted flat, so
 * opening an area shifts the rows after it. One test holds requests on a paused executor so the
 * headers can be pressed before any list arrives.
 */
package com.dornemex.fdc.bi.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.popup;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.popupList;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.dornemex.fdc.bi.target.ui.TargetViewTest;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The projects of the group ranked by a target, with a second field and filters. */
@RunWith(AppTestRunner.class)
public class ProjectListTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** 当年毛利率 from the targets: sort, second field, price scope, half-year and area, a row opens its project. */
    @Test
    public void sortSecondFieldAndFilters() throws Exception {
        Activity list = ranking(R.id.btn_grossbenefit);
        ListView rows = list.findViewById(R.id.project_list_dataList);
        // Opened from 当年毛利率, the list sorts by it descending, with 开盘周期 as the default second
        // field.
        assertEquals("当年毛利率↓", text(list, R.id.projectlist_item_content1));
        assertEquals("开盘周期", text(list, R.id.projectlist_item_compfilter));
        assertEquals(15, rows.getCount());
        assertEquals("上海翡翠公园 32.4% 7.0", TargetViewTest.row(rows, 0));
        assertEquals("北京金域东郡 28.5% 9.0", TargetViewTest.row(rows, 2));

        list.findViewById(R.id.projectlist_item_content1).performClick();
        // The test waits for the new first row instead of reading it at once.
        Launcher.waitFor(() -> TargetViewTest.row(rows, 0).startsWith("重庆城市花园"));
        assertEquals("当年毛利率↑", text(list, R.id.projectlist_item_content1));

        list.findViewById(R.id.projectlist_item_filters).performClick();
        // Row 6 of the field popup is 动态IRR, whose values show with a percent sign.
        Launcher.clickRow(popupList(R.id.popwin_projectlist_listView), 6);
        assertEquals("动态IRR", text(list, R.id.projectlist_item_compfilter));
        Launcher.waitFor(() -> TargetViewTest.row(rows, 0).equals("重庆城市花园 15.2% 8.6%"));

        list.findViewById(R.id.projectlist_select).performClick();
        list.findViewById(R.id.projectlistfilter_scope).performClick();
        Launcher.clickRow(popupList(R.id.popwin_confrimprolist_listView), 3); // 40万以上
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimprolist_confirm));
        // The adapter can be null while a filtered list loads, so it is checked before the count.
        Launcher.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
        assertEquals("上海翡翠公园 32.4% 17.6%", TargetViewTest.row(rows, 0));

        list.findViewById(R.id.projectlist_select).performClick();
        list.findViewById(R.id.projectlistfilter_time).performClick();
        // The half-year list counts back two rows per year from the current year, so 2014下半年 is
        // row 1 in 2014 and row 3 a year later.
        Launcher.clickRow(popupList(R.id.popwin_confrimprolist_listView), 1 + 2 * (Calendar.getInstance().get(Calendar.YEAR) - 2014)); // 2014下半年
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimprolist_confirm));
        Launcher.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 2);
        // The filters stack: the price scope still holds, so only two of its three projects
        // remain.
        assertEquals("北京金域东郡 28.5% 15.2%", TargetViewTest.row(rows, 1));

        list.findViewById(R.id.projectlist_select).performClick();
        list.findViewById(R.id.projectlistfilter_area).performClick();
        ExpandableListView tree = popupList(R.id.popwin_confrimproexplist_listView);
        Launcher.clickRow(tree, 2); // 上海区域 opens: 全部项目, 上海公司, 苏州公司
        // Opening the area at row 2 makes its children flat rows 3 to 5, so row 4 is 上海公司.
        Launcher.clickRow(tree, 4);
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimproexplist_confirm));
        Launcher.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 1);
        assertEquals("上海翡翠公园 32.4% 17.6%", TargetViewTest.row(rows, 0));

        Launcher.clickRow(rows, 0);
        // A row click starts the project detail, with the project's id and its company's org id in
        // the intent.
        Intent project = shadowOf(list).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.BaseViewActivity", project.getComponent().getClassName());
        assertEquals("P20101", project.getStringExtra("projectId"));
        assertEquals("C201", project.getStringExtra("orgId"));
    }

    /** The group-wide 全部项目 toggles its tick and leaves the open areas open. */
    @Test
    public void wholeGroupKeepsAreasOpen() throws Exception {
        Activity list = ranking(R.id.btn_workperiod);
        list.findViewById(R.id.projectlist_select).performClick();
        list.findViewById(R.id.projectlistfilter_area).performClick();
        ExpandableListView tree = popupList(R.id.popwin_confrimproexplist_listView);
        Launcher.clickRow(tree, 1); // 北京区域
        Launcher.clickRow(tree, 3); // 北京公司
        Launcher.clickRow(tree, 0); // 全部项目: ticked again, the company's tick cleared
        assertTrue(tree.isGroupExpanded(1));
        Launcher.tap(popup().getContentView().findViewById(R.id.popwin_confrimproexplist_confirm));
        ListView rows = list.findViewById(R.id.project_list_dataList);
        // With the whole group ticked, all 15 projects come back.
        Launcher.waitFor(() -> rows.getAdapter() != null && rows.getCount() == 15);
    }

    /** The sort header and the second-field button before the lists are in do nothing; the lists then come as usual. */
    @Test
    public void headersBeforeTheListsCome() throws Exception {
        Activity target = TargetViewTest.targetView();
        PausedExecutorService requests = new PausedExecutorService();
        // AsyncTasks queue on the paused executor, so the list opens empty and both header clicks
        // land before any data arrives.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        target.findViewById(R.id.btn_grossbenefit).performClick();
        Activity list = Launcher.next(target);
        list.findViewById(R.id.projectlist_item_content1).performClick();
        list.findViewById(R.id.projectlist_item_filters).performClick();
        ListView rows = list.findViewById(R.id.project_list_dataList);
        // runAll never returns a negative count, so each poll runs the queued requests until the
        // adapter is set; the early clicks leave the default descending sort.
        Launcher.waitFor(() -> requests.runAll() >= 0 && rows.getAdapter() != null);
        assertEquals("当年毛利率↓", text(list, R.id.projectlist_item_content1));
        assertEquals("上海翡翠公园 32.4% 7.0", TargetViewTest.row(rows, 0));
    }

    private static Activity ranking(int targetButton) throws Exception {
        Activity target = TargetViewTest.targetView();
        target.findViewById(targetButton).performClick();
        Activity list = Launcher.next(target);
        ListView rows = list.findViewById(R.id.project_list_dataList);
        // The adapter is set only when the ranking data has arrived, so its presence shows the
        // list is ready.
        Launcher.waitFor(() -> rows.getAdapter() != null);
        return list;
    }
}
