/*
 * Drives the daily-income chart screen and the income list screen under Robolectric against a stub
 * server that answers the score-history path. Each test programs the answer first, then starts an
 * activity, then waits for the asynchronous result to reach the views, so the answer must be set
 * before start is called. Scores arrive as strings and are shown divided by 100, as the traced
 * values in each test show.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.ChartView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityDialyInCome;
import cn.velnorex.mobile.owner.activity.ActivityInComeList;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InComeTest {
    /**
     * Both screens fetch from this one path, so one answer serves whichever activity starts next.
     */
    private static final String HISTORY = "/carplus/score/getScoreHistory.do";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestUtil.server();
        // The screens read these preferences: userId comes back as the usrId parameter of the
        // chart request, and carId as the carId parameter of the list request.
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "c1");
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
    }

    /**
     * Opens one history entry: the date is today plus offset days as yyyyMMdd, and the score
     * string is left open, so the caller appends the value and then a closing quote and brace;
     * day(-1) followed by 250 gives yesterday with score 250.
     */
    private static String day(int offset) {
        return "{\"scoreDate\":\"" + StringUtil.getDateByNow(offset, "yyyyMMdd") + "\",\"score\":\"";
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Each score of the last seven days sits on its day; today and older days are left out. */
    @Test
    public void chartsTheLastSevenDays() {
        // Entries are yesterday 250, seven days ago 100, today 999 and eight days ago 500, so only
        // the first two fall inside the charted window.
        server.answer(HISTORY, "{\"body\":[" + day(-1) + "250\"}," + day(-7) + "100\"}," + day(0) + "999\"}," + day(-8) + "500\"}]}");
        ActivityDialyInCome a = start(ActivityDialyInCome.class);
        StubServer.Request r = TestUtil.waitForRequest(HISTORY);
        assertEquals("u1", r.params.get("usrId"));
        // The window starts seven days ago; the stub still answers the day(-8) and day(0) entries,
        // so leaving them out is the screen's own filtering.
        assertEquals(StringUtil.getDateByNow(-7, "yyyyMMdd"), r.params.get("scoreDate"));
        ViewGroup content = (ViewGroup) a.findViewById(R.id.ll_content);
        // The chart view is added only after the response is handled, so the test polls for it
        // instead of checking at once.
        assertTrue(TestUtil.waitUntil(() -> content.getChildCount() == 1));
        XYMultipleSeriesDataset data = ((ChartView) content.getChildAt(0)).getDataset();
        // Two series come back; the first holds the daily bars checked below.
        assertEquals(2, data.getSeriesCount());
        XYSeries bars = data.getSeriesAt(0);
        double[] y = new double[bars.getItemCount()];
        for (int i = 0; i < y.length; i++) y[i] = bars.getY(i);
        // Slot 0 is seven days ago (100 / 100 = 1.0) and slot 6 is yesterday (250 / 100 = 2.5);
        // the five days between have no entry and read 0.
        assertArrayEquals(new double[]{1.0, 0, 0, 0, 0, 0, 2.5}, y, 1e-9);
    }

    @Test
    public void listsIncomeWithTotal() {
        server.answer(HISTORY, "{\"body\":[{\"scoreDate\":\"20240301\",\"score\":\"150\"},{\"scoreDate\":\"20240302\",\"score\":\"275\"}]}");
        ActivityInComeList a = start(ActivityInComeList.class);
        TextView total = (TextView) a.findViewById(R.id.tv_total);
        assertTrue(TestUtil.waitUntil(() -> total.getText().length() > 0));
        // 150 + 275 = 425, shown as 4.25 with two decimals; the first row's 150 shows as 1.50.
        assertEquals("4.25", total.getText().toString());
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView score = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_score);
        assertEquals("1.50", score.getText().toString());
        assertEquals("c1", server.last(HISTORY).params.get("carId"));
    }

    @Test
    public void emptyHistoryAndFailedRequests() {
        server.answer(HISTORY, "{\"body\":[]}");
        ActivityInComeList list = start(ActivityInComeList.class);
        TextView total = (TextView) list.findViewById(R.id.tv_total);
        // An empty body still gives a total of 0.00, and the chart screen still adds one chart
        // view.
        assertTrue(TestUtil.waitUntil(() -> "0.00".equals(total.getText().toString())));
        ViewGroup content = (ViewGroup) start(ActivityDialyInCome.class).findViewById(R.id.ll_content);
        assertTrue(TestUtil.waitUntil(() -> content.getChildCount() == 1));// 空的一周

        // Status 500 with an empty body; the two screens report it with different toast texts,
        // checked one after the other.
        server.answer(HISTORY, 500, "");
        start(ActivityInComeList.class);
        assertTrue(TestUtil.waitUntil(() -> "服务繁忙，加载数据异常".equals(ShadowToast.getTextOfLatestToast())));
        start(ActivityDialyInCome.class);
        assertTrue(TestUtil.waitUntil(() -> "服务繁忙，加载数据失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
