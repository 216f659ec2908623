/*
 * Robolectric tests for the add/edit car screen and the screens it opens: the brand, series and
 * model pickers and the QR scanner. setUp answers the plate-prefix list and the car list LIST.
 * vo(i) parses LIST with Gson, so the results fed back match what the pickers themselves return.
 * Picker results reach the screen through receiveResult with result codes 4, 3 and 2 for brand,
 * series and model, the codes the last picker test shows the screens setting. Assertions cover the
 * parameters sent to appAddCar.do and appEditCar.do, the order of validation toasts, and dialogs.
 */
package cn.velnorex.mobile.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.TestUtil;
import cn.velnorex.mobile.owner.activity.ActivityAddOrUpdateCar;
import cn.velnorex.mobile.owner.activity.ActivityCarBrandSelect;
import cn.velnorex.mobile.owner.activity.ActivityCarModelSelect;
import cn.velnorex.mobile.owner.activity.ActivityCarSeriesSelect;
import cn.velnorex.mobile.owner.activity.ActivityScanner;
import cn.velnorex.mobile.owner.model.CarModelSeriesVO;
import cn.velnorex.mobile.owner.model.CarVO;
import cn.velnorex.stubs.StubServer;

import com.baidu.mapapi.search.core.GeoDevice;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddOrUpdateCarTest {

	/**
	 * Three items with ids 1, 11 and 111. The stub gives this same list at every picker level, and
	 * only the query string tells the levels apart.
	 */
	private static final String LIST = "[{\"id\":\"1\",\"text\":\"大众\"},{\"id\":\"11\",\"text\":\"宝来\"},{\"id\":\"111\",\"text\":\"1.6L\"}]";

	private StubServer server;

	@Before
	public void setUp() {
		server = TestUtil.server();
		// The first province has no city codes; the second has codes A and B. The first test
		// locates the city under code B, so the prefix becomes the second province's prefix
		// followed by B.
		server.answer("/loadChePaiCodeList.do", "{\"body\":[{\"province\":\"北京\",\"prefix\":\"京\",\"citys\":[]},"
				+ "{\"province\":\"广东\",\"prefix\":\"粤\",\"citys\":[{\"code\":\"A\",\"city\":\"广州\"},{\"code\":\"B\",\"city\":\"深圳\"}]}]}");
		server.answer("/carBSMList.do", LIST);
	}

	/**
	 * Parses LIST on every call, so each result Intent carries its own object.
	 */
	private static CarModelSeriesVO vo(int i) {
		return new Gson().fromJson(LIST, CarModelSeriesVO[].class)[i];
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 选择界面返回 */
	private static void result(Activity a, int code, Intent data) {
		// The brand row is clicked only to have a started Intent to answer. The result code
		// decides which field the screen fills, which is why the validation test sends series and
		// model results this way too.
		a.findViewById(R.id.ll_car_brand).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), code, data);
	}

	/**
	 * Joins the values in key order, each followed by '/'. A missing key shows as "null", and the
	 * expected strings include the trailing slash.
	 */
	private static String join(Map<String, String> p, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) {
			b.append(p.get(k)).append('/');
		}
		return b.toString();
	}

	private static void save(Activity a) {
		a.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void addCarWithLocatedPrefixScannedDeviceAndChosenTypes() {
		Application app = RuntimeEnvironment.getApplication();
		// Permission, a last-known GPS fix and a fixed geocoder answer let the screen work out
		// province and city, which it maps through the prefix list to 粤B.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(114.06);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address addr = new Address(Locale.CHINA);
		addr.setAdminArea("广东省");
		addr.setLocality("深圳市");
		shadowOf(GeoDevice.geocoder()).setFromLocation(Collections.singletonList(addr));

		final ActivityAddOrUpdateCar a = Robolectric.buildActivity(ActivityAddOrUpdateCar.class).setup().get();
		final TextView pre = (TextView) a.findViewById(R.id.tv_plate_pre);
		// The prefix list arrives asynchronously, so the plate prefix is only checked after it is
		// set.
		assertTrue(TestUtil.waitUntil(() -> "粤B".equals(pre.getText().toString())));
		((EditText) a.findViewById(R.id.et_car_plate)).setText("x1234");

		a.findViewById(R.id.ll_car_brand).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityCarBrandSelect.class.getName(), next.getComponent().getClassName());
		// Code 4 with brand, series and model together is what the brand picker returns when its
		// chain completes.
		shadowOf(a).receiveResult(next, 4, new Intent().putExtra("brand", vo(0)).putExtra("series", vo(1)).putExtra("model", vo(2)));

		a.findViewById(R.id.ll_car_plate_on).performClick();
		DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are 0-based, so month 0 is January; the positive button writes
		// the zero-padded date text.
		dpd.updateDate(2020, 0, 5);
		dpd.onClick(dpd, DialogInterface.BUTTON_POSITIVE);
		assertEquals("2020-01-05", ((TextView) a.findViewById(R.id.tv_car_plate_on)).getText().toString());
		((Spinner) a.findViewById(R.id.sp_car_oil)).setSelection(1);

		a.findViewById(R.id.btn_scan).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityScanner.class.getName(), next.getComponent().getClassName());
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("Code", "860009"));

		server.answer("/appAddCar.do", "{\"body\":{\"result\":\"添加成功\"}}");
		save(a);
		Map<String, String> p = TestUtil.waitForRequest("/appAddCar.do").params;
		// The plate "x1234" is uppercased and joined to 粤B. The ids come from LIST, the date from
		// the picker, and the device id from the scanner's Code extra.
		assertEquals("粤BX1234/1/11/111/2020-01-05/2/860009/",
				join(p, "chePai", "carBrandId", "carSeriesId", "carModelId", "regLicenseTime", "usedOil", "deviceId"));
		// A success result finishes the screen; the method reference is polled until isFinishing
		// is true.
		assertTrue(TestUtil.waitUntil(a::isFinishing));
	}

	@Test
	public void editCarFillsFromCarAndServerAndShowsRefusal() {
		// Passing a CarVO as the "car" extra starts edit mode: header, plate, oil and device come
		// from it, and brand, series and model ids come from appLoadCarInfo.do.
		CarVO car = new Gson().fromJson("{\"carId\":\"11\",\"chepai\":\"京A12345\",\"deviceId\":\"860001\",\"usedOil\":\"3\","
				+ "\"regLicenseTime\":\"2019-03-04\"}", CarVO.class);
		server.answer("/appLoadCarInfo.do", "{\"body\":{\"results\":[{\"brandId\":\"1\",\"seriesId\":\"11\",\"modelId\":\"111\"}]}}");
		// An extra first item with no id is put ahead of the usual three. As the inline comment
		// says, it is skipped, so the names resolved by id stay the same.
		server.answer("/carBSMList.do", "[{\"text\":\"其他\"}," + LIST.substring(1)); // 无 id 的项被跳过
		final ActivityAddOrUpdateCar a = Robolectric.buildActivity(ActivityAddOrUpdateCar.class,
				new Intent().putExtra("car", car)).setup().get();
		assertEquals("编辑车辆", ((TextView) a.findViewById(R.id.tv_header)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.ll_add_device).getVisibility());
		assertEquals("860001", ((TextView) a.findViewById(R.id.tv_deviceid)).getText().toString());
		// The saved plate is split between the prefix view (京A) and the edit text (12345).
		assertEquals("京A12345", ((TextView) a.findViewById(R.id.tv_plate_pre)).getText().toString()
				+ ((EditText) a.findViewById(R.id.et_car_plate)).getText());
		// usedOil "3" selects position 2, the reverse of the position-plus-one mapping in the add
		// test.
		assertEquals(2, ((Spinner) a.findViewById(R.id.sp_car_oil)).getSelectedItemPosition());
		// The car's details are requested with carId in the query string, not in form parameters.
		assertEquals("carId=11", TestUtil.waitForRequest("/appLoadCarInfo.do").query);
		assertTrue(TestUtil.waitUntil(() -> "大众宝来1.6L".equals(((TextView) a.findViewById(R.id.tv_car_brand)).getText().toString()
				+ ((TextView) a.findViewById(R.id.tv_car_series)).getText() + ((TextView) a.findViewById(R.id.tv_car_model)).getText())));

		server.answer("/appEditCar.do", "{\"body\":{\"result\":\"车牌已存在\"}}");
		save(a);
		Map<String, String> p = TestUtil.waitForRequest("/appEditCar.do").params;
		assertEquals("11/京A12345/1/11/111/2019-03-04/3/",
				join(p, "carId", "chePai", "carBrandId", "carSeriesId", "carModelId", "regLicenseTime", "usedOil"));
		// In edit mode no deviceId is sent, and the device row is hidden.
		assertFalse(p.containsKey("deviceId"));
		assertTrue(TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// The returned result text is shown in an alert dialog, and the screen stays open.
		assertEquals("车牌已存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void prefixDialogAndValidationOrder() {
		ActivityAddOrUpdateCar a = Robolectric.buildActivity(ActivityAddOrUpdateCar.class).setup().get();
		// Series and model rows refuse to open until their parent level is chosen.
		a.findViewById(R.id.ll_car_series).performClick();
		assertEquals("请先选择车品牌！", toast());
		a.findViewById(R.id.ll_car_model).performClick();
		assertEquals("请先选择车系！", toast());
		save(a);
		// With nothing filled in, save reports the empty plate first.
		assertEquals("车牌不能为空！", toast());

		final TextView pre = (TextView) a.findViewById(R.id.tv_plate_pre);
		// Each poll clicks again: until the prefixes load, a click only shows a toast, so the loop
		// repeats until the dialog appears.
		assertTrue(TestUtil.waitUntil(() -> {// 前缀加载前点击只提示
			pre.performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"京", "粤"}, shadowOf(d).getItems());
		shadowOf(d).clickOnItem(0);
		// A province with no city codes sets its prefix at once; picking the second province opens
		// a further dialog of its city codes.
		assertEquals("京", pre.getText().toString());// 无城市代码
		pre.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"A", "B"}, shadowOf(d).getItems());
		shadowOf(d).clickOnItem(1);
		assertEquals("粤B", pre.getText().toString());

		EditText plate = (EditText) a.findViewById(R.id.et_car_plate);
		plate.setText("123456");
		save(a);
		// With a two-character prefix, six more characters are rejected and five pass on to the
		// next check.
		assertEquals("车牌号不正确！", toast());
		plate.setText("12345");
		save(a);
		// The order of checks is plate, brand, model, series, registration date, then device id;
		// model is checked before series.
		assertEquals("车品牌不能为空！", toast());
		result(a, 4, new Intent().putExtra("brand", vo(0)));
		save(a);
		assertEquals("车型不能为空！", toast());
		result(a, 2, new Intent().putExtra("model", vo(2)));
		save(a);
		assertEquals("车系不能为空！", toast());
		result(a, 3, new Intent().putExtra("series", vo(1)));
		// Choosing a series clears the model, so the model is picked again.
		assertEquals("", ((TextView) a.findViewById(R.id.tv_car_model)).getText().toString());// 换车系清空车型
		result(a, 2, new Intent().putExtra("model", vo(2)));
		save(a);
		assertEquals("请选择上牌时间！", toast());
		((TextView) a.findViewById(R.id.tv_car_plate_on)).setText("2020-01-05");
		// A date typed straight into the TextView passes the date check, so validation reads that
		// view's text.
		save(a);
		assertEquals("设备号不能为空！", toast());
		// None of the failed saves sent a request.
		assertNull(server.last("/appAddCar.do"));
	}

	@Test
	public void prefixLoadFailure() {
		// A 500 status with an empty body gives a busy toast. A later tap on the prefix shows a
		// load-failure toast instead of opening the dialog.
		server.answer("/loadChePaiCodeList.do", 500, "");
		ActivityAddOrUpdateCar a = Robolectric.buildActivity(ActivityAddOrUpdateCar.class).setup().get();
		assertTrue(TestUtil.waitUntil(() -> "服务器繁忙，请稍候再试".equals(toast())));
		a.findViewById(R.id.tv_plate_pre).performClick();
		assertEquals("数据加载失败！", toast());
	}

	/** 打开选择界面，等列表加载后点第 pos 项 */
	private Activity select(Class<? extends Activity> cls, Intent in, String query, int pos) {
		// Builds the picker, waits for all three LIST items, checks which query it sent, then taps
		// position pos.
		Activity a = Robolectric.buildActivity(cls, in).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.lv_car_select);
		assertTrue(TestUtil.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		// The query sets the level: _type=1 for brands, _type=2 with parent_id for series, and
		// _type=3 with parent_id for models.
		assertEquals(query, server.last("/carBSMList.do").query);
		lv.performItemClick(null, pos, pos);
		return a;
	}

	private static String text(Intent r, String key) {
		return ((CarModelSeriesVO) r.getSerializableExtra(key)).getText();
	}

	@Test
	public void selectScreensListLevelAndChainResults() {
		// With isNextLevel, tapping a brand opens the series picker instead of finishing.
		Activity brand = select(ActivityCarBrandSelect.class, new Intent().putExtra("isNextLevel", true), "_type=1", 0);
		Intent next = shadowOf(brand).getNextStartedActivity();
		assertEquals(ActivityCarSeriesSelect.class.getName(), next.getComponent().getClassName());
		// The series picker returns code 3 with series and model, and the brand picker then
		// finishes with code 4 carrying all three.
		shadowOf(brand).receiveResult(next, 3, new Intent().putExtra("series", vo(1)).putExtra("model", vo(2)));
		assertEquals(4, shadowOf(brand).getResultCode());
		Intent r = shadowOf(brand).getResultIntent();
		assertEquals("大众宝来1.6L", text(r, "brand") + text(r, "series") + text(r, "model"));

		// 下一级未选：只返回这一级
		Activity series = select(ActivityCarSeriesSelect.class, new Intent().putExtra("brand", vo(0)).putExtra("isNextLevel", true),
				"_type=2&parent_id=1", 1);
		next = shadowOf(series).getNextStartedActivity();
		assertEquals(ActivityCarModelSelect.class.getName(), next.getComponent().getClassName());
		// A cancelled model pick still makes the series picker return code 3, only without a
		// model.
		shadowOf(series).receiveResult(next, Activity.RESULT_CANCELED, null);
		assertEquals(3, shadowOf(series).getResultCode());
		assertFalse(shadowOf(series).getResultIntent().hasExtra("model"));

		// Without isNextLevel, the model picker finishes at once with code 2.
		Activity model = select(ActivityCarModelSelect.class, new Intent().putExtra("series", vo(1)), "_type=3&parent_id=11", 2);
		assertEquals(2, shadowOf(model).getResultCode());
		assertEquals("1.6L", text(shadowOf(model).getResultIntent(), "model"));
	}

	@Test
	public void scannerDecodesQrFromPhoto() throws Exception {
		Activity a = Robolectric.buildActivity(ActivityScanner.class).setup().get();
		// The scanner asks for a camera capture as soon as it starts.
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A plain white bitmap holds no QR code, so the scanner shows a toast and stays open.
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
		assertEquals("未识别到二维码，请重新拍照", toast());
		assertFalse(a.isFinishing());

		// ZXing encodes the code, and the matrix is copied pixel by pixel into a bitmap, with set
		// modules black and the rest white.
		BitMatrix m = new QRCodeWriter().encode("860009", BarcodeFormat.QR_CODE, 160, 160);
		Bitmap qr = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 160; y++) {
			for (int x = 0; x < 160; x++) {
				qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		a.findViewById(R.id.btn_capture).performClick();
		camera = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qr));
		// The decoded text comes back under "Code" with RESULT_OK, the same extra the add screen
		// reads in the first test.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("860009", shadowOf(a).getResultIntent().getStringExtra("Code"));
	}
}
