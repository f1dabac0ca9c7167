/*
 * Robolectric tests of the home activity MianView, run against stub servers that the @After hook
 * stops after every test. Each test opens home and waits for its notice list, which fills
 * asynchronously. It then checks the rows, the activities each control starts, or the org cache
 * kept in BaseContext. The static helpers are package-visible so that the tests read rows and
 * started intents the same way. started consumes one intent per call, so each click must be
 * checked right after it, in order.
 */
package com.dornemex.fdc.bi.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.fdc.bi.base.model.BaseContext;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The home screen. */
@RunWith(AppTestRunner.class)
public class MianViewTest {

    @After
    public void stopServers() {
        // Stopping the servers after each test keeps one test's server-side changes, such as read
        // flags or edited data, out of the next test. The org test also stops them itself partway
        // through.
        StubServers.stop();
    }

    static ListView notices(Activity home) throws Exception {
        ListView list = (ListView) home.findViewById(R.id.main_list);
        // The adapter appears only once the notices arrive, so reading the list before this wait
        // would find a null adapter.
        Launcher.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static TextView row(ListView list, int position) {
        // Asks the adapter for a fresh row view with no recycled view, so the text and color come
        // from the adapter's current data.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.main_list_item_text);
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same click would read the next click's intent instead.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeListsTheNoticesAndOpensTheOtherScreens() throws Exception {
        Activity home = Launcher.home();
        ListView list = notices(home);
        // the last 30 days of msgToday, newest first; M013 was read before, the others not
        assertEquals(9, list.getAdapter().getCount());
        // 0xFF946448 is the read color: MessageDetailViewTest shows row 0 turning this color once
        // its message is read on the server. 0xFFFFC39E marks the unread row.
        assertEquals("上海翡翠公园3月签约2.1亿元，完成月度目标105%", row(list, 0).getText().toString());
        assertEquals(0xFFFFC39E, row(list, 0).getCurrentTextColor());
        assertEquals("北京金域东郡二期开盘，当日去化78%", row(list, 1).getText().toString());
        assertEquals(0xFF946448, row(list, 1).getCurrentTextColor());

        // push registration: the bind result reached the server with this device's channel id
        JSONObject zhangsan = Launcher.lastServers().data.getJSONArray("customers").getJSONObject(0).getJSONArray("users").getJSONObject(0);
        // The JSONObject is the stub server's live data, so polling it sees the channelId once the
        // asynchronous push bind has reported it.
        Launcher.waitFor(() -> zhangsan.has("channelId"));

        home.findViewById(R.id.main_but_indicator).performClick();
        assertEquals("com.dornemex.fdc.bi.target.ui.SelectProComActivity", started(home));
        home.findViewById(R.id.btn_appCenter).performClick();
        assertEquals("com.dornemex.fdc.bi.appcenter.ui.AppCenterView", started(home));
        home.findViewById(R.id.three_kong).performClick();
        assertEquals("com.dornemex.fdc.bi.message.ui.MessageListView", started(home));
        home.findViewById(R.id.main_but_setting).performClick();
        assertEquals("com.dornemex.fdc.bi.setting.ui.Setting", started(home));
        home.findViewById(R.id.main_but_information).performClick();
        assertEquals("com.dornemex.fdc.bi.search.ui.Search", started(home));
    }

    @Test
    public void aNoticeOpensItsMessageOrItsMonthsCompanyIndicators() throws Exception {
        Activity home = Launcher.home();
        ListView list = notices(home);

        // M011, type 7 of 2015-03-25
        list.performItemClick(null, 3, 3);
        Intent indicators = shadowOf(home).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity", indicators.getComponent().getClassName());
        assertEquals("201503", indicators.getStringExtra("month"));

        // An ordinary notice passes its ids as string extras. Here nation is the string "1", while
        // the push path in MessageDetailViewTest reads nation as an int.
        list.performItemClick(null, 0, 0);
        Intent message = shadowOf(home).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.message.ui.MessageDetailView", message.getComponent().getClassName());
        assertEquals("M014", message.getStringExtra("msgId"));
        assertEquals("1", message.getStringExtra("type"));
        assertEquals("P20101", message.getStringExtra("projectId"));
        assertEquals("C201", message.getStringExtra("orgId"));
        assertEquals("1", message.getStringExtra("nation"));
    }

    @Test
    public void theOrgCacheHoldsTheAreasAndTheirCompaniesOrFailsAsAWhole() throws Exception {
        Launcher.home();
        // ORG_DATA_FLAG is a static that the background org load sets, so waiting on it, and not
        // on the UI, avoids racing that load.
        Launcher.waitFor(() -> BaseContext.ORG_DATA_FLAG == BaseContext.ORG_DATA_OK);
        Map areas = (Map) BaseContext.getInstance().get("areaMap");
        assertEquals("[A01, A02, A03, A09]", areas.keySet().toString());
        List<String> companies = new ArrayList<String>();
        for (Object com : (List) ((Map) BaseContext.getInstance().get("companyMap")).get("A02")) {
            companies.add(((OrgList) com).getOrgName());
        }
        assertEquals("[上海公司, 苏州公司]", companies.toString());
        // The two-argument get with true gives the same areas minus A09, while the one-argument
        // form above includes it.
        assertEquals("[A01, A02, A03]", ((Map) BaseContext.getInstance().get("areaMap", true)).keySet().toString());

        // logged off (state -1) and the server gone: the next home loads again and fails
        BaseContext.ORG_DATA_FLAG = BaseContext.ORG_DATA_INIT;
        // With the servers stopped, the new home's org load can only fail. The reset to
        // ORG_DATA_INIT above keeps the wait below from passing on the previous OK state.
        StubServers.stop();
        Robolectric.buildActivity(MianView.class).setup();
        Launcher.waitFor(() -> BaseContext.ORG_DATA_FLAG == BaseContext.ORG_DATA_ERROR);
        // After a failed load, reading the cache throws for the whole cache instead of returning
        // part of it. The exception is matched by its simple name because its class is not
        // imported here.
        try {
            BaseContext.getInstance().get("areaMap");
            fail("a failed org load gives no areas");
        } catch (RuntimeException e) {
            assertEquals("CacheOrgException", e.getClass().getSimpleName());
        }
    }
}
