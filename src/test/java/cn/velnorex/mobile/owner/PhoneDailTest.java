/*
 * Drives the dialler activity under Robolectric against a stub HTTP server and a contacts provider
 * that serves two fixed rows. Each test starts the activity through start(), where the flag extra
 * picks dial mode or call-record mode. It then works the keypad, edit box and call button, and
 * checks the POST sent to the callback path, the toasts, the popup and the call log read back
 * through SharePreferenceTools. The static flags phoneFlag and requestFlag and the static pop
 * outlive a test, so setUp resets them before each one. Any server answer is primed before the
 * activity starts.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ContactActivity;
import cn.velnorex.mobile.owner.activity.PhoneDailActivity;
import cn.velnorex.mobile.owner.adapter.PhoneRecordAdapter;
import cn.velnorex.mobile.owner.model.PhoneRecord;
import cn.velnorex.mobile.owner.util.PhonePopUtils;
import cn.velnorex.mobile.owner.util.SharePreferenceTools;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneDailTest {
    /**
     * Path used by answer(), waitForRequest() and the request count; the count matches with
     * endsWith, so a prefix in front of the recorded path still counts.
     */
    private static final String CALLBACK = "/appCallBack.do";

    /** The phone's contacts: 张三 13800000001, 李四 13900022222. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, arguments and order are ignored, so both rows come back for every query and
         * any filtering by typed digits has to happen in the activity. Only the columns asked for
         * are filled.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            String[][] rows = {{"张三", "13800000001", "1"}, {"李四", "13900022222", "2"}};
            for (String[] r : rows) {
                Object[] v = new Object[projection.length];
                for (int i = 0; i < v.length; i++) {
                    String col = projection[i];
                    // Name, number and contact id are taken from the row by column name; any other
                    // projected column gets 0. For example, projection {NUMBER, DISPLAY_NAME}
                    // yields the number, then the name, for each row.
                    v[i] = col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? r[0]
                            : col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? r[1]
                            : col.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? r[2] : 0;
                }
                c.addRow(v);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Contacts that may not be read. */
    public static class DeniedContacts extends Contacts {
        /**
         * Every query throws, so the activity's contact lookup fails; the last test expects an
         * empty list, not a crash.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            throw new SecurityException("READ_CONTACTS");
        }
    }

    private StubServer server;
    private PhoneDailActivity a;

    @Before
    public void setUp() {
        server = TestUtil.server();
        // Registered before the activity starts, so its first contacts query hits these rows; the
        // last test registers DeniedContacts under the same authority instead.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Without this reset, a call still marked pending by an earlier test would make the next
        // call be refused.
        SharePreferenceTools.phoneFlag = false;
        PhonePopUtils.requestFlag = false;
        PhonePopUtils.pop = null;
    }

    private PhoneDailActivity start(boolean flag) {
        // setup() takes the activity through create, start, resume and visible; the result is kept
        // in a, which every helper below reads.
        return a = Robolectric.buildActivity(PhoneDailActivity.class, new Intent().putExtra("flag", flag)).setup().get();
    }

    /**
     * Each character must match the text of a Button inside the keypad. If no button matches,
     * key() returns null and the click throws NullPointerException.
     */
    private void press(String keys) {
        for (char k : keys.toCharArray()) {
            key((ViewGroup) a.findViewById(R.id.ll_keyBottom), String.valueOf(k)).performClick();
        }
    }

    /**
     * Depth-first in child order: the first Button whose text equals text wins, nested groups are
     * searched recursively, and null is returned when nothing matches.
     */
    private static View key(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            View found = v instanceof Button ? (((Button) v).getText().toString().equals(text) ? v : null)
                    : v instanceof ViewGroup ? key((ViewGroup) v, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    private ListAdapter list() {
        return ((ListView) a.findViewById(R.id.contactHistoryListView)).getAdapter();
    }

    /**
     * Inflates a fresh row with no convertView, parented to a throwaway ListView, so it shows what
     * the adapter binds for pos right now.
     */
    private String row(int pos, int id) {
        return ((TextView) list().getView(pos, null, new ListView(a)).findViewById(id)).getText().toString();
    }

    private String edit() {
        return ((EditText) a.findViewById(R.id.edit)).getText().toString();
    }

    private void call() {
        a.findViewById(R.id.bt_call).performClick();
    }

    private List<PhoneRecord> log() {
        List<PhoneRecord> l = new ArrayList<PhoneRecord>();
        // readPhoneRecord appends into l, so the list follows the stored indices from 0 up to
        // getPhoneLength.
        for (int i = 0; i < SharePreferenceTools.getPhoneLength(a); i++) SharePreferenceTools.readPhoneRecord(i, l, a);
        return l;
    }

    @Test
    public void dialsTypedNumberByCallBackAndKeepsItInTheLog() {
        // Result 1 with an image url, which the activity is expected to store as the phone url
        // once the answer arrives.
        server.answer(CALLBACK, "{\"body\":{\"result\":1,\"url\":\"http://app.callback.example/ad.png\"}}");
        start(false);
        // Saved after start but before the call, so it is read at call time; the caller param must
        // equal it.
        UtilPreference.saveString(a, "userName", "13700000000");
        assertEquals("网络电话", ((TextView) a.findViewById(R.id.tv_header)).getText().toString());
        press("13912345678");
        call();
        // The request is sent asynchronously, so the test blocks until the stub server records it.
        StubServer.Request r = TestUtil.waitForRequest(CALLBACK);
        assertEquals("POST", r.method);
        assertEquals("13912345678", r.params.get("called"));
        assertEquals("13700000000", r.params.get("caller"));
        assertTrue(PhonePopUtils.pop.isShowing());
        assertTrue(TestUtil.waitUntil(() -> "http://app.callback.example/ad.png".equals(SharePreferenceTools.getPhoneUrl(a))));
        // The typed number matches no contact, so it is logged under the fixed label rather than a
        // contact name.
        assertEquals("未知", log().get(0).getRecordName());
        assertEquals("13912345678", log().get(0).getRecordPhone());

        // a second call while the first is pending is refused, typed or tapped
        call();
        assertEquals(a.getString(R.string.call_too_soon), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests().stream().filter(q -> q.path.endsWith(CALLBACK)).count());

        // clearing the number brings back the log, today's call shown by its time
        ((EditText) a.findViewById(R.id.edit)).setText("");
        assertEquals(1, list().getCount());
        assertEquals("未知", row(0, R.id.recordName));
        assertTrue(row(0, R.id.recordTime).matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, a.findViewById(R.id.editLayout).getVisibility());
    }

    @Test
    public void keypadTypesDeletesAndFiltersContacts() {
        start(false);
        // "0001" first occurs at index 7 of 13800000001 and does not occur in the other number, so
        // one row remains, split into the digits before the match (1380000) and the match itself.
        press("0001");
        assertEquals("0001", edit());
        assertEquals(1, list().getCount());
        assertEquals("张三", row(0, R.id.recordName));
        assertEquals("1380000", row(0, R.id.recordPhoneStart));
        assertEquals("0001", row(0, R.id.recordPhonemiddle));
        // Deleting leaves "000", which also occurs in 13900022222, so both contacts are listed.
        a.findViewById(R.id.bt_delete).performClick();
        assertEquals("000", edit());
        assertEquals(2, list().getCount());

        // Each click toggles the keypad between GONE and VISIBLE.
        a.findViewById(R.id.hideOrShowKeyBoard).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_keyBottom).getVisibility());
        a.findViewById(R.id.hideOrShowKeyBoard).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_keyBottom).getVisibility());

        // tapping a contact's row dials it under the contact's name
        ((ListView) a.findViewById(R.id.contactHistoryListView)).performItemClick(null, 0, 0);
        assertEquals("13800000001", TestUtil.waitForRequest(CALLBACK).params.get("called"));
        assertEquals("张三", log().get(0).getRecordName());
        assertEquals("张三", ((TextView) PhonePopUtils.pop.getContentView().findViewById(R.id.popName)).getText().toString());
    }

    @Test
    public void refusesBadNumbersAndStripsOnePrefix() {
        start(false);
        EditText edit = (EditText) a.findViewById(R.id.edit);
        // With an empty box, the only result is the enter-a-number toast.
        call();
        assertEquals(a.getString(R.string.please_enter_tel_before_call), ShadowToast.getTextOfLatestToast());
        // Each bad entry only shows tel_error; bad is the assertion message, so a failure names
        // the input. Afterwards phoneFlag stays false and nothing is logged.
        for (String bad : new String[] {"12345", "+86", "+861795113912345678"}) {
            edit.setText(bad);
            call();
            assertEquals(bad, a.getString(R.string.tel_error), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(SharePreferenceTools.phoneFlag);
        assertEquals(0, SharePreferenceTools.getPhoneLength(a));

        // Typed text paired with the expected called param: a +86 code and its spaces are dropped,
        // a 17951 prefix and its space are dropped, and a landline with a dash goes out unchanged.
        String[][] good = {{"+86 139 1234 5678", "13912345678"}, {"17951 13912345678", "13912345678"}, {"010-12345678", "010-12345678"}};
        for (String[] g : good) {
            // Each successful call sets phoneFlag; clearing it lets the next call go out, and
            // resetting the server lets waitForRequest match this call's request.
            SharePreferenceTools.phoneFlag = false;
            server.reset();
            edit.setText(g[0]);
            call();
            assertEquals(g[1], TestUtil.waitForRequest(CALLBACK).params.get("called"));
        }
        // The log keeps the number as typed, not the stripped form sent to the server.
        assertEquals("+86 139 1234 5678", log().get(0).getRecordPhone());
    }

    @Test
    public void refusedAnswerClosesPopupAndFreesTheLine() {
        // Result 0 with tips: the tips text is expected as the toast.
        server.answer(CALLBACK, "{\"body\":{\"result\":0,\"tips\":\"余额不足\"}}");
        start(false);
        press("13912345678");
        call();
        assertTrue(TestUtil.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        // A refused answer clears both pending flags and dismisses the popup, so a new call can go
        // out; netFlag under phone_record is set to true.
        assertFalse(SharePreferenceTools.phoneFlag);
        assertFalse(PhonePopUtils.requestFlag);
        assertFalse(PhonePopUtils.pop.isShowing());
        assertTrue(a.getSharedPreferences("phone_record", 0).getBoolean("netFlag", false));
    }

    @Test
    public void callRecordModeShowsLogNewestFirstWithoutKeypad() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The L suffix makes the day arithmetic long; 2 days is 172,800,000 ms.
        long day = 24 * 3600 * 1000L;
        // Two and one day old records are stored at indices 0 and 1 before start, so the activity
        // reads them when it is created.
        String[][] saved = {{"王五", "13500000000", sf.format(new Date(System.currentTimeMillis() - 2 * day))},
                {"张三", "13800000001", sf.format(new Date(System.currentTimeMillis() - day))}};
        for (int i = 0; i < saved.length; i++) {
            PhoneRecord p = new PhoneRecord();
            p.setRecordName(saved[i][0]);
            p.setRecordPhone(saved[i][1]);
            p.setBillStart(saved[i][2]);
            SharePreferenceTools.savePhoneRecord(i, p, RuntimeEnvironment.getApplication());
        }
        start(true);
        assertEquals("通话记录", ((TextView) a.findViewById(R.id.tv_header)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.key_boardLayout).getVisibility());
        // Newest first, so the one-day-old record at index 1 is row 0. Its time is the day word, a
        // tab, then characters 11 to 16 of "yyyy-MM-dd HH:mm:ss", e.g. "…08:30:00" gives "08:30".
        assertEquals("张三", row(0, R.id.recordName));
        assertEquals("昨天\t" + saved[1][2].substring(11, 16), row(0, R.id.recordTime));
        assertEquals("前天\t" + saved[0][2].substring(11, 16), row(1, R.id.recordTime));

        a.findViewById(R.id.bt_contact).performClick();
        // shadowOf reads the intent the click started, without launching ContactActivity.
        assertEquals(ContactActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableContactsLeaveAnEmptyDialler() {
        // Replaces the provider under the same authority before start, so every contacts query
        // throws SecurityException.
        Robolectric.setupContentProvider(DeniedContacts.class, ContactsContract.AUTHORITY);
        start(false);
        press("138");
        assertEquals(0, list().getCount());
    }

    /** A recycled row takes the icon and time of its own record: an older call shows its date. */
    @Test
    public void recycledRowShowsItsOwnIconAndDate() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PhoneRecord today = new PhoneRecord(), old = new PhoneRecord();
        today.setBillChannel(2);
        today.setBillStart(sf.format(new Date()));
        old.setBillChannel(1);
        old.setBillStart(sf.format(new Date(System.currentTimeMillis() - 5 * 24 * 3600 * 1000L)));
        PhoneRecordAdapter adapter = new PhoneRecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(today, old));
        ListView lv = new ListView(RuntimeEnvironment.getApplication());
        // The row built for position 0 is passed as convertView for position 1, so the adapter
        // must rebind both the icon and the time on a recycled view.
        View row = adapter.getView(1, adapter.getView(0, null, lv), lv);
        // A five-day-old call shows only its yyyy-MM-dd part, the first ten characters.
        assertEquals(old.getBillStart().substring(0, 10), ((TextView) row.findViewById(R.id.recordTime)).getText().toString());
        // getCreatedFromResId gives the resource the drawable was loaded from; the recycled row
        // must not show icon32x.
        assertNotEquals(R.drawable.icon32x, shadowOf(((ImageView) row.findViewById(R.id.phoneImg)).getDrawable()).getCreatedFromResId());
    }
}
