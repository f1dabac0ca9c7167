/*
 * Drives the project detail screen as a user would. open() sends the intent Search uses, list()
 * waits for a tab's adapter, and row, child and click reach a tab's groups and children through
 * that adapter. Before each test, home starts and the test waits until organisation data is
 * flagged ready; servers stop after each test. The tests cover the four tabs and their details,
 * the currency toggle, project history, plan image fit, drag and pinch, both map screens and
 * projects with missing data. texts is package-visible and is also used by BaseExpListAdapterTest.
 */
package com.dornemex.fdc.bi.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Project detail, history, plan image and location maps: opened from home as Search opens a project. */
@RunWith(AppTestRunner.class)
public class ProjectDetailTest {
    /**
     * This is the activity every project is opened from, and pointCached polls its coordinate
     * cache.
     */
    private Activity home;

    @Before
    public void home() throws Exception {
        home = Launcher.home();
        Launcher.waitFor(() -> BaseContext.ORG_DATA_FLAG == BaseContext.ORG_DATA_OK);
    }

    @After
    public void stopServers() {
        StubServers.stop();
    }

    @Test
    public void detailTabsWithTheirDetailsAndCurrency() throws Exception {
        // nation 1 is a domestic project; the later projects pass 2, which shows a currency
        // toggle, and 3, which opens a Google map.
        Activity detail = open("P10101", "北京金域东郡", "C101", 1);
        assertEquals("北京金域东郡", ((TextView) detail.findViewById(R.id.baseview_title)).getText().toString());
        ExpandableListView base = list(detail, R.id.baseview_explist);
        // A domestic project shows the second sign but neither the third sign nor the currency
        // toggle.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.baseview_sign_2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.baseview_sign_3).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.baseview_currency).getVisibility());
        assertEquals("地块名称 朝阳区东坝乡单店村A01", row(base, 0));
        assertEquals("合作方 无", row(base, 2));
        assertEquals("项目备注 无", row(base, 7));
        // Clicking group 0 expands it, and its child carries the full plot name.
        click(base, 0);
        assertEquals("朝阳区东坝乡单店村A01地块", texts(child(base, 0, 0)));
        // Opening the project has recorded its id under PRO_DES in the Pro_His preferences.
        assertTrue(detail.getSharedPreferences("Pro_His", Context.MODE_PRIVATE).getString("PRO_DES", "").contains("P10101"));

        detail.findViewById(R.id.baseview_imageButton_operate).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView_operate).getVisibility());
        ExpandableListView operate = list(detail, R.id.operateview_explistup);
        assertEquals("年度回款 8.60亿元", row(operate, 0));
        // The first operate group opens already expanded, and its child is the quarter bar chart.
        assertTrue(operate.isGroupExpanded(0));
        assertTrue(child(operate, 0, 0).findViewById(R.id.annualres_begain_amtbar) instanceof AnualResBarBegainView);
        assertEquals("动态IRR 9.5%", row(operate, 5));
        // a value whose row shows no arrow still ends at the row's right edge
        View annual = operate.getExpandableListAdapter().getGroupView(0, true, null, operate);
        // The row is measured at exactly 320 px wide and laid out, so the value's right edge can
        // be read; it is expected 12 px short of the row's edge.
        annual.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        annual.layout(0, 0, 320, annual.getMeasuredHeight());
        assertEquals(320 - 12, annual.findViewById(R.id.explist_baseview_listtvalue).getRight());

        detail.findViewById(R.id.baseview_imageButton_sale).performClick();
        ExpandableListView sale = list(detail, R.id.saleview_explist);
        assertEquals("本月 签约套数 156", texts(child(sale, 1, 0)));
        assertEquals("签约金额(亿元) 2.35", texts(child(sale, 1, 1)));
        assertEquals("主要竞品 无", row(sale, 2));

        detail.findViewById(R.id.baseview_imageButton_resource).performClick();
        ExpandableListView res = list(detail, R.id.resview_explist);
        assertEquals(2, res.getExpandableListAdapter().getChildrenCount(2));
        DateBarOnPassView bar = (DateBarOnPassView) child(res, 2, 0).findViewById(R.id.onpass_datebar);
        assertEquals("面积", bar.getInfo().getDetailName());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView_res).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.scrollView_base).getVisibility());

        // A nation 2 project reports its figures in 港元 and shows the currency toggle.
        Activity foreign = open("P90001", "香港海景项目", "C900", 2);
        list(foreign, R.id.baseview_explist);
        foreign.findViewById(R.id.baseview_imageButton_operate).performClick();
        ExpandableListView hk = list(foreign, R.id.operateview_explistup);
        assertEquals("年度回款 12.70亿港元", row(hk, 0));
        ExpandableListAdapter before = hk.getExpandableListAdapter();
        View currency = foreign.findViewById(R.id.baseview_currency);
        assertEquals(View.VISIBLE, currency.getVisibility());
        // A down and an up at the same point make a tap on the toggle, which then reloads the
        // figures in 亿元.
        currency.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        currency.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        // The adapters are compared by identity, because the toggle sets a new adapter rather than
        // changing the old one.
        Launcher.waitFor(() -> hk.getExpandableListAdapter() != before);
        assertEquals("年度回款 10.40亿元", row(hk, 0));
    }

    @Test
    public void historyFromTheOperateTab() throws Exception {
        Activity detail = open("P10101", "北京金域东郡", "C101", 1);
        list(detail, R.id.baseview_explist);
        detail.findViewById(R.id.baseview_imageButton_operate).performClick();
        ExpandableListView operate = list(detail, R.id.operateview_explistup);
        // Operate group 6 shows the history count, and clicking it opens the history screen.
        assertEquals("项目历史 4条", row(operate, 6));
        click(operate, 6);
        Activity history = Launcher.next(detail);
        assertEquals("北京金域东郡", ((TextView) history.findViewById(R.id.txtTitle)).getText().toString());
        ListView rows = (ListView) history.findViewById(R.id.listProjectHistoryList);
        // The history loads after the screen opens, so the count is polled; the entries run newest
        // first.
        Launcher.waitFor(() -> rows.getAdapter().getCount() == 4);
        assertEquals("2015年 02月10日 库存预警 现房库存6.26亿元，库存天数超过180天的占40%。", texts(rows.getAdapter().getView(0, null, rows)));
        assertEquals("2013年 05月20日 获取土地 以18.6亿元竞得朝阳区东坝乡单店村A01地块。", texts(rows.getAdapter().getView(3, null, rows)));
    }

    @Test
    public void planImageFittedDraggedZoomedAndNoImageToast() throws Exception {
        Activity detail = open("P10101", "北京金域东郡", "C101", 1);
        // Base group 5 opens the plan image screen.
        click(list(detail, R.id.baseview_explist), 5);
        Activity plan = Launcher.next(detail);
        ImageView image = (ImageView) plan.findViewById(R.id.imag1);
        Launcher.waitFor(() -> image.getDrawable() != null);
        assertEquals(480, image.getDrawable().getIntrinsicWidth());
        // The fit scale is the smaller of the two screen-to-image ratios, so the whole 480 by 320
        // image shows: a 320 by 480 screen gives min(0.667, 1.5) = 0.667.
        float fit = Math.min(plan.getResources().getDisplayMetrics().widthPixels / 480f, plan.getResources().getDisplayMetrics().heightPixels / 320f);
        assertEquals(fit, values(image)[Matrix.MSCALE_X], 1e-4);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A one-finger move of 30 right and 50 down leaves the matrix translated by exactly 30 and
        // 50.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        assertEquals(30, values(image)[Matrix.MTRANS_X], 1e-3);
        assertEquals(50, values(image)[Matrix.MTRANS_Y], 1e-3);
        // Pointer 1 goes down at index 1, shifted into the action's index bits, and starts a pinch
        // with the fingers 100 px apart.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Spreading the fingers to 200 px apart doubles the scale from its fitted value.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        assertEquals(2 * fit, values(image)[Matrix.MSCALE_X], 1e-4);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 250, 100));
        // the back button over the image shows at its art's size, and a tap closes the screen
        View back = plan.findViewById(1101);
        // The back control has no size until it is laid out, so the test waits for it before the
        // tap.
        Launcher.waitFor(() -> back.getWidth() > 40 && back.getHeight() > 30);
        Launcher.tap(back);
        assertTrue(plan.isFinishing());

        Activity other = open("P10102", "北京西山庭院", "C101", 1);
        ExpandableListView base = list(other, R.id.baseview_explist);
        // On this project the plan image is base group 2; it has no image, so the plan screen
        // opens and a toast says there is no plan.
        assertEquals("项目总平图", row(base, 2));
        click(base, 2);
        Launcher.next(other);
        Launcher.waitFor(() -> "没有对应的平面图!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void locationOnTheBaiduAndTheGoogleMap() throws Exception {
        Activity detail = open("P10101", "北京金域东郡", "C101", 1);
        pointCached("39.912967-116.470008");
        // Base group 6 opens the Baidu map at zoom 12, with a label that drops the leading 北京 from
        // the project name.
        click(list(detail, R.id.baseview_explist), 6);
        Activity baidu = Launcher.next(detail);
        MapView map = (MapView) baidu.findViewById(R.id.bmapView1);
        assertEquals(12f, map.getZoomLevel(), 0);
        assertEquals("\t金域东郡\t", ((Button) map.getChildAt(0)).getText().toString());

        Activity foreign = open("P90101", "新加坡滨海项目", "C901", 3);
        // A nation 3 project opens a Google map from base group 3.
        click(list(foreign, R.id.baseview_explist), 3);
        FragmentActivity google = (FragmentActivity) Launcher.next(foreign);
        // the support fragment wraps the map's own view
        ViewGroup surface = (ViewGroup) ((ViewGroup) google.getSupportFragmentManager().findFragmentById(R.id.goolgeMap_pingmian).getView()).getChildAt(0);
        // One marker is shown; its tag is the Marker, which holds the project's latitude and
        // longitude.
        assertEquals(1, surface.getChildCount());
        LatLng at = ((Marker) surface.getChildAt(0).getTag()).getPosition();
        assertEquals(1.3048, at.latitude, 1e-9);
        assertEquals(103.8318, at.longitude, 1e-9);
    }

    @Test
    public void tabsLoadedTogetherKeepTheirOwnTargets() throws Exception {
        Activity detail = open("P10101", "北京金域东郡", "C101", 1);
        list(detail, R.id.baseview_explist);
        detail.findViewById(R.id.baseview_imageButton_operate).performClick();
        // All three tabs start loading at once, and each list must still end with its own first
        // target rather than another tab's.
        detail.findViewById(R.id.baseview_imageButton_sale).performClick();
        detail.findViewById(R.id.baseview_imageButton_resource).performClick();
        assertEquals("年度回款 8.60亿元", row(list(detail, R.id.operateview_explistup), 0));
        assertEquals("本月签约 2.10亿元", row(list(detail, R.id.saleview_explist), 0));
        assertEquals("土地储备 12.3万平方米", row(list(detail, R.id.resview_explist), 0));
    }

    @Test
    public void tabWithoutDetailsShowsAndNameLosesOnlyALeadingCity() throws Exception {
        Activity detail = open("P10102", "新北京城", "C101", 1);
        ExpandableListView base = list(detail, R.id.baseview_explist);
        // With details missing, the base tab has only four groups, the missing values show 无, and
        // the map moves to group 3.
        assertEquals(4, base.getExpandableListAdapter().getGroupCount());
        assertEquals("项目地址 无", row(base, 1));
        pointCached("40.066634-116.317338");
        click(base, 3);
        MapView map = (MapView) Launcher.next(detail).findViewById(R.id.bmapView1);
        // 北京 inside 新北京城 is kept, because only a city at the start of the name is removed.
        assertEquals("\t新北京城\t", ((Button) map.getChildAt(0)).getText().toString());

        // Replacing the running stub's projectTargets with an empty array makes the next project
        // open with zero groups.
        Launcher.lastServers().data.put("projectTargets", new JSONArray()); // a project with no targets at all
        assertEquals(0, list(open("P10103", "北京长阳半岛", "C101", 1), R.id.baseview_explist).getExpandableListAdapter().getGroupCount());
    }

    /** The project detail, opened with the intent Search sends for a project. */
    private Activity open(String projectId, String projectName, String orgId, int nation) throws Exception {
        UIHelper.intentToProActivity(home, projectId, projectName, orgId, nation);
        return Launcher.next(home);
    }

    /** Waits until home's cache of converted map points holds the project's point, where the Baidu map looks it up. */
    private void pointCached(String xyKey) throws Exception {
        Launcher.waitFor(() -> UIHelper.getCoordinateByKey(home, xyKey) != null);
    }

    /** A tab's list, once its targets and their details are in. */
    private static ExpandableListView list(Activity detail, int id) throws Exception {
        ExpandableListView list = (ExpandableListView) detail.findViewById(id);
        Launcher.waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static String row(ExpandableListView list, int group) {
        // A fresh group view is built with the group's current expanded state, and its texts are
        // flattened.
        return texts(list.getExpandableListAdapter().getGroupView(group, list.isGroupExpanded(group), null, list));
    }

    private static View child(ExpandableListView list, int group, int child) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // isLastChild is true only for the final child, as the list would pass it; the grouped
        // rows use it to hide repeated parts.
        return a.getChildView(group, child, child == a.getChildrenCount(group) - 1, null, list);
    }

    private static void click(ExpandableListView list, int group) {
        // The group index is turned into its flat position, so the click lands on the group
        // whatever is expanded above it; the id passed is the group index.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    static String texts(View view) {
        // Lines reading [null] are dropped and the rest are joined by single spaces, so a name and
        // a value on two lines become 年度回款 8.60亿元.
        return Launcher.texts(view, new StringBuilder()).toString().replace("[null]\n", "").trim().replace('\n', ' ');
    }

    private static float[] values(ImageView image) {
        float[] v = new float[9];
        // The nine values come in the order of the Matrix index constants, such as MSCALE_X and
        // MTRANS_Y.
        image.getImageMatrix().getValues(v);
        return v;
    }

    /** A touch with one pointer per (x, y) pair. */
    private static MotionEvent touch(int action, float... xy) {
        // A trailing odd coordinate is ignored, because n rounds down; pointer ids run from 0 to
        // n-1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta and button state are zero, x and y precision are 1, and device, edge flags,
        // source and flags are zero; only the action and pointers matter.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
