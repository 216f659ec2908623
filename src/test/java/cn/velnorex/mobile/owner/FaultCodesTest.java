/*
 * Tests the fault-code screen: listing codes, web search, calling, and the clear command with its
 * reply or failure. setUp stores a car id and device number, sets the server's answer for the code
 * list to two rows, and builds the activity with a telephone extra. Each test then acts on that
 * same activity, waits for the server round trip and checks the request parameters or the
 * resulting toast.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityFaultCodes;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FaultCodesTest {
    /**
     * The clear command posts to this path; it is used both to set the answer and to wait for the
     * request.
     */
    private static final String CLEAR = "/appOtherSet.do";
    private StubServer server;
    private ActivityFaultCodes a;

    @Before
    public void setUp() {
        server = TestUtil.server();
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "c1");
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "deviceNo", "d1");
        // Row order matters: position 1 is P0420, which the row, click and search checks rely on.
        server.answer("/loadAppCarObdDtcData.do", "{\"rows\":[{\"DTC_NAME\":\"P0301\",\"DTC_DESC\":\"1缸失火\"},{\"DTC_NAME\":\"P0420\",\"DTC_DESC\":\"催化效率低\"}]}");
        // The telephone extra is the number that btn_call dials.
        a = Robolectric.buildActivity(ActivityFaultCodes.class, new Intent().putExtra("telephone", "4001234567")).setup().get();
    }

    @Test
    public void listsCodesSearchesAndCalls() {
        ListView lv = (ListView) a.findViewById(R.id.lv_fault_codes);
        // The adapter is set only once the list reply arrives, so the test waits for it before
        // reading rows.
        assertTrue(TestUtil.waitUntil(() -> lv.getAdapter() != null));
        assertEquals("c1", server.last("/loadAppCarObdDtcData.do").params.get("car_id"));
        assertEquals(2, lv.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, whose labels prefix 编码: and
        // 描述: to the name and description.
        android.view.View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("编码:P0420", ((TextView) row.findViewById(R.id.tv_fault_name)).getText().toString());
        assertEquals("描述:催化效率低", ((TextView) row.findViewById(R.id.tv_fault_desc)).getText().toString());

        // Clicking position 1 opens an ACTION_VIEW whose uri ends with that row's code.
        lv.performItemClick(null, 1, 1);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertTrue(search.getData().toString().endsWith("P0420"));

        a.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:4001234567", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void clearsCodesAndShowsReplyOrFailure() {
        server.answer(CLEAR, "[{\"reply\":\"清除成功\"}]");
        a.findViewById(R.id.btn_common).performClick();
        StubServer.Request r = TestUtil.waitForRequest(CLEAR);
        // Clearing sends commandtype "ca" with the stored device number.
        assertEquals("ca", r.params.get("commandtype"));
        assertEquals("d1", r.params.get("deviceNo"));
        assertTrue(TestUtil.waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));

        server.answer(CLEAR, 500, "");
        a.findViewById(R.id.btn_common).performClick();
        // String.valueOf turns a missing toast into "null", so the check stays false instead of
        // throwing while it waits.
        assertTrue(TestUtil.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("清除告警失败")));
    }
}
