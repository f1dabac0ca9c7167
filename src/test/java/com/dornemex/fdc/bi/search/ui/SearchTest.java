/*
 * Drives the search screen end to end under Robolectric. Each test logs in to the home screen
 * through Launcher, waits until the foreign project list and the coordinate cache are loaded, and
 * opens search from the home button. The static helpers read what the screen shows: list rows
 * flattened to one-line strings, or the Baidu map's buttons by their text and by their reflected
 * geo position. opened() then checks the detail intent that a tap produced. Tests share no state,
 * because the @After method stops the servers and resets the app's statics, so each test begins
 * from its own login.
 */
package com.dornemex.fdc.bi.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import com.google.android.gms.maps.SupportMapFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search and map, driven from the home screen's search button. Native graphics: the Google
 * map's marker labels are sized by measured text, which the legacy shadow makes too narrow.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

    @After
    public void stopServers() throws Exception {
        StubServers.stop();
        // newProcess clears the statics that the app keeps in the one shared class loader, so
        // caches filled by this test cannot carry into the next test's search.
        Launcher.newProcess();
    }

    /** Home, once the foreign projects and the coordinate cache are in, then its search button. */
    static Activity search(Object[]... viewed) throws Exception {
        // Search is opened only once both loads are done, because the tests below read foreign
        // projects and converted coordinates at once. The presence of this one key is taken as the
        // cache being in.
        Activity home = Launcher.home();
        Launcher.waitFor(() -> BaseContext.getInstance().get("allForeignPros") != null
                && UIHelper.getCoordinateByKey(home, "43.892-125.3765") != null);
        // Each entry is id, name, org id and nation, in that order. Entries are added oldest
        // first, so the last one passed is expected at the head of the history list.
        for (Object[] p : viewed) {
            Helper.addHisProject(home, (String) p[0], (String) p[1], (String) p[2], (Integer) p[3]);
        }
        home.findViewById(R.id.main_but_information).performClick();
        // next() consumes the intent the button started and builds the search activity from it.
        return Launcher.next(home);
    }

    /**
     * Each row view is built fresh from the adapter and flattened by Launcher.texts. Newlines
     * become spaces and trailing whitespace is cut, but leading spaces stay, which is why company
     * rows compare with their five-space indent. For example, a row holding 北京区域 and 5个项目 reads
     * "北京区域 5个项目".
     */
    static List<String> texts(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(Launcher.texts(list.getAdapter().getView(i, null, list), new StringBuilder()).toString().replace("\n", " ").replaceAll("\\s+$", ""));
        }
        return out;
    }

    /** The buttons on the Baidu map, by their text, sorted (the bubbles come in no set order). */
    static List<String> onMap(Activity search) {
        MapView map = (MapView) search.findViewById(R.id.bmapView);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < map.getChildCount(); i++) {
            // Every child of the map view is cast to Button. Tabs in bubble text are removed so
            // that the expected strings need not carry them.
            out.add(((Button) map.getChildAt(i)).getText().toString().replace("\t", ""));
        }
        Collections.sort(out);
        return out;
    }

    /**
     * Matches on the same tab-stripped text as onMap and returns the first match. On no match, the
     * error lists every button, which shows what the map held instead.
     */
    static Button mapButton(Activity search, String text) {
        MapView map = (MapView) search.findViewById(R.id.bmapView);
        for (int i = 0; i < map.getChildCount(); i++) {
            if (((Button) map.getChildAt(i)).getText().toString().replace("\t", "").equals(text)) {
                return (Button) map.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not on " + onMap(search));
    }

    /** Where a bubble stands on the map, in degrees. */
    static String point(Button bubble) throws Exception {
        // The geo point is a private field of MapView.LayoutParams, so it can only be read by
        // reflection.
        Field f = MapView.LayoutParams.class.getDeclaredField("point");
        f.setAccessible(true);
        GeoPoint p = (GeoPoint) f.get(bubble.getLayoutParams());
        // The point holds integer millionths of a degree, so for example 40072500 / 1E6 gives
        // 40.0725. Double formatting drops trailing zeros, which is why 116324000 reads as
        // 116.324.
        return p.getLatitudeE6() / 1E6 + "," + p.getLongitudeE6() / 1E6;
    }

    /** The project of the detail screen that `from` opened last: id, name, org and nation. */
    static String opened(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so consecutive calls see
        // consecutive starts and never the same intent twice.
        Intent in = shadowOf(from).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.BaseViewActivity", in.getComponent().getClassName());
        // A missing nation extra reads as -1 rather than 0.
        return in.getStringExtra("projectId") + " " + in.getStringExtra("projectName") + " " + in.getStringExtra("orgId") + " "
                + in.getIntExtra("nation", -1);
    }

    /**
     * Sends down and up at the same instant and point. It is used where the screen reacts to the
     * touch itself rather than to a click.
     */
    static void touchUp(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Finds the row by its flattened text, then clicks with no view and with the position also as
     * the id.
     */
    static void click(ListView list, String row) {
        int at = texts(list).indexOf(row);
        assertTrue(row + " not in " + texts(list), at >= 0);
        list.performItemClick(null, at, at);
    }

    /** The map page, an area's pan, then a company's button on it: the company's Baidu map. */
    static void company(Activity search, int area, String name) throws Exception {
        search.findViewById(R.id.searchview_btn_map).performClick();
        search.findViewById(area).performClick();
        // The area pans are siblings under one parent, so that parent is reached through the
        // Beijing pan whatever area was chosen. Only the pan left visible is searched.
        ViewGroup pan = (ViewGroup) search.findViewById(R.id.searchview_linearlayout_beijingAreaPan).getParent();
        Button company = null;
        for (int p = 0; p < pan.getChildCount(); p++) {
            if (pan.getChildAt(p).getVisibility() == View.VISIBLE && pan.getChildAt(p) instanceof ViewGroup) {
                ViewGroup shown = (ViewGroup) pan.getChildAt(p);
                for (int i = 0; i < shown.getChildCount(); i++) {
                    // Every child of the visible pan is cast to Button. If a name appears twice,
                    // the later button wins.
                    if (name.equals(((Button) shown.getChildAt(i)).getText().toString())) {
                        company = (Button) shown.getChildAt(i);
                    }
                }
            }
        }
        company.performClick();
        // More than one button means that bubbles have joined the city button, so the company's
        // answer has arrived and been drawn.
        Launcher.waitFor(() -> onMap(search).size() > 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchview_linearlayout_baidu_map_AreaPan).getVisibility());
    }

    @Test
    public void historyListsTheViewedProjectsNewestFirstAndOpensOne() throws Exception {
        // 上海翡翠公园 is viewed before 香港海景项目, so the Hong Kong project should head the list.
        Activity search = search(new Object[] {"P20101", "上海翡翠公园", "C201", 1}, new Object[] {"P90001", "香港海景项目", "C900", 2});
        ListView list = (ListView) search.findViewById(R.id.search_res_list);
        assertEquals("[香港海景项目, 上海翡翠公园]", texts(list).toString());
        click(list, "上海翡翠公园");
        assertEquals("P20101 上海翡翠公园 C201 1", opened(search));
    }

    @Test
    public void keywordAndVoiceSearchListTheMatchingProjects() throws Exception {
        Activity search = search();
        EditText field = (EditText) search.findViewById(R.id.searchview_txt_search);
        ListView list = (ListView) search.findViewById(R.id.search_res_list);
        field.setText("花园");
        // The search runs on the Enter key's release, through the activity's onKeyUp rather than
        // through the field.
        search.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Results come from the server, so the list is polled until both matches are in.
        Launcher.waitFor(() -> texts(list).size() == 2);
        assertEquals("[成都城市花园, 重庆城市花园]", texts(list).toString());
        click(list, "重庆城市花园");
        assertEquals("P30202 重庆城市花园 C302 1", opened(search));

        // spoken words: what follows the last "。" is dropped
        touchUp(search.findViewById(R.id.searchview_btn_record));
        // The record button opens a dialog. Its decor view is searched for its only text field and
        // for the 完成 button.
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(dialog, EditText.class, null)).setText("金色。嗯");
        find(dialog, Button.class, "完成").performClick();
        assertEquals("金色", field.getText().toString());
        Launcher.waitFor(() -> texts(list).size() == 3);
        assertEquals("[上海金色里程, 苏州金色家园, 成都金色海蓉]", texts(list).toString());
    }

    /**
     * Depth-first search, parent before children, returning the first view of the type whose text
     * matches. A null text matches any view of the type. When a text is given, the view is cast to
     * TextView, so the type must then be a TextView kind.
     */
    static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void orgListOpensAreaCompanyAndProject() throws Exception {
        Activity search = search();
        search.findViewById(R.id.searchview_btn_list).performClick();
        ListView list = (ListView) search.findViewById(R.id.expandablelistview);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchview_linearlayout_proListPan).getVisibility());
        // Area rows show their project counts, which sum to 17 across the four groups.
        assertEquals("[北京区域 5个项目, 上海区域 5个项目, 成都区域 5个项目, 其他项目 2个项目]", texts(list).toString());
        // Clicking an area expands it in place, with its companies following it, each indented by
        // five spaces.
        click(list, "北京区域 5个项目");
        assertEquals("[北京区域 5个项目,      北京公司 3个项目,      天津公司 2个项目, 上海区域 5个项目, 成都区域 5个项目, 其他项目 2个项目]",
                texts(list).toString());
        click(list, "     北京公司 3个项目");
        // The company's projects arrive from the server and are inserted after it. That gives nine
        // rows: 北京区域, 北京公司, three projects, 天津公司 and the three other groups. So rows 2 to 4 are
        // the projects.
        Launcher.waitFor(() -> texts(list).size() == 9);
        assertEquals("[北京金域东郡, 北京西山庭院, 北京长阳半岛]", texts(list).subList(2, 5).toString());
        click(list, "北京长阳半岛");
        assertEquals("P10103 北京长阳半岛 C101 1", opened(search));
    }

    @Test
    public void areaPanCompanyMapAndBubbleOpenAProject() throws Exception {
        Activity search = search();
        company(search, R.id.map_area_but_beijin, "北京公司");
        // the city, one bubble for the two projects at one place, one for the third
        assertEquals("[北京(3), 西山庭院, 金域东郡\n\n长阳半岛]", onMap(search).toString());
        // converted by the coordinate cache: 40.066634,116.317338 -> 40.0725,116.324
        assertEquals("40.0725,116.324", point(mapButton(search, "西山庭院")));
        // A bubble that stands for one project opens its detail screen directly.
        mapButton(search, "西山庭院").performClick();
        assertEquals("P10102 北京西山庭院 C101 1", opened(search));
    }

    @Test
    public void severalProjectsAtOnePlaceOpenThePopup() throws Exception {
        Activity search = search();
        company(search, R.id.map_area_but_beijin, "北京公司");
        // A bubble standing for several projects opens a popup menu instead of a detail screen.
        // Unused menu buttons are hidden, as memu_3 is here.
        mapButton(search, "金域东郡\n\n长阳半岛").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();
        assertEquals("金域东郡", ((Button) menu.findViewById(R.id.memu_1)).getText().toString());
        assertEquals("长阳半岛", ((Button) menu.findViewById(R.id.memu_2)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.memu_3).getVisibility());
        // The menu buttons react to the touch, so touchUp is used. The popup closes and the chosen
        // project's screen starts.
        touchUp(menu.findViewById(R.id.memu_2));
        assertFalse(popup.isShowing());
        assertEquals("P10103 长阳半岛 C101 1", opened(search));
    }

    /** The map page, then the Singapore button: the Google map's markers. */
    static ViewGroup singapore(Activity search) throws Exception {
        search.findViewById(R.id.searchview_btn_map).performClick();
        search.findViewById(R.id.map_area_but_singapore).performClick();
        // The Google map is laid out in mapFrame, and a second child there means the city button
        // has been added over the map.
        Launcher.waitFor(() -> search.findViewById(R.id.mapFrame) != null && ((ViewGroup) search.findViewById(R.id.mapFrame)).getChildCount() > 1);
        ViewGroup frame = (ViewGroup) search.findViewById(R.id.mapFrame);
        assertEquals("新加坡(1)", ((Button) frame.getChildAt(1)).getText().toString());
        // The fragment's own view is searched, because the markers sit inside the frame the
        // support library wraps around the map.
        SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) search).getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // the map's view (in the support library's frame) shows the one marker
        ViewGroup markers = (ViewGroup) find(map.getView(), ImageView.class, null).getParent();
        assertEquals(1, markers.getChildCount());
        return markers;
    }

    @Test
    public void foreignProjectsShowOnTheGoogleMapAndOpen() throws Exception {
        Activity search = search();
        ViewGroup markers = singapore(search);
        // the marker's label lost its city name, and so did the project (ProImageButton renames it)
        markers.getChildAt(0).performClick();
        assertEquals("P90101 滨海项目 C901 3", opened(search));

        // back to the group pan, then Hong Kong on the Baidu map
        touchUp(search.findViewById(R.id.searchview_btn_return));
        // The return touch goes back one level, from the map to the group pan.
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchview_linearlayout_jituanPan).getVisibility());
        search.findViewById(R.id.map_area_but_hk).performClick();
        // Hong Kong goes to the Baidu map, so the same bubble helpers apply as for the mainland
        // areas.
        Launcher.waitFor(() -> onMap(search).size() > 1);
        assertEquals("[海景项目, 香港(1)]", onMap(search).toString());
        assertEquals("22.5618,114.245", point(mapButton(search, "海景项目")));
        mapButton(search, "海景项目").performClick();
        assertEquals("P90001 香港海景项目 C900 2", opened(search));

        // the bitmap backgrounds the map page set are recycled and dropped when the screen goes
        ((Search) search).onDestroy();
        // A null background shows that onDestroy cleared what the map page had set.
        assertEquals(null, search.findViewById(R.id.searchview_linearlayout_jituanPan).getBackground());
    }

    @Test
    public void aShortForeignNameAtAFinerPointGetsAMarkerThatOpensIt() throws Exception {
        Activity search = search();
        // Index 1 of the foreign list is P90101's entry, as the opened intent confirms. Editing
        // the shared object before singapore() runs changes what the map draws.
        ProjectByOrg pro = (ProjectByOrg) ((List<?>) BaseContext.getInstance().get("allForeignPros")).get(1);
        // three characters measure 33 px, narrower than the arrow; the point has eight decimals
        pro.setProjectName("新加坡滨海湾");
        pro.setX(103.83184567);
        singapore(search).getChildAt(0).performClick();
        assertEquals("P90101 滨海湾 C901 3", opened(search));
    }

    @Test
    public void overNoGroupsSplitAtTheZoomThreshold() throws Exception {
        Activity search = search();
        company(search, R.id.map_area_but_beijin, "天津公司");
        MapView map = (MapView) search.findViewById(R.id.bmapView);
        // one overNo: one bubble at the first project's converted place, below zoom 13.3
        assertEquals("[东丽湖\n\n假日润园, 天津(2)]", onMap(search).toString());
        assertEquals("39.0418,117.732", point(mapButton(search, "东丽湖\n\n假日润园")));
        mapButton(search, "东丽湖\n\n假日润园").performClick();
        // Tapping a group bubble zooms the map to 13.3, the level at which the group splits into
        // one bubble per project at its own place.
        assertEquals(13.3f, map.getZoomLevel(), 0.001);
        assertEquals("[东丽湖, 假日润园, 天津(2)]", onMap(search).toString());
        assertEquals("39.0621,117.292", point(mapButton(search, "假日润园")));
        // zoomed out again: the map's touch-up draws the group again
        map.getController().setZoom(13.2f);
        touchUp(map);
        assertEquals("[东丽湖\n\n假日润园, 天津(2)]", onMap(search).toString());
    }

    @Test
    public void labelsLoseTheirCityAndASingleOverNoProjectIsConverted() throws Exception {
        Activity search = search();
        company(search, R.id.map_area_but_shanghai, "上海公司");
        // city buttons longer than 6 keep 2 characters and the last 3; bubbles drop the city name
        assertEquals("[上海(2), 浦东...(1), 翡翠公园, 蓝山小城, 金色里程]", onMap(search).toString());
        // the only project of overNo FC: 31.150278,121.338155 converted like its siblings
        assertEquals("31.1565,121.345", point(mapButton(search, "翡翠公园")));
    }

    @Test
    public void anotherCompanyFromTheListReplacesTheFirstOnesBubbles() throws Exception {
        Activity search = search();
        search.findViewById(R.id.searchview_btn_list).performClick();
        ListView list = (ListView) search.findViewById(R.id.expandablelistview);
        click(list, "北京区域 5个项目");
        click(list, "     北京公司 3个项目");
        // Choosing a company in the list also draws its bubbles on the map. Waiting on each city
        // button shows that the company's answer has arrived.
        Launcher.waitFor(() -> onMap(search).contains("北京(3)"));
        click(list, "     天津公司 2个项目");
        Launcher.waitFor(() -> onMap(search).contains("天津(2)"));
        // Only Tianjin's buttons remain, so the second company's bubbles replace the first one's
        // rather than adding to them.
        assertEquals("[东丽湖\n\n假日润园, 天津(2)]", onMap(search).toString());
    }

    @Test
    public void historyKeepsTheNewest30() throws Exception {
        // Thirty-one distinct projects, 项目0 to 项目30, followed by 项目5 again. The expected rows show
        // two things: the repeat neither adds a row nor moves 项目5 to the front, and the cap of 30
        // drops the oldest, 项目0. That leaves 项目30 down to 项目1.
        Object[][] viewed = new Object[32][];
        for (int i = 0; i < 31; i++) {
            viewed[i] = new Object[] {"P" + i, "项目" + i, "C101", 1};
        }
        viewed[31] = viewed[5];
        Activity search = search(viewed);
        List<String> rows = texts((ListView) search.findViewById(R.id.search_res_list));
        assertEquals(30, rows.size());
        assertEquals("项目30", rows.get(0));
        assertEquals("项目1", rows.get(29));
    }
}
