/*
 * Tests the home activity: tabs and sub-menus, the car list, the sliding menu, the home-page
 * fragment, back and conflict handling, version updates, service start and group-message storage.
 * setUp stores user id "1001". home() builds the activity and waits until the list holds the two
 * cars from the server's default answer: 京A12345 with carId 11 and 沪B67890 with carId 12. The
 * helpers reach the sub-menu words, fresh list rows and the latest alert dialog. After a click,
 * waitUntil(() -> true) ends at its first check; the tests use it to let queued work run before
 * they assert.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.chat.listener.MessageServiceListener;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.chat.widget.MainConstant;
import cn.velnorex.mobile.owner.activity.ActivityAddOrUpdateCar;
import cn.velnorex.mobile.owner.activity.ActivityCarManager;
import cn.velnorex.mobile.owner.activity.ActivityFaultCodes;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityMoreMenu;
import cn.velnorex.mobile.owner.activity.PhoneDailActivity;
import cn.velnorex.mobile.owner.fragment.FragmentHomePage;
import cn.velnorex.mobile.owner.fragment.FragmentMore;
import cn.velnorex.mobile.owner.fragment.FragmentService;
import cn.velnorex.mobile.owner.fragment.FragmentSubstitutingDrive;
import cn.velnorex.mobile.owner.model.CarVO;
import cn.velnorex.mobile.owner.service.PushService;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestUtil.server();
		app = RuntimeEnvironment.getApplication();
		// The stored user id is the one the car-list request must carry.
		UtilPreference.saveString(app, "userId", "1001");
	}

	/**
	 * Waiting for both rows means every test starts once the car list has loaded.
	 */
	private ActivityHome home() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		ListView lv = (ListView) home.findViewById(R.id.lv_cars);
		assertTrue(TestUtil.waitUntil(() -> lv.getAdapter().getCount() == 2));
		return home;
	}

	private View fragmentRoot(ActivityHome home) {
		// Returns the view of whichever fragment currently occupies fl_content.
		return home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
	}

	private void clickWord(ActivityHome home, int index) {
		// The first child of ll_sub_menu is the row of words for the current tab, and index picks
		// one word from it.
		ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_sub_menu)).getChildAt(0);
		row.getChildAt(index).performClick();
		TestUtil.waitUntil(() -> true);
	}

	/**
	 * Inflates a fresh row for the position, so clicks on its children go to the adapter's
	 * handlers rather than to an on-screen row.
	 */
	private View row(ActivityHome home, int position, int id) {
		ListView lv = (ListView) home.findViewById(R.id.lv_cars);
		return lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	private void clickDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		TestUtil.waitUntil(() -> true);
	}

	@Test
	public void tabsSwitchSubMenusAndFragments() {
		ActivityHome home = home();
		TextView[] tabs = { (TextView) home.findViewById(R.id.tv_homepage), (TextView) home.findViewById(R.id.tv_service),
				(TextView) home.findViewById(R.id.tv_message), (TextView) home.findViewById(R.id.tv_mine) };
		// The starting fragment is added with the tag "homepage", and the selected tab is coloured
		// blue.
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("homepage") instanceof FragmentHomePage);
		assertEquals(app.getColor(R.color.blue), tabs[0].getCurrentTextColor());

		// Selecting service colours it blue and the others gray, gives it the selector icon, and
		// removes the homepage fragment.
		tabs[1].performClick();
		TestUtil.waitUntil(() -> true);
		assertEquals(app.getColor(R.color.blue), tabs[1].getCurrentTextColor());
		assertEquals(app.getColor(R.color.gray), tabs[0].getCurrentTextColor());
		assertEquals(R.drawable.tab_menu_service_selector, shadowOf(tabs[1].getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.tab_menu_homepage, shadowOf(tabs[0].getCompoundDrawables()[1]).getCreatedFromResId());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentService);
		assertNull(home.getSupportFragmentManager().findFragmentByTag("homepage"));
		ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ll_sub_menu)).getChildAt(0);
		// The service tab's sub-menu has four words, and the second is 代驾.
		assertEquals(4, row.getChildCount());
		assertEquals("代驾", ((TextView) row.getChildAt(1)).getText().toString());
		HorizontalScrollView hsv = (HorizontalScrollView) home.findViewById(R.id.hsv_menu);
		// Show-more starts a scroll; after the looper idles one second, computeScroll applies the
		// offset.
		home.findViewById(R.id.rl_menu_show_more).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		hsv.computeScroll();
		assertTrue(hsv.getScrollX() > 0);

		clickWord(home, 1);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentSubstitutingDrive);

		// The same word index under the mine tab opens FragmentMore, so what a word opens depends
		// on the tab.
		tabs[3].performClick();
		clickWord(home, 1);
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FragmentMore);
	}

	@Test
	public void carListSelectsEditsAndOpensCars() {
		ActivityHome home = home();
		assertEquals("1001", server.last("/appCarList.do").params.get("userId"));
		assertEquals("京A12345", ((TextView) home.findViewById(R.id.tv_homepage_title)).getText().toString());
		// The first car is current by default, so its id is stored.
		assertEquals("11", UtilPreference.getStringValue(app, "carId"));

		// 选择第二辆车
		row(home, 1, R.id.tv_select).performClick();
		// Choosing the second car sends its id; the stored id, the title and the row's 当前 label
		// change only after the reply.
		StubServer.Request r = TestUtil.waitForRequest("/appChooseCar.do");
		assertEquals("12", r.params.get("carId"));
		assertTrue(TestUtil.waitUntil(() -> "12".equals(UtilPreference.getStringValue(app, "carId"))));
		assertEquals("沪B67890", ((TextView) home.findViewById(R.id.tv_homepage_title)).getText().toString());
		assertEquals("当前", ((TextView) row(home, 1, R.id.tv_select)).getText().toString());

		// 编辑 / 完成
		TextView edit = (TextView) home.findViewById(R.id.tv_edit_car);
		// The delete control stays hidden until edit mode, and the edit button toggles between 完成
		// and 编辑.
		assertEquals(View.GONE, row(home, 0, R.id.tv_delete).getVisibility());
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, row(home, 0, R.id.tv_delete).getVisibility());
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());

		// 添加、点击车辆
		home.findViewById(R.id.tv_add_car).performClick();
		Intent add = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityAddOrUpdateCar.class.getName(), add.getComponent().getClassName());
		// Adding passes no car; clicking a row passes the CarVO at that position.
		assertNull(add.getSerializableExtra("car"));
		ListView lv = (ListView) home.findViewById(R.id.lv_cars);
		lv.performItemClick(null, 1, 1);
		CarVO car = (CarVO) shadowOf(home).getNextStartedActivity().getSerializableExtra("car");
		assertEquals("沪B67890", car.getChepai());
	}

	@Test
	public void refusedChoiceAndDeleteAreShown() {
		ActivityHome home = home();
		// A result other than success is shown in an alert, and the stored car id stays "11".
		server.answer("/appChooseCar.do", "{\"body\":{\"result\":\"车辆不存在\"}}");
		row(home, 1, R.id.tv_select).performClick();
		assertTrue(TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("车辆不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("11", UtilPreference.getStringValue(app, "carId"));

		// 删除先确认，被拒绝时提示且不删
		server.answer("/appDelCar.do", "{\"body\":{\"result\":\"设备未解绑\"}}");
		// Deleting asks for confirmation first and then sends the second car's deviceId, 860002; a
		// refusal keeps both rows, and a success removes one.
		row(home, 1, R.id.tv_delete).performClick();
		assertEquals("确定删除车辆吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("860002", TestUtil.waitForRequest("/appDelCar.do").params.get("deviceId"));
		assertTrue(TestUtil.waitUntil(() -> "设备未解绑".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		ListView lv = (ListView) home.findViewById(R.id.lv_cars);
		assertEquals(2, lv.getAdapter().getCount());

		server.answer("/appDelCar.do", "{\"body\":{\"result\":\"删除成功\"}}");
		row(home, 1, R.id.tv_delete).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(TestUtil.waitUntil(() -> lv.getAdapter().getCount() == 1));
	}

	@Test
	public void slidingMenuShowsMaskWhileOpen() {
		ActivityHome home = home();
		View mask = home.findViewById(R.id.rl_mask);
		HorizontalScrollView menu = (HorizontalScrollView) home.findViewById(R.id.sliding_menu);
		assertEquals(View.GONE, mask.getVisibility());
		// 向右滑开后松手
		menu.scrollTo(0, 0);
		long t = SystemClock.uptimeMillis();
		menu.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.VISIBLE, mask.getVisibility());
		mask.performClick();
		assertEquals(View.GONE, mask.getVisibility());
	}

	/** 车辆列表先于首次布局返回时，菜单仍关闭 */
	@Test
	public void carListBeforeFirstLayoutLeavesMenuClosed() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // 在登录页停留的时间
		// visible() is left out, so the car list loads before any layout has happened.
		ActivityController<ActivityHome> c = Robolectric.buildActivity(ActivityHome.class).create().start().resume();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_cars);
		assertTrue(TestUtil.waitUntil(() -> lv.getAdapter().getCount() == 2));
		c.visible();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View decor = c.get().getWindow().getDecorView();
		// Drawing the decor view forces the first layout and draw pass.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		HorizontalScrollView menu = (HorizontalScrollView) c.get().findViewById(R.id.sliding_menu);
		// A closed menu is scrolled by exactly the width of the menu pane, the first child of its
		// content, and the mask stays hidden.
		assertEquals(((ViewGroup) menu.getChildAt(0)).getChildAt(0).getWidth(), menu.getScrollX());
		assertEquals(View.GONE, c.get().findViewById(R.id.rl_mask).getVisibility());
	}

	@Test
	public void homePageShowsStatusUnreadAndEntries() {
		// With isBandObd "0" the home page shows demo data and sends no appGPSCarInfo request.
		UtilPreference.saveString(app, "isBandObd", "0");
		ActivityHome home = home();
		View page = fragmentRoot(home);
		// 未绑定设备：演示数据
		assertEquals("京A00000", ((TextView) page.findViewById(R.id.tv_chepai)).getText().toString());
		assertEquals(0, countRequests("/appGPSCarInfo.do"));

		// 选择已绑定设备的车后从服务器重新加载
		row(home, 0, R.id.tv_select).performClick();
		StubServer.Request r = TestUtil.waitForRequest("/appGPSCarInfo.do");
		assertEquals("860001", r.params.get("deviceNo"));
		TextView plate = (TextView) page.findViewById(R.id.tv_chepai);
		assertTrue(TestUtil.waitUntil(() -> "京A12345".equals(plate.getText().toString())));
		assertEquals("总里程：8620km", ((TextView) page.findViewById(R.id.tv_mileage)).getText().toString());

		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setFrom("friend");
		msg.setMsgId("m-home-1");
		msg.addBody(new TextMessageBody("hi"));
		// After delivering a message and broadcasting the chat action, the unread label must match
		// the chat SDK's unread count and be visible.
		EMChatManager.getInstance().deliverMessage(msg);
		home.sendBroadcast(new Intent("cn.velnorex.carplus@chatType"));
		TestUtil.waitUntil(() -> true);
		TextView unread = (TextView) page.findViewById(R.id.tv_unread_count);
		assertEquals("未读消息：" + EMChatManager.getInstance().getUnreadMsgsCount(), unread.getText().toString());
		assertEquals(View.VISIBLE, unread.getVisibility());

		// Each entry starts its own activity; fault codes carries the telephone extra, and the
		// call record carries flag true.
		page.findViewById(R.id.tv_fault_codes).performClick();
		Intent fault = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityFaultCodes.class.getName(), fault.getComponent().getClassName());
		assertEquals("400-100-2000", fault.getStringExtra("telephone"));
		page.findViewById(R.id.tv_call_record).performClick();
		Intent record = shadowOf(home).getNextStartedActivity();
		assertEquals(PhoneDailActivity.class.getName(), record.getComponent().getClassName());
		assertTrue(record.getBooleanExtra("flag", false));
		page.findViewById(R.id.tv_car_manager).performClick();
		assertEquals(ActivityCarManager.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.tv_more_menu).performClick();
		assertEquals(ActivityMoreMenu.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Counts the recorded requests whose path ends with the given path; the result is 0 when there
	 * are none.
	 */
	private int countRequests(String path) {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.endsWith(path)) n++;
		}
		return n;
	}

	@Test
	public void backTwiceAndConflictLogsOut() {
		ActivityHome home = home();
		// The first back press only shows the press-again toast.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestUtil.waitUntil(() -> true);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// A "conflict" disconnect shows the conflict dialog; confirming it clears userId to "",
		// starts ActivityLogin and finishes home.
		EMChatManager.getInstance().disconnect("conflict");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", UtilPreference.getStringValue(app, "userId"));
		assertEquals(ActivityLogin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void destroyedHomeNoLongerListensForConflict() {
		ActivityController<ActivityHome> c = Robolectric.buildActivity(ActivityHome.class).setup();
		ActivityHome gone = c.get();
		// After destroy, a conflict must not show a dialog whose base context is the destroyed
		// activity; if no dialogs are shown, the loop passes.
		c.pause().stop().destroy();
		EMChatManager.getInstance().disconnect("conflict");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialog contexts are wrappers, so getBaseContext unwraps them to compare with the
			// activity.
			assertNotSame(gone, ((ContextWrapper) d.getContext()).getBaseContext());
		}
	}

	@Test
	public void newerVersionAsksThenDownloads() {
		// versionCode 2 makes the app show desc in an update dialog.
		server.answer("/appversions.json", "{\"versionCode\":2,\"versionName\":\"1.1\",\"desc\":\"修复问题\"}");
		server.answer("/carplus.apk", "APK");
		ActivityHome home = home();
		assertTrue(TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("修复问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming downloads the apk over https, finishes home and starts an ACTION_VIEW with
		// the apk MIME type.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(server.last("/appversions.json").https);
		assertTrue(TestUtil.waitForRequest("/carplus.apk").https);
		assertTrue(TestUtil.waitUntil(home::isFinishing));
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void startsBothServices() {
		home();
		List<String> started = new ArrayList<String>();
		// Drains every started-service intent on each check until at least two have been seen.
		TestUtil.waitUntil(() -> {
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) started.add(i.getComponent().getClassName());
			return started.size() >= 2;
		});
		assertTrue(started.contains(MessageService.class.getName()));
		assertTrue(started.contains(PushService.class.getName()));
	}

	/** 聊天服务启动时即加载好友列表：首条消息为好友的同意入群，也按昵称保存 */
	@Test
	public void firstGroupMessageFromFriendIsStored() throws Exception {
		Field listener = MessageServiceListener.class.getDeclaredField("instance");
		listener.setAccessible(true);
		listener.set(null, null); // 单例留有前一测试的应用
		home();
		// Only create() is called, which is enough for the service to request the friend list.
		Robolectric.buildService(MessageService.class, MessageService.getIntent()).create();
		TestUtil.waitForRequest("/appQFriendLists.do");
		// The friend must be in the contact list before the group message arrives, or the nickname
		// could not be looked up.
		assertTrue(TestUtil.waitUntil(() -> MainConstant.getInstance(app).getContactList().containsKey("friend1")));

		EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		msg.setFrom("admin");
		msg.setAttribute("tipType", "agreeJoinGroup");
		// The body names the group g2 and the accepting friend by id.
		msg.addBody(new TextMessageBody("{\"groupId\":\"g2\",\"groupName\":\"车友群\",\"accepter\":\"friend1\"}"));
		EMChatManager.getInstance().deliverMessage(msg);
		List<EMMessage> group = EMChatManager.getInstance().getConversation("g2").getAllMessages();
		assertTrue(TestUtil.waitUntil(() -> !group.isEmpty()));
		// The stored text uses the friend's nickname from the loaded list rather than the id
		// friend1.
		assertEquals("老王同意了你的群聊申请", ((TextMessageBody) group.get(group.size() - 1).getBody()).getMessage());
	}
}
