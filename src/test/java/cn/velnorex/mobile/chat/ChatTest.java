/*
 * Robolectric tests of the chat module: the user's buy-request list, the new-car and used-car news
 * lists, and pushed messages passing through MessageService. setUp resets the stub server and
 * saves userId "u1". The buy list sends that userId, and deliver addresses messages to it. The
 * message test hands messages to EMChatManager.deliverMessage. It then reads the results from the
 * broadcasts recorded by the shadow application, the chat.db table, contact-list unread counts and
 * notifications. Some fixtures are process-wide singletons: the test clears
 * MessageServiceListener's instance by reflection and measures CustomerVO's count relative to its
 * starting value.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.chat.fragment.FragmentBuyList;
import cn.velnorex.mobile.chat.fragment.FragmentNewCar;
import cn.velnorex.mobile.chat.fragment.FragmentUsedCar;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.model.CustomerVO;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.chat.utils.UtilPreference;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String BUY = "/appLoadCustPurOrdersList.do", APPROVE = "/appChangePruOrderStatus.do", NEWS = "/appQBusiness.do";
    private StubServer server;
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = TestUtil.server();
        app = RuntimeEnvironment.getApplication();
        UtilPreference.saveString(app, "userId", "u1");
    }

    /**
     * Same hosting as elsewhere: commitNow makes the fragment's view and first request exist
     * before this returns.
     */
    private View host(Fragment f) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** 求购: the user's requests listed; accept and refuse post their status, a success reloads; 发布 opens the launch screen. */
    @Test
    public void buyListApprovesAndReloads() {
        // Only the approve endpoint gets an answer here. BUY is served by whatever the stub server
        // returns for it by default, and the test expects one row with purId p1 from that.
        server.answer(APPROVE, "{\"body\":{\"result\":\"1\"}}");
        View root = host(new FragmentBuyList());
        StubServer.Request req = TestUtil.waitForRequest(BUY);
        assertEquals("POST", req.method);
        assertTrue(req.https);
        assertEquals("u1", req.params.get("userId"));
        ListView list = (ListView) root.findViewById(R.id.listview);
        TestUtil.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, visibility(root, R.id.tv_not_data));

        // getView with a null convertView inflates a fresh row outside the unlaid-out ListView.
        // Its buttons still act on adapter item 0, so agree and refuse can be clicked directly.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_agree).performClick();
        req = TestUtil.waitForRequest(APPROVE);
        assertEquals("p1", req.params.get("purId"));
        assertEquals("1", req.params.get("statusId"));
        // Two BUY requests are the first load plus the reload that the success result "1"
        // triggers.
        assertTrue(TestUtil.waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith(BUY)).count() == 2));
        assertEquals("求购状态设置成功！", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.btn_cancel).performClick();
        assertTrue(TestUtil.waitUntil(() -> "2".equals(server.last(APPROVE).params.get("statusId"))));

        root.findViewById(R.id.buylaunch).performClick();
        assertEquals(Activity_BuyList_Launch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An empty rows array should show tv_not_data and hide the list; a new host gives a fresh
        // fragment that loads it.
        server.answer(BUY, "{\"total\":0,\"rows\":[]}");
        View empty = host(new FragmentBuyList());
        TestUtil.waitUntil(() -> visibility(empty, R.id.tv_not_data) == View.VISIBLE);
        assertEquals(View.GONE, visibility(empty, R.id.listview));
    }

    /** 新车 / 二手车: appQBusiness.do with tIds 1 / 2; a tap opens the detail, which shows the item; none shows tv_not_data. */
    @Test
    public void newAndUsedCars() {
        // NEWS has no answer set yet, so the default answer supplies the single item whose title
        // is checked below. New cars are requested with tIds 1.
        View root = host(new FragmentNewCar());
        assertEquals("1", TestUtil.waitForRequest(NEWS).params.get("tIds"));
        ListView lv = (ListView) root.findViewById(R.id.lv_new);
        TestUtil.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("新车到店", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The item-click listener is called directly for position 0 and id 0, because the list is
        // never laid out for a real tap.
        lv.getOnItemClickListener().onItemClick(lv, row, 0, 0);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityNewDetail.class.getName(), i.getComponent().getClassName());
        // new_type 1 marks the new-car list; ActivityNewDetail is then built from the same Intent
        // to show the item travels through it.
        assertEquals(1, i.getIntExtra("new_type", -1));
        ActivityNewDetail detail = Robolectric.buildActivity(ActivityNewDetail.class, i).setup().get();
        assertEquals("新车到店", ((TextView) detail.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("全系车型到店"));

        server.answer(NEWS, "{\"total\":0,\"rows\":[]}");
        View used = host(new FragmentUsedCar());
        // Both parts are in one condition because server.last is null until the used-car request
        // arrives. That request must carry tIds 2.
        TestUtil.waitUntil(() -> server.last(NEWS) != null && visibility(used, R.id.tv_not_data) == View.VISIBLE);
        assertEquals("2", server.last(NEWS).params.get("tIds"));
        assertEquals(View.GONE, visibility(used, R.id.lv_new));

        // A 500 status with a body of {} checks the failure path: a toast is shown and no progress
        // dialog is left showing.
        server.answer(NEWS, 500, "{}"); // 失败只提示，不留下进度框
        host(new FragmentNewCar());
        assertTrue(TestUtil.waitUntil(() -> ShadowToast.shownToastCount() > 0));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds a received text message from the given sender to u1, sets tipType when one is given,
     * and hands it to the SDK. It then waits for a broadcast carrying the message's id, which
     * callers treat as the sign that processing is done.
     */
    private EMMessage deliver(String from, String tipType, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setTo("u1");
        if (tipType != null) m.setAttribute("tipType", tipType);
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().deliverMessage(m);
        TestUtil.waitUntil(() -> lastBroadcast(m.getMsgId()) != null);
        return m;
    }

    /**
     * Scans newest first, so the latest broadcast for that msgid wins. Returns null when none has
     * that id.
     */
    private Intent lastBroadcast(String msgId) {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        for (int i = all.size() - 1; i >= 0; i--) if (msgId.equals(all.get(i).getStringExtra("msgid"))) return all.get(i);
        return null;
    }

    private String action(EMMessage m) {
        return lastBroadcast(m.getMsgId()).getAction();
    }

    /** Messages from the chat stand-in reach onMessageManager through MessageService: stored, counted, broadcast. */
    @Test
    public void pushedMessagesAreSortedStoredAndBroadcast() throws Exception {
        // Clears the static instance field so that the listener is created anew in this test
        // instead of being reused from an earlier test in the same JVM.
        Field f = MessageServiceListener.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The group list answer supplies group g1, whose name later shows up in
        // contacts.getGroups().
        server.answer("/appQGroupLists.do", "{\"body\":{\"results\":[{\"groupId\":\"g1\",\"groupName\":\"车友群\"}]}}");
        MainConstant contacts = MainConstant.getInstance(app);
        assertTrue(TestUtil.waitUntil(() -> contacts.getContactList().containsKey("friend1")));
        Intent start = MessageService.getIntent();
        assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
        // create() then startCommand(0, 1) runs the service's create step and one start with flags
        // 0 and startId 1.
        Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1);

        // No tipType maps to chatType, applyFriend to contactType and applyGroup to groupType;
        // each action is read from that message's own broadcast.
        assertEquals("cn.velnorex.carplus@chatType", action(deliver("friend1", null, "你好")));
        assertEquals("cn.velnorex.carplus@contactType", action(deliver("f9", "applyFriend", "加个好友")));
        assertEquals("cn.velnorex.carplus@groupType",
                action(deliver("admin", "applyGroup", "{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"inviter\":\"f8\"}")));
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE; try-with-resources closes the cursor and then
        // the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("chat.db").getPath(), null, 0);
             Cursor c = db.rawQuery("SELECT username, groupid, status FROM new_friends_msgs ORDER BY id", null)) {
            assertTrue(c.moveToNext());
            // In id order: the friend request stores the sender f9 with a null group and status 0.
            // The group request stores the inviter f8, not the sender, with group g1 and status 2.
            assertEquals("f9|null|0", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
            assertTrue(c.moveToNext());
            assertEquals("f8|g1|2", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
        }
        // Two unread items on the new-friends entry, one for each request stored above.
        assertEquals(2, contacts.getContactList().get("item_new_friends").getUnreadMsgCount());

        deliver("admin", "agreeJoinGroup", "{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"accepter\":\"friend1\"}");
        List<EMMessage> group = EMChatManager.getInstance().getConversation("g1").getAllMessages();
        // When the accepter is the known contact friend1, the stored text uses a display name from
        // the contact list rather than the id.
        assertEquals("老王同意了你的群聊申请", ((TextMessageBody) group.get(group.size() - 1).getBody()).getMessage());
        String stranger = "{\"groupId\":\"g1\",\"groupName\":\"车友群\",\"accepter\":\"f7\",\"inviter\":\"f7\"}"; // 不是好友
        deliver("admin", "agreeJoinGroup", stranger);
        deliver("admin", "inviteUserToGroup", stranger);
        group = EMChatManager.getInstance().getConversation("g1").getAllMessages();
        // The two messages were appended in delivery order, so the agree text is second to last
        // and the invite text is last.
        assertEquals("f7同意了你的群聊申请", ((TextMessageBody) group.get(group.size() - 2).getBody()).getMessage());
        assertEquals("f7邀请你加入了群聊", ((TextMessageBody) group.get(group.size() - 1).getBody()).getMessage());
        TestUtil.waitUntil(() -> contacts.getGroups() != null);
        assertTrue(contacts.getGroups().contains("车友群"));

        // appWarn is broadcast as warnType and also posts a notification whose text (the
        // EXTRA_TEXT key "android.text") is the message body.
        assertEquals("cn.velnorex.carplus@warnType", action(deliver("sys", "appWarn", "车辆震动")));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("车辆震动", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        assertEquals("cn.velnorex.carplus@trafficType", action(deliver("sys", "liveTraffic", "[]")));
        // liveTraffic is broadcast as trafficType but adds no notification, so the count stays at
        // the one from appWarn.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // CustomerVO is a singleton whose count may persist across tests, so only the increase of
        // one is checked.
        int before = CustomerVO.getInstance().getUnreadMsgNumber("kefu");
        EMMessage m = deliver("kefu", "customerService", "您好");
        assertEquals("cn.velnorex.carplus@customerType", action(m));
        assertEquals(before + 1, CustomerVO.getInstance().getUnreadMsgNumber("kefu"));
        // The customer-service message is counted in CustomerVO and on the item_customer entry,
        // while the SDK conversation for kefu reports no unread messages.
        assertEquals(0, EMChatManager.getInstance().getConversation("kefu").getUnreadMsgCount());
        assertEquals(1, contacts.getContactList().get("item_customer").getUnreadMsgCount());
    }
}
