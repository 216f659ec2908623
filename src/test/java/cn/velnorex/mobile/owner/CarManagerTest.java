/*
 * Drives the car-manager screen under Robolectric against a StubServer that records each request
 * and returns answers set per path. setUp stores a user id and device number in preferences and
 * makes the shadowed geocoder return one address. Each test therefore starts unbound, running on
 * demo data, unless it calls bind before building the activity. Tests read the screen back through
 * three helpers: text for a label, map for the BaiduMap in bmapView, and icon for the resource an
 * ImageView's drawable came from. Live traffic is fed by saving a chat message and then
 * broadcasting its id.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.chat.activity.ActivityCustomer;
import cn.velnorex.mobile.owner.activity.ActivityCarCondition;
import cn.velnorex.mobile.owner.activity.ActivityCarManager;
import cn.velnorex.mobile.owner.activity.ActivityCarTrace;
import cn.velnorex.mobile.owner.activity.ActivityCarTraceRoad;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.stubs.StubServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoDevice;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarManagerTest {
	/**
	 * Obtained fresh in setUp for each test; tests give it answers by path and read requests back
	 * with last, requests and waitForRequest.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestUtil.server();
		// The server requests are checked against these values: userId "u1" in appGPSCar.do, and
		// deviceNo "d1" in appQDstatus.do and appSendCommand.do.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "u1");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "deviceNo", "d1");
		Address addr = new Address(Locale.CHINA);
		// This single line becomes the first line of caraddressandtime and the addr extra of the
		// road-camera intent; liveTrafficRedrawsCars swaps in an empty list to test an unresolved
		// address.
		addr.setAddressLine(0, "北京市东城区东长安街");
		shadowOf(GeoDevice.geocoder()).setFromLocation(Collections.singletonList(addr));
	}

	private static String text(ActivityCarManager a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static BaiduMap map(ActivityCarManager a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * Robolectric's drawable shadow records the resource id a drawable was created from, so the
	 * tests compare which icon is shown rather than its pixels.
	 */
	private static int icon(ActivityCarManager a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Only activities built after this call see it: every test calls it before buildActivity, and
	 * lockAndMileageCommands builds its demo activity first so that one stays unbound.
	 */
	private static void bind() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "isBandObd", "1");
	}

	/** 未绑定设备：演示数据画出车辆与路况，地址解析，点路况标记打开该路况，路况侦查 */
	@Test
	public void mapShowsCarsRoadsAndAddress() {
		// setup() takes the activity through create, start, resume and visible, so the map and its
		// listeners exist before any assertion.
		final ActivityCarManager a = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		// Reverse geocoding finishes after setup, so the test waits for the street to appear
		// before it compares the full text.
		assertTrue(TestUtil.waitUntil(() -> text(a, R.id.caraddressandtime).contains("东长安街")));
		assertEquals("北京市东城区东长安街\n正在行驶：2015-06-01 08:30:00", text(a, R.id.caraddressandtime));
		assertEquals("36km/h", text(a, R.id.carspeed));
		assertEquals("12580km", text(a, R.id.carmileage));
		assertEquals("启动", text(a, R.id.carstatus));
		assertEquals(R.drawable.car_unlock, icon(a, R.id.iv_car_lock)); // car_lock_status: dstatus 0
		// With no bound device the screen takes everything from demo data and never asks the
		// server for GPS.
		assertNull(server.last("appGPSCar.do"));
		List<Overlay> overlays = map(a).getOverlays();
		assertEquals(4, overlays.size()); // 两辆车，选中车辆的两个路况点
		assertEquals(R.drawable.car_stop_n, ((Marker) overlays.get(0)).getIcon().resourceId);
		assertEquals(R.drawable.car_run_e, ((Marker) overlays.get(1)).getIcon().resourceId);
		assertEquals(R.drawable.road_flash_s, ((Marker) overlays.get(2)).getIcon().resourceId);
		assertEquals(R.drawable.road_flash_none, ((Marker) overlays.get(3)).getIcon().resourceId); // 缺方向与 flag
		assertEquals(39.9495, map(a).getMapStatus().target.latitude, 1e-6); // 缩放到全部标记

		// performMarkerClick returns true only when the listener consumes the click; a road marker
		// does, and it starts ActivityCarTraceRoad with flag false.
		assertTrue(map(a).performMarkerClick((Marker) overlays.get(3)));
		// The start happens after the click returns; peek waits for it without consuming it, and
		// the next line then takes the intent.
		TestUtil.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent road = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityCarTraceRoad.class.getName(), road.getComponent().getClassName());
		assertFalse(road.getBooleanExtra("flag", true));
		assertTrue(road.getStringExtra("road").contains("前门大街"));
		assertFalse(map(a).performMarkerClick((Marker) overlays.get(1))); // 车辆图标不是路况

		// Here the intent is read without waiting, so the road-camera start must already have
		// happened during the click. It carries flag true, the selected car's latitude as text and
		// the resolved address.
		a.findViewById(R.id.roadcamera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertTrue(camera.getBooleanExtra("flag", false));
		assertEquals("39.915", camera.getStringExtra("lat"));
		assertEquals("北京市东城区东长安街", camera.getStringExtra("addr"));
	}

	/** 已绑定设备：请求服务器；路况直播广播重画车辆，数据有误时提示；地址未解析时路况侦查请稍候 */
	@Test
	public void liveTrafficRedrawsCars() {
		bind();
		// An empty geocoder result keeps the address unresolved for this whole test, which the
		// road-camera toast further down depends on.
		shadowOf(GeoDevice.geocoder()).setFromLocation(Collections.<Address>emptyList());
		// An empty car array leaves the map with no overlays, as the count of 0 below confirms.
		server.answer("/appGPSCar.do", "[]");
		// A dstatus of "1" yields the locked icon, in contrast to the demo's 0, which yields
		// unlocked.
		server.answer("/appQDstatus.do", "{\"body\":{\"dstatus\":\"1\"}}");
		final ActivityCarManager a = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		// waitForRequest returns the recorded request once it arrives; it must carry the stored
		// userId and have gone over https.
		StubServer.Request req = TestUtil.waitForRequest("appGPSCar.do");
		assertEquals("u1", req.params.get("userId"));
		assertTrue(req.https);
		assertEquals("d1", TestUtil.waitForRequest("appQDstatus.do").params.get("deviceNo"));
		assertTrue(TestUtil.waitUntil(() -> icon(a, R.id.iv_car_lock) == R.drawable.car_lock));
		assertEquals(0, map(a).getOverlays().size());

		// The message is saved before the broadcast because the broadcast carries only msgid, and
		// the body is looked up by that id.
		EMChatManager.getInstance().saveMessage(message("m1", "[{\"chepai\":\"京C1\",\"cflag\":\"1\",\"lat\":30.5,\"lon\":114.3,"
				+ "\"speed\":80,\"azimuth\":270,\"mile\":\"999\",\"status\":\"熄火\",\"road\":[]}]"));
		// This action must match the filter that receiving() looks for.
		a.sendBroadcast(new Intent("cn.velnorex.carplus@trafficType").putExtra("msgid", "m1"));
		// The broadcast is handled asynchronously: speed 80 is shown as "80km/h" and mile "999" as
		// "999km" once the redraw is done.
		assertTrue(TestUtil.waitUntil(() -> "80km/h".equals(text(a, R.id.carspeed))));
		assertEquals("999km", text(a, R.id.carmileage));
		assertEquals(1, map(a).getOverlays().size());
		// With azimuth 270 and status 熄火, the only car is drawn with car_stop_w.
		assertEquals(R.drawable.car_stop_w, ((Marker) map(a).getOverlays().get(0)).getIcon().resourceId);

		// Without a resolved address the button only shows a toast and starts nothing.
		a.findViewById(R.id.roadcamera).performClick(); // 无地址
		assertEquals("正在解析车辆位置信息，请稍候再试～", ShadowToast.getTextOfLatestToast());

		// A body that is not a JSON array gives the data-error toast, and the earlier drawing
		// stays at one overlay.
		EMChatManager.getInstance().saveMessage(message("m2", "{不是数组"));
		a.sendBroadcast(new Intent("cn.velnorex.carplus@trafficType").putExtra("msgid", "m2"));
		assertTrue(TestUtil.waitUntil(() -> "抱歉，您的车辆数据有误".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, map(a).getOverlays().size());

		// There are two cars: the first has cflag "0" and one road point, the second has cflag "1"
		// and none.
		EMChatManager.getInstance().saveMessage(message("m3", "[{\"cflag\":\"0\",\"lat\":30.6,\"lon\":114.2,"
				+ "\"road\":[{\"lat\":\"30.61\",\"lon\":\"114.21\",\"addr\":\"江汉路\"}]},{\"cflag\":\"1\",\"lat\":30.5,\"lon\":114.3,\"road\":[]}]"));
		a.sendBroadcast(new Intent("cn.velnorex.carplus@trafficType").putExtra("msgid", "m3"));
		// Two car markers plus one road marker gives three overlays.
		assertTrue(TestUtil.waitUntil(() -> map(a).getOverlays().size() == 3));
		// Each car is followed by its own road points, so index 0 is the cflag "0" car, index 1 is
		// its 江汉路 point and index 2 is the cflag "1" car.
		assertTrue(map(a).performMarkerClick((Marker) map(a).getOverlays().get(1))); // 前一辆车的路况
		assertTrue(TestUtil.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("road").contains("江汉路"));
	}

	/**
	 * Builds a received text message with the given id, sent from "traffic"; the broadcast's msgid
	 * extra names this id.
	 */
	private static EMMessage message(String id, String body) {
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setMsgId(id);
		m.setFrom("traffic");
		m.addBody(new TextMessageBody(body));
		return m;
	}

	/** 上锁被拒时恢复图标；里程为空不发送，否则发 sm；未绑定时演示回复 */
	@Test
	public void lockAndMileageCommands() {
		// This activity is built before bind, so it runs on demo data, and the lock click below
		// sends no command.
		ActivityCarManager demo = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		demo.findViewById(R.id.iv_car_lock).performClick();
		assertEquals("演示车辆：指令发送成功", ShadowToast.getTextOfLatestToast());
		// In demo mode the lock icon flips to locked and the toast reports success, with no
		// request made.
		assertEquals(R.drawable.car_lock, icon(demo, R.id.iv_car_lock));
		assertNull(server.last("appSendCommand.do"));

		bind();
		server.answer("/appQDstatus.do", "{\"body\":{\"dstatus\":\"1\"}}");
		// The reply field of the first array element is shown as a toast.
		server.answer("/appSendCommand.do", "[{\"reply\":\"设备离线，指令发送失败\"}]");
		final ActivityCarManager a = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		assertTrue(TestUtil.waitUntil(() -> icon(a, R.id.iv_car_lock) == R.drawable.car_lock));
		// The icon flips to unlocked as soon as the click happens, before any reply arrives.
		a.findViewById(R.id.iv_car_lock).performClick();
		assertEquals(R.drawable.car_unlock, icon(a, R.id.iv_car_lock));
		StubServer.Request cmd = TestUtil.waitForRequest("appSendCommand.do");
		// Clicking while locked sends the disarm command for the stored device.
		assertEquals("disarm", cmd.params.get("commandtype"));
		assertEquals("d1", cmd.params.get("deviceNo"));
		// After the refusing reply arrives, the icon returns to locked.
		assertTrue(TestUtil.waitUntil(() -> icon(a, R.id.iv_car_lock) == R.drawable.car_lock));
		assertEquals("设备离线，指令发送失败", ShadowToast.getTextOfLatestToast());
		server.answer("/appSendCommand.do", 500, "x"); // 没发出去也恢复
		a.findViewById(R.id.iv_car_lock).performClick();
		assertEquals(R.drawable.car_unlock, icon(a, R.id.iv_car_lock));
		assertTrue(TestUtil.waitUntil(() -> icon(a, R.id.iv_car_lock) == R.drawable.car_lock));

		// Clearing the recorded requests lets the final count see only what the mileage dialog
		// sends.
		server.reset();
		a.findViewById(R.id.carmileage).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 空里程不发送
		a.findViewById(R.id.carmileage).performClick();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's content view is the EditText for the new mileage.
		EditText edit = (EditText) shadowOf(dialog).getView();
		edit.setText("12000");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		cmd = TestUtil.waitForRequest("appSendCommand.do");
		assertEquals("sm", cmd.params.get("commandtype"));
		assertEquals("12000", cmd.params.get("parameter"));
		// Exactly one command shows that the earlier confirm with an empty field sent nothing.
		assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("appSendCommand.do")).count());
	}

	/** 按钮：GPS/LBS、路况图层、定位、轨迹、扫描、客服、分享、一次性引导 */
	@Test
	public void buttons() {
		bind();
		// One car; its tele value is the number dialled from the rescue dialog further down.
		String car = "[{\"cflag\":\"1\",\"lat\":31.2,\"lon\":121.5,\"tele\":\"4001112222\"}]";
		server.answer("/appGPSCar.do", car);
		final ActivityCarManager a = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		// The tip overlay shows on the first launch and hides when clicked; the last lines check
		// that it stays hidden on the next launch.
		View tip = a.findViewById(R.id.rl_tip_bg);
		assertEquals(View.VISIBLE, tip.getVisibility());
		tip.performClick();
		assertEquals(View.GONE, tip.getVisibility());
		// The first GPS request sends isMode "0"; after the toggle below the next request sends
		// "1".
		assertEquals("0", TestUtil.waitForRequest("appGPSCar.do").params.get("isMode"));
		assertTrue(TestUtil.waitUntil(() -> map(a).getOverlays().size() == 1));

		server.reset();
		server.answer("/appGPSCar.do", car); // 两次定位同一答复，与先后无关
		a.findViewById(R.id.cargpslbs).performClick();
		assertEquals("切换LBS模式！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.car_lbs, icon(a, R.id.cargpslbs));
		assertEquals("1", TestUtil.waitForRequest("appGPSCar.do").params.get("isMode"));

		// The traffic layer starts enabled, and after two clicks on carroad it is off.
		assertTrue(map(a).isTrafficEnabled());
		a.findViewById(R.id.carroad).performClick();
		a.findViewById(R.id.carroad).performClick();
		assertFalse(map(a).isTrafficEnabled());

		// Moving the map to 0,0 makes carposition prove that it re-centres on the car's longitude
		// of 121.5.
		map(a).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(0, 0)));
		a.findViewById(R.id.carposition).performClick();
		assertEquals(121.5, map(a).getMapStatus().target.longitude, 1e-9);

		a.findViewById(R.id.car_locus).performClick();
		assertEquals(ActivityCarTrace.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.iv_car_scan).performClick();
		assertEquals(ActivityCarCondition.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The rescue dialog's item 0 opens the customer chat, and item 1 dials the car's tele
		// number.
		a.findViewById(R.id.iv_rescue_telephone).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(ActivityCustomer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.iv_rescue_telephone).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("tel:4001112222", shadowOf(a).getNextStartedActivity().getDataString());

		// Sharing finishes after the click: the chooser wraps an ACTION_SEND whose EXTRA_STREAM
		// points to a non-empty screenshot file.
		a.findViewById(R.id.btn_share).performClick();
		assertTrue(TestUtil.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File shot = new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(shot.getName(), shot.length() > 0);

		ActivityCarManager again = Robolectric.buildActivity(ActivityCarManager.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.rl_tip_bg).getVisibility());
	}

	/** 进入与离开告诉服务器；暂停与销毁释放广播接收器，恢复时重新注册 */
	@Test
	public void enterAndLeave() {
		// The controller is kept so the test can drive pause, resume and destroy itself.
		ActivityController<ActivityCarManager> c = Robolectric.buildActivity(ActivityCarManager.class).setup();
		// Setup reports entering with flag "in".
		assertEquals("in", TestUtil.waitForRequest("appOutInRoad.do").params.get("flag"));
		// The reset makes the next waitForRequest match the "out" request rather than the earlier
		// "in".
		server.reset();
		c.pause();
		assertEquals("out", TestUtil.waitForRequest("appOutInRoad.do").params.get("flag"));
		assertFalse(receiving());
		c.resume();
		assertTrue(receiving());
		// This waits for the demo overlays to be redrawn after resume before the activity is torn
		// down.
		TestUtil.waitUntil(() -> map(c.get()).getOverlays().size() == 4);
		c.pause().stop().destroy();
		assertFalse(receiving());
	}

	/**
	 * Returns true if any receiver registered on the application has the traffic action in its
	 * filter, and false when none does.
	 */
	private static boolean receiving() {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction("cn.velnorex.carplus@trafficType")) {
				return true;
			}
		}
		return false;
	}
}
