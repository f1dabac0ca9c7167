/*
 * Walks the project-indicator screen. targetView reaches it from home through the indicator
 * selection screen, and orgTree opens the org popup, whose expandable tree picks the organisation.
 * Figures are read from text views once the title has changed to the chosen org. Tree positions
 * are flat row positions, so expanding a group shifts every row below it. row() reads a ranking
 * entry from the adapter's map under the keys title, description and range.
 */
package com.dornemex.fdc.bi.target.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.popup;
import static com.dornemex.fdc.bi.vanke_bi.Launcher.text;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Indicators, the project targets of an org chosen in the org popup, a target's ranking. */
@RunWith(AppTestRunner.class)
public class TargetViewTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** Home, 指标, 项目指标: the group's figures, then a company's, then its ranking by 开工周期. */
    @Test
    public void companyFromOrgPopupOpensItsRanking() throws Exception {
        Activity target = targetView();
        assertEquals("示例机构", text(target, R.id.targetview_title));
        assertEquals("合计99.4亿元", text(target, R.id.textView_certifstorage));

        ExpandableListView tree = orgTree(target);
        assertEquals(4, tree.getCount()); // 全部项目 and the three areas; 其他项目 is left out
        Launcher.clickRow(tree, 1); // 北京区域 opens: 全部项目, 北京公司, 天津公司
        Launcher.clickRow(tree, 3);
        // The title changes when the company's figures arrive, so the wait keys on it before any
        // figure is read.
        Launcher.waitFor(() -> "北京公司".equals(text(target, R.id.targetview_title)));
        assertFalse(popup().isShowing());
        assertEquals("平均6.33个月", text(target, R.id.textView_workPeriod));
        assertEquals("合计28.3亿元", text(target, R.id.textView_certifstorage));
        assertEquals("2.88亿元", text(target, R.id.textView_monthsaleamt));
        assertEquals("25.1%", text(target, R.id.textView_grossbenefit));
        assertEquals("平均13%", text(target, R.id.textView_dynamicirr));

        // The 开工周期 button opens the ranking and passes the chosen org's id along.
        target.findViewById(R.id.btn_workperiod).performClick();
        Activity ranking = Launcher.next(target);
        assertEquals("C101", ranking.getIntent().getStringExtra("orgId"));
        ListView rows = ranking.findViewById(R.id.project_list_dataList);
        // The adapter is set only once the ranking has arrived.
        Launcher.waitFor(() -> rows.getAdapter() != null);
        // The rows run from the longest period to the shortest: 7.5, 6.5, then 5.0.
        assertEquals("北京长阳半岛 7.5 21.7%", row(rows, 0));
        assertEquals("北京金域东郡 6.5 28.5%", row(rows, 1));
        assertEquals("北京西山庭院 5.0 25.1%", row(rows, 2));
    }

    /** An area's 全部项目 child queries the area; the group-wide 全部项目 the whole group. */
    @Test
    public void orgChoiceByAreasAndCompanies() throws Exception {
        Activity target = targetView();
        ExpandableListView tree = orgTree(target);
        Launcher.clickRow(tree, 2); // 上海区域
        Launcher.clickRow(tree, 3); // its 全部项目
        Launcher.waitFor(() -> "上海区域".equals(text(target, R.id.targetview_title)));
        assertEquals("合计41.4亿元", text(target, R.id.textView_certifstorage));
        assertEquals("平均6.3个月", text(target, R.id.textView_workPeriod));

        tree = orgTree(target);
        assertTrue(tree.isGroupExpanded(2)); // reopened as it was left
        // Row 0 is the group-wide 全部项目, which brings back the whole group's totals.
        Launcher.clickRow(tree, 0);
        Launcher.waitFor(() -> "示例机构".equals(text(target, R.id.targetview_title)));
        assertEquals("合计99.4亿元", text(target, R.id.textView_certifstorage));
    }

    /** The description popup shows the server's text and closes on a tap of its close button. */
    @Test
    public void descriptionPopupClosesOnTap() throws Exception {
        Activity target = targetView();
        // The description link reacts to a touch, not to a click.
        Launcher.tap(target.findViewById(R.id.targetview_kjdes));
        Launcher.waitFor(() -> popup() != null && popup().isShowing());
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.txt_des)).getText().toString().startsWith("开工周期："));
        Launcher.tap(popup().getContentView().findViewById(R.id.targetview_close));
        assertFalse(popup().isShowing());
    }

    /** Home, 指标, 项目指标: the target screen with its figures shown. */
    public static Activity targetView() throws Exception {
        Activity home = Launcher.home();
        home.findViewById(R.id.main_but_indicator).performClick();
        Activity select = Launcher.next(home);
        select.findViewById(R.id.procom_btn_pro_indicator).performClick();
        Activity target = Launcher.next(select);
        // An empty title means the figures have not loaded yet.
        Launcher.waitFor(() -> text(target, R.id.targetview_title).length() > 0);
        return target;
    }

    private static ExpandableListView orgTree(Activity target) throws Exception {
        // Tapping the area label opens the org popup. The tree is read from whichever popup was
        // shown last.
        Launcher.tap(target.findViewById(R.id.targetview_area));
        Launcher.waitFor(() -> popup() != null && popup().isShowing());
        return popup().getContentView().findViewById(R.id.dialog_tarview_expListView);
    }

    /** A ranking row as the list holds it: project, main figure and second field. */
    public static String row(ListView rows, int position) {
        // Each item is a map from column key to value, and the keys are the ones the list binds.
        java.util.Map<?, ?> row = (java.util.Map<?, ?>) rows.getAdapter().getItem(position);
        return row.get("title") + " " + row.get("description") + " " + row.get("range");
    }
}
