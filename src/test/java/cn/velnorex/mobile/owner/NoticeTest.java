/*
 * Drives the maintenance-reminder screen under Robolectric against a stub server that answers the
 * current-mileage, reminder-list and reminder-setting paths. With the device flag set, reminders
 * load from the server and each row's setting button opens a mileage dialog or a date picker
 * depending on ntype; without it, the screen uses sample data and sends nothing. The activity is
 * kept in a field so the list and row helpers always read the latest started screen.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityNotice;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Reminder list and reminder setting paths; a successful set is expected to load the list
     * again.
     */
    private static final String LIST = "/appLoadNewMaintain.do", SET = "/appSetMaintain.do";
    private StubServer server;
    private ActivityNotice a;

    @Before
    public void setUp() {
        server = TestUtil.server();
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "carId", "c1");
    }

    /**
     * Waits for the list adapter, since reminders load asynchronously; the wait result is not
     * asserted, so a missing adapter shows up as a later failure in the test.
     */
    private void start() {
        a = Robolectric.buildActivity(ActivityNotice.class).setup().get();
        TestUtil.waitUntil(() -> list().getAdapter() != null);
    }

    private ListView list() {
        return (ListView) a.findViewById(R.id.lvNotice);
    }

    /**
     * Builds a fresh row view for the position, so its buttons act on that reminder.
     */
    private View row(int pos) {
        return list().getAdapter().getView(pos, null, list());
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** With a device: the driven mileage is the OBD one, and the most advanced reminder comes first. */
    private void startWithDevice() {
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "isBandObd", "1");
        // Both the odometer 8000 and the device 8200 are answered; the heading expects 8200, so
        // the device value is the one shown.
        server.answer("/appQCurentMile.do", "{\"body\":{\"results\":[{\"mileage\":\"8000\",\"obdmileage\":\"8200\"}]}}");
        // Rows: oil due at 10000 with ntype 1, an inspection due by date with ntype 2, brakes due
        // at 8100 with ntype 1; ntype 1 is set by mileage and 2 by date.
        server.answer(LIST, "{\"body\":{\"results\":["
                + "{\"mId\":\"a\",\"ntype\":\"1\",\"maintainName\":\"机油\",\"param\":\"10000\",\"mileage\":\"5000\"},"
                + "{\"mId\":\"b\",\"ntype\":\"2\",\"maintainName\":\"年检\",\"param\":\"2099-01-01\",\"setDate\":\"2020-01-01\"},"
                + "{\"mId\":\"c\",\"ntype\":\"1\",\"maintainName\":\"刹车\",\"param\":\"8100\",\"mileage\":\"8000\"}]}}");
        start();
    }

    @Test
    public void listsRemindersMostDueFirst() {
        startWithDevice();
        assertEquals("行驶里程:8200.0KM", ((TextView) a.findViewById(R.id.tv_notice_mileage)).getText().toString());
        assertEquals("c1", server.last(LIST).params.get("carId"));
        assertEquals(View.VISIBLE, list().getVisibility());
        ListAdapter ad = list().getAdapter();
        assertEquals(3, ad.getCount());
        // Brakes come first since 8100 is already below the 8200 driven, oil next with 1800 to go,
        // and the far-off inspection date last.
        assertEquals("刹车", text(row(0), R.id.name));
        assertEquals("机油", text(row(1), R.id.name));
        assertEquals("年检", text(row(2), R.id.name));
    }

    @Test
    public void setsByMileageRefusingEmptyAndShowsRefusal() {
        startWithDevice();
        // Row 1 is the oil reminder, so its id a comes back in the set request.
        row(1).findViewById(R.id.btn_setting).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText value = (EditText) d.findViewById(R.id.maintain_value);
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals("里程不能为空", value.getError().toString());
        // Confirming with an empty value sets a field error and keeps the dialog open; nothing is
        // sent.
        assertTrue(d.isShowing());

        server.answer(SET, "{\"body\":{\"result\":\"设置成功\"}}");
        value.setText("15000");
        d.findViewById(R.id.btn_ok).performClick();
        StubServer.Request r = TestUtil.waitForRequest(SET);
        assertEquals("15000", r.params.get("param"));
        assertEquals("a", r.params.get("mId"));
        // The current driven mileage is sent in its displayed form, 8200.0.
        assertEquals("8200.0", r.params.get("mileage"));
        // The list path counted twice means the initial load plus a reload after the successful
        // set.
        assertTrue(TestUtil.waitUntil(() -> server.requests().stream().filter(q -> q.path.endsWith(LIST)).count() == 2));

        server.answer(SET, "{\"body\":{\"result\":\"里程小于当前里程\"}}");
        row(1).findViewById(R.id.btn_setting).performClick();
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d2.findViewById(R.id.maintain_value)).setText("100");
        d2.findViewById(R.id.btn_ok).performClick();
        // A refusal text in result is shown as a toast.
        assertTrue(TestUtil.waitUntil(() -> "里程小于当前里程".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void setsByDate() {
        startWithDevice();
        server.answer(SET, "{\"body\":{\"result\":\"设置成功\"}}");
        row(2).findViewById(R.id.btn_setting).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based, so 0 here is January and the request carries 2030-01-05.
        d.updateDate(2030, 0, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.Request r = TestUtil.waitForRequest(SET);
        assertEquals("2030-01-05", r.params.get("param"));
        // Row 2 is the date-type inspection, so ntype 2 goes with the date.
        assertEquals("2", r.params.get("ntype"));
    }

    /** Without a device every answer comes from the app's own sample data. */
    @Test
    public void showsSampleDataWithoutDevice() {
        start();
        // No device flag is saved, so the heading shows the sample mileage and four sample rows
        // fill the list.
        assertEquals("行驶里程:12580.5KM", ((TextView) a.findViewById(R.id.tv_notice_mileage)).getText().toString());
        ListAdapter before = list().getAdapter();
        assertEquals(4, before.getCount());
        // Row 0's command button opens a choice dialog; choosing its first item succeeds locally,
        // the list gets a new adapter and no toast appears.
        row(0).findViewById(R.id.btn_command).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);// 更换
        assertNotSame(before, list().getAdapter());// 成功后重新加载
        assertNull(ShadowToast.getTextOfLatestToast());
        // No request reached the stub during the whole test.
        assertTrue(server.requests().isEmpty());
    }
}
