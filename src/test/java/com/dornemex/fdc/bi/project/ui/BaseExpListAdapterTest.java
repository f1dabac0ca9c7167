/*
 * Unit-tests BaseExpListAdapter directly, with no activity behind it. The target helper wraps a
 * JSON data array in a success envelope, decodes it through ProjectTargetDetailResponse for a
 * given extendType, and attaches the decoded list to a ProjectTarget. Each test builds an adapter
 * over such targets for one list id. It then checks the decoded detail classes, the child counts
 * per group and the views getChildView returns. The last test switches the default locale and
 * restores it in finally, so later tests run under the original one.
 */
package com.dornemex.fdc.bi.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.dornemex.fdc.bi.project.model.InventoryInfo;
import com.dornemex.fdc.bi.project.model.OtherDetail;
import com.dornemex.fdc.bi.project.model.ProjectTarget;
import com.dornemex.fdc.bi.project.model.QnInfo;
import com.dornemex.fdc.bi.project.model.SingleFold;
import com.dornemex.fdc.bi.project.response.ProjectTargetDetailResponse;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The rules the detail lists rest on: detail kinds by extendType, one chart a group, headers of grouped rows. */
@RunWith(AppTestRunner.class)
public class BaseExpListAdapterTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void eachExtendTypeDecodesAndDrawsItsOwnKind() throws Exception {
        List<ProjectTarget> tabs = new ArrayList<ProjectTarget>();
        // extendType 1 decodes to QnInfo entries, and the array order is kept: index 1 is the Q2
        // entry with value 1.1.
        tabs.add(target("1", "[{\"qn\":\"Q1\",\"QValue\":2.4,\"isReal\":1},{\"qn\":\"Q2\",\"QValue\":1.1,\"isReal\":0}]"));
        tabs.add(target("6", "[{\"header\":\"本月\",\"targetName\":\"签约套数\",\"targetValue\":156}]"));
        tabs.add(target("3", "[\"洋房 360套\"]"));
        // Type 2 entries nest a details array, so the rate 0.3 is reached through getDetails() on
        // the decoded InventoryInfo.
        tabs.add(target("2", "[{\"detailName\":\"天数\",\"totalValue\":6.26,\"details\":[{\"desccription\":\"90天以下\",\"rate\":0.3}]}]"));
        assertTrue(tabs.get(0).getDetail().get(1) instanceof QnInfo);
        assertEquals(1.1, ((QnInfo) tabs.get(0).getDetail().get(1)).getqValue(), 0);
        assertTrue(tabs.get(1).getDetail().get(0) instanceof SingleFold);
        assertEquals("洋房 360套", ((OtherDetail) tabs.get(2).getDetail().get(0)).getStr());
        assertEquals(0.3, ((InventoryInfo) tabs.get(3).getDetail().get(0)).getDetails().get(0).getRate(), 0);

        // Each target in tabs becomes one group, in the order added, so group 1 below is the type
        // 6 target and group 3 the type 2 one.
        BaseExpListAdapter a = new BaseExpListAdapter(ctx, tabs, R.id.resview_explist, (byte) 0);
        // Both quarters of the type 1 target are drawn by one chart, so group 0 has a single child
        // rather than one per QnInfo.
        assertEquals(1, a.getChildrenCount(0));
        assertTrue(a.getChildView(0, 0, true, null, null).findViewById(R.id.annualres_begain_amtbar) instanceof AnualResBarBegainView);
        // Built for the resource list, a type 6 row shows the name and the value as a double,
        // 156.0, with no header; in the sale list below the same entry reads 本月 签约套数 156.
        assertEquals("签约套数 156.0", ProjectDetailTest.texts(a.getChildView(1, 0, true, null, null)));
        assertEquals("洋房 360套", ProjectDetailTest.texts(a.getChildView(2, 0, true, null, null)));
        // The type 2 child holds a DateBarOnPassView, and getInfo returns the decoded
        // InventoryInfo, whose name is 天数.
        assertEquals("天数", ((DateBarOnPassView) a.getChildView(3, 0, true, null, null).findViewById(R.id.onpass_datebar)).getInfo().getDetailName());
    }

    @Test
    public void quarterChartIsOneChildInEveryGroup() throws Exception {
        String quarters = "[{\"qn\":\"Q1\",\"QValue\":1,\"isReal\":1},{\"qn\":\"Q2\",\"QValue\":2,\"isReal\":1},{\"qn\":\"Q3\",\"QValue\":3,\"isReal\":0}]";
        List<ProjectTarget> operate = new ArrayList<ProjectTarget>();
        for (int i = 0; i < 4; i++) {
            operate.add(target("1", quarters));
        }
        // There are four groups with the same three quarters each, and every one still reports a
        // single child.
        BaseExpListAdapter a = new BaseExpListAdapter(ctx, operate, R.id.operateview_explistup, (byte) 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(1, a.getChildrenCount(i));
        }
    }

    @Test
    public void dateBarsGroupedAtTheTopAndRepeatedHeadersHidden() throws Exception {
        List<ProjectTarget> res = new ArrayList<ProjectTarget>();
        // Two type 2 entries give group 0 two children; only the last, fetched with isLastChild
        // true, is checked for a hidden bottom line.
        res.add(target("2", "[{\"detailName\":\"面积\",\"totalValue\":12.34,\"details\":[]},{\"detailName\":\"天数\",\"totalValue\":12.34,\"details\":[]}]"));
        BaseExpListAdapter a = new BaseExpListAdapter(ctx, res, R.id.resview_explist, (byte) 0);
        View last = a.getChildView(0, 1, true, null, null);
        assertEquals(View.GONE, last.findViewById(R.id.onpass_datebar_listbottom).getVisibility());

        List<ProjectTarget> sale = new ArrayList<ProjectTarget>();
        // Three type 6 rows: two share the header 本月, then 本年 begins a new block.
        sale.add(target("6", "[{\"header\":\"本月\",\"targetName\":\"签约套数\",\"targetValue\":156},"
                + "{\"header\":\"本月\",\"targetName\":\"签约金额\",\"targetValue\":2.35},"
                + "{\"header\":\"本年\",\"targetName\":\"签约套数\",\"targetValue\":620.6}]"));
        BaseExpListAdapter s = new BaseExpListAdapter(ctx, sale, R.id.saleview_explist, (byte) 0);
        // The first row of a block shows its header, while the second 本月 row leaves it out; 620.6
        // is expected as 620, but 2.35 keeps its decimals.
        assertEquals("本月 签约套数 156", ProjectDetailTest.texts(s.getChildView(0, 0, false, null, null)));
        assertEquals("签约金额 2.35", ProjectDetailTest.texts(s.getChildView(0, 1, false, null, null)));
        assertEquals("本年 签约套数 620", ProjectDetailTest.texts(s.getChildView(0, 2, true, null, null)));
    }

    @Test
    public void dateBarDrawsItsTotalWhereDecimalsTakeAComma() throws Exception {
        Locale was = Locale.getDefault();
        // The locale is changed to one that writes decimals with a comma; the finally block puts
        // the old one back even when an assertion fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<ProjectTarget> res = new ArrayList<ProjectTarget>();
            res.add(target("2", "[{\"detailName\":\"天数\",\"totalValue\":6.26,\"details\":[{\"desccription\":\"90天以下\",\"rate\":0.3}]}]"));
            View bar = new BaseExpListAdapter(ctx, res, R.id.resview_explist, (byte) 0).getChildView(0, 0, true, null, null).findViewById(R.id.onpass_datebar);
            // Drawing into an offscreen 480 by 120 bitmap runs the bar's text formatting under the
            // comma locale; a throw fails the test, and afterwards the total reads 6.3, that is,
            // 6.26 to one place.
            bar.draw(new Canvas(Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888)));
            assertEquals(6.3, ((DateBarOnPassView) bar).getInfo().getTotalValue(), 0);
        } finally {
            Locale.setDefault(was);
        }
    }

    /** A target of the given extendType whose detail is the data array decoded as the app decodes it. */
    private static ProjectTarget target(String extendType, String data) throws Exception {
        // The response is built for the same extendType, so the array decodes into that type's
        // detail class.
        ProjectTargetDetailResponse r = new ProjectTargetDetailResponse(extendType);
        // The raw array goes under data in an envelope of success, error and errorCode, encoded as
        // UTF-8 so the Chinese text survives the bytes.
        r.decode(("{\"success\":true,\"error\":\"\",\"errorCode\":0,\"data\":" + data + "}").getBytes("UTF-8"));
        ProjectTarget t = new ProjectTarget();
        t.setTargetName("指标" + extendType);
        t.setExtendType(extendType);
        t.setDirect(1);
        t.setDetail(r.getList());
        return t;
    }
}
