/*
 * Runs a vehicle-management map screen that shows the selected car's speed, mileage, status and
 * address, and draws markers for every car and its road points. Status lists come from two
 * sources: the map wrapper's request after the map loads, and chat text messages delivered through
 * a registered broadcast receiver. Both paths end in setCarInfo, which also fills roadJson so
 * marker taps can open road details. Lock and mileage buttons go through sendCommand, and the
 * shared commandListener uses commandType and isLock to roll back the lock icon when a lock
 * command fails. onPause releases the map wrapper and receiver, and resume rebuilds whatever was
 * set to null.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.chat.activity.ActivityCustomer;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.RequestVirtualData;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.model.RoadVO;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.CarAzimuthAndColor;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AZUtil;
import cn.velnorex.mobile.owner.widget.BaiduMapView;
import cn.velnorex.mobile.owner.widget.RoadAzimuthView;
import cn.velnorex.mobile.owner.widget.ScreenShot;
import cn.velnorex.mobile.owner.widget.UIHelper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类为车辆管理页面功能及业务处理
 */
public class ActivityCarManager extends Container implements OnClickListener {
	private final String TAG = "ActivityCarManager";
	private TextView carmileage;
	private ImageView iv_car_lock;

	/**
	 * Read from preferences in onCreate; every command and each in/out request carries them.
	 */
	private String deviceNo;
	private String userId;
	/**
	 * Phone number dialled from the customer-service dialog; taken from the selected car's record
	 * and stays null until a record with a number arrives.
	 */
	private String tele;

	private PowerManager powerManager = null;
	/**
	 * Created in initPower, acquired in onResume and released in onPause, so the screen is only
	 * kept awake while this screen is in front.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private NewMessageBroadcastReceiver broadcast;
	/**
	 * Map wrapper; set to null in baiduMapPause and baiduMapDestory, and recreated by resume.
	 */
	private BaiduMapView baiduMap = null;
	/**
	 * Position of the car whose cflag is "1"; null until such a record arrives, and it gates both
	 * the position button and roadCamera.
	 */
	private LatLng latLng = null;
	/**
	 * Record of the selected car, read by mapCallBack.address to build the status-and-time line.
	 */
	private DevicestatusVO carStatus;

	private boolean trafficFlag = false;
	private MapView mMapView = null;
	/**
	 * 0 is GPS mode and 1 is LBS mode, matching the toast and icon set in onClick; the value is
	 * passed to the map wrapper.
	 */
	private int isMode = 0;
	/**
	 * Lock state shown by iv_car_lock. doCarLock flips it before the server replies,
	 * commandListener flips it back on failure, and the initSettingInfo reply overwrites it.
	 */
	private boolean isLock = false;
	/**
	 * 1 for a lock command and 0 for a mileage command; both share commandListener, so this tells
	 * it whether a failure must restore the lock icon. Only the most recent command is remembered.
	 */
	private int commandType = 0;
	/**
	 * Reverse-geocoded address of the selected car; roadCamera refuses to start while it is blank.
	 */
	private String carAddress;
	/**
	 * After setCarInfo finishes, holds one JSON array of every plotted road point across all cars,
	 * in marker-index order, and mHandler indexes it with msg.what.
	 */
	private String roadJson;
	private boolean isHiddenGuideTip = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_car_manager);
		// 注册activity管理
		MyActivityManager.getInstance().addActivity(this);
		Button btnBack = (Button) findViewById(R.id.backBtn);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
		userId = UtilPreference.getStringValue(mContext, "userId");
		// 判断是否显示引导提示
		isHiddenGuideTip = UtilPreference.getBooleanValue(mContext, "isHiddenGuideTip");
		// initViews must run before initSettingInfo, because the lock-status listener writes to
		// iv_car_lock, which initViews assigns.
		initPower();
		initViews();
		initBroadcast();
		initBaiduMap();
		initSettingInfo();
	}

	/**
	 * 垂询处，进入退出的处理
	 * @param flag
	 */
	private void requestBoradcast(final boolean flag) {
		// true maps to "in" and false to "out"; the server's body.result is only compared with "1"
		// for logging, and a failed request is only logged.
		String result = "in";
		if (!flag) {
			result = "out";
		}
		RequestParams params = new RequestParams();
		params.put("flag", result);
		params.put("userId", userId);
		HttpUtil.post("http://app.carservice.example/appOutInRoad.do", params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					// The integer result is turned into a string by appending "" so it can be
					// compared with "1".
					response = new JSONObject(response).getJSONObject("body").getInt("result") + "";
					if (response.equals("1")) {// 服务器端注册 或 解除广播成功
						Log.d(TAG, "服务端 注册广播 " + (flag ? "登录成功" : "退出成功"));
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				Log.e(TAG, "response:" + "务端 注册广播失败  ==>" + error.getMessage());
			}
		});
	}
	
	/**
	 * 初始化电源管理对象及App执行时，保持屏幕处于唤醒状态
	 */
	private void initPower() {
		powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen fully on, but nothing is held until onResume calls
		// acquire.
		wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	/**
	 * 初始化百度地图对象,注册定位方法
	 */
	private void initBaiduMap() {
		mMapView = (MapView) findViewById(R.id.bmapView); // 获取百度地图相关控件
		baiduMap = new BaiduMapView(); // 实例化百度地图
		baiduMap.setBaiduMap(mMapView.getMap()); // 为百度地图赋值
		baiduMap.initMap(mContext); // 定位初始化
		baiduMap.setTraffic(true); // 设置路况图开启
		// Car locations are requested only once the map reports it has loaded, so markers are
		// added to a ready map; results return through mapCallBack.allCarInfo.
		mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				Log.d(TAG, "地图加载完毕，请求服务器数据");
				baiduMap.requestAllCarLocation(mapCallBack); // 地图信息后的调用的车辆定位信息操作
			}
		});
		Log.d(TAG, "初始化地图 ====> 成功");
	}

	/**
	 * 注册车辆定位与路况广播接收器
	 */
	private void initBroadcast() {
		broadcast = new NewMessageBroadcastReceiver();
		// The receiver only matches this action; the priority affects only ordered broadcasts.
		IntentFilter intentFilter = new IntentFilter("cn.velnorex.carplus@trafficType");
		intentFilter.setPriority(3);
		mContext.registerReceiver(broadcast, intentFilter);
		// 注册广播
		requestBoradcast(true);
		Log.d(TAG, "初始化 Broadcase ====> 成功");
	}

	/**
	 * 百度地图的回跳
	 * 
	 * @param msg
	 */
	private void setCarInfo(List<DevicestatusVO> msg) {
		// An empty or null list returns before markers are cleared, so the previous markers stay
		// on the map.
		if (msg == null || msg.size() == 0) {
			Log.d(TAG, "没有收到定位与路况");
			return;
		}
		try {
		    DevicestatusVO car;
		    // All markers are cleared first, so each call replaces the map's contents with exactly
		    // this list.
		    baiduMap.removeAllMarks();
		    JSONArray allRoads = new JSONArray(); // 所有车辆的路况，按路况标记的序号排列
			for (int k = 0; k < msg.size(); k++){
				car = msg.get(k);
				// If several records carry cflag "1", the last one wins for carStatus, latLng and
				// the text fields.
				if("1".equals(car.getCflag())){ //判断该车辆是否为当前选中车辆
					Log.d(TAG, "当前选择的车辆为："+car.getChepai());
					carStatus = msg.get(k);
					Log.d(TAG, "当前选择车辆经纬度为："+car.getLat()+","+car.getLon());
					latLng = new LatLng(car.getLat(),car.getLon());
					// Both branches produce the same text for speed 0.
					if(car.getSpeed() != 0){
						textView(R.id.carspeed).setText(car.getSpeed()+"km/h");
					} else {
						textView(R.id.carspeed).setText("0km/h");
					}
					if(car.getMile()!= null){
						textView(R.id.carmileage).setText(car.getMile() + "km");
					}
					if(car.getStatus() != null){
						textView(R.id.carstatus).setText(car.getStatus());
					}
					if(car.getTele() != null){
					    tele = car.getTele();
					}
					// The logo only becomes tappable once a record with an icon URL arrives; the
					// relative icon path is appended to the server host.
					if(car.getIconurl() != null){
						ImageView iv_logo = (ImageView)findViewById(R.id.iv_car_logo);
						iv_logo.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mContext, ActivityCarInfo.class);
								intent.putExtra("title", "车辆设置");
								startActivity(intent);
							}
						});
						String imgPath = "http://app.carservice.example" + car.getIconurl();
						ImageLoader.getInstance().displayImage(imgPath, iv_logo);
					}
				}
				// A latitude or longitude of exactly 0.0 is treated as no fix, so that car gets no
				// marker and no reverse geocoding. Only the selected car is geocoded, and the
				// result arrives in mapCallBack.address.
				if(car.getLat() != 0.0 && car.getLon() != 0.0){
					LatLng currlatLng = new LatLng(car.getLat(), car.getLon());
					CarAzimuthAndColor azi = new CarAzimuthAndColor(car);
					baiduMap.addOverlayOptions(currlatLng, azi.getIcon());
					if ("1".equals(car.getCflag())) {
						baiduMap.parsingTheAddress(currlatLng, mapCallBack);
					}
				}
				// 将角度转化为上下左右，并根据闪灯与否设定构建线路图标
				roadJson = car.getRoad();
				// The road field is parsed twice: with Gson into RoadVO objects for drawing, and
				// as a JSONArray so the raw entry can be copied into allRoads.
				Gson gson = new Gson();
				List<RoadVO> roads = gson.fromJson(roadJson, new TypeToken<List<RoadVO>>() {}.getType());
				if(roads != null && !roads.isEmpty()){
					JSONArray carRoads = new JSONArray(roadJson);
					for (int i = 0; i < roads.size(); i++) {
						RoadVO road = roads.get(i);
						// A missing azimuth or flag, or the literal "null", is replaced with a
						// default before parseInt, which would otherwise throw.
						if(road.getAzimuth() == null || road.getAzimuth().equals("null")){
						    road.setAzimuth("-1");
						}
						if(road.getFlag() == null || road.getFlag().equals("null")){
						    road.setFlag("1");
						}
						// Points without coordinates are skipped and not copied, so
						// allRoads.length() before each put equals this marker's index. Example:
						// car A has three roads and the second lacks coordinates, so markers 0 and
						// 1 hold A's entries 0 and 2, and car B's first road becomes marker 2.
						if(road.getLat() != null && !road.getLat().equals("null") && road.getLon() != null && !road.getLon().equals("null")){
							double lat = Double.parseDouble(road.getLat());
							double lon = Double.parseDouble(road.getLon());
							LatLng _latLng = new LatLng(lat, lon);
							// 描绘覆盖物并设置点击监听
							baiduMap.setMarker(_latLng, RoadAzimuthView.azimuth(Integer.parseInt(road.getAzimuth()), Integer.parseInt(road.getFlag())), allRoads.length());
							allRoads.put(carRoads.get(i));
							baiduMap.setMakerListener(mHandler);
						}
					}
					Log.d(TAG, "车辆（"+car.getChepai()+"）路况加载完成！");
				}else{
					Log.d(TAG, "周边无路况信息！");
				}
			}
			// Replaces the last car's raw road string with the combined array that mHandler
			// indexes.
			roadJson = allRoads.toString();
			baiduMap.showMarkerAndZoomToSpan();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "setCarInfo() 方法解析出错!");
		}
	}

	/**
	 * Receives marker taps. msg.what is the index passed to setMarker and picks the raw road entry
	 * from roadJson, which is opened with flag false. An index outside the array only logs a
	 * JSONException.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONArray array = new JSONArray(roadJson);
				String road = array.getString(msg.what);
				startActivity(new Intent(mContext, ActivityCarTraceRoad.class).putExtra("flag", false).putExtra("road", road));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 路况摄像方法
	 */
	public void roadCamera() {
		AZUtil.vibrator(mContext);
		// Needs both a position and an address from the geocoder. Coordinates are sent as strings
		// with flag true, unlike marker taps, which send a road entry with flag false.
		if (latLng != null && !StringUtil.isBlank(carAddress)) {
			startActivity(new Intent(mContext, ActivityCarTraceRoad.class).putExtra("lat", latLng.latitude + "").putExtra("lon", latLng.longitude + "")
					.putExtra("addr", carAddress).putExtra("flag", true));
		} else {
			showErrorMsg("正在解析车辆位置信息，请稍候再试～");
		}
	}

	/**
	 * 实例化控件，并绑定事件
	 */
	private void initViews() {
		// 是否显示引导提示
		if(!isHiddenGuideTip){
			UtilPreference.saveBoolean(mContext, "isHiddenGuideTip", true);
			RelativeLayout rl_tip_bg = (RelativeLayout) findViewById(R.id.rl_tip_bg);
			rl_tip_bg.setVisibility(View.VISIBLE);
			// 设置引导背景透明度
			rl_tip_bg.getBackground().setAlpha(180);
			rl_tip_bg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
		}
		findViewById(R.id.cargpslbs).setOnClickListener(this);// 切换GPS与LBS
		findViewById(R.id.carroad).setOnClickListener(this);// 切换道路交通模式
		findViewById(R.id.car_locus).setOnClickListener(this);// 车辆轨迹跟踪
		findViewById(R.id.carposition).setOnClickListener(this);// 定位车辆
		findViewById(R.id.roadcamera).setOnClickListener(this);// 路况侦查
		findViewById(R.id.iv_rescue_telephone).setOnClickListener(this);// 客服
		findViewById(R.id.btn_share).setOnClickListener(this);// 车辆分享
		iv_car_lock = (ImageView) findViewById(R.id.iv_car_lock);
		iv_car_lock.setOnClickListener(this);// 车辆上锁解锁
		carmileage = textView(R.id.carmileage);
		carmileage.setOnClickListener(this);// 车辆里程操作
		findViewById(R.id.iv_car_scan).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, ActivityCarCondition.class));
			}
		});// 车辆扫描
	}

	/**
	 * 初始化车辆初始化设置（如：车门是否解锁等）
	 */
	private void initSettingInfo() {
		String url = "http://app.carservice.example/appQDstatus.do";
		RequestParams params = new RequestParams();
		params.add("deviceNo", deviceNo);
		// The reply reaches listener, which sets isLock and the lock icon from body.dstatus.
		HttpUtil.getVirtual(mContext, RequestVirtualData.VIRTUAL_LOCK_STATUS, url, params, listener);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Share hides the map and shows the snapshot image view; resume switches them back.
			findViewById(R.id.iv_screen_shot).setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			mapScreenShot(mMapView.getMap());
			break;
		case R.id.carroad:
			// Each tap inverts trafficFlag and passes the new value to the map wrapper.
			if (trafficFlag) {
				trafficFlag = false;
			} else {
				trafficFlag = true;
			}
			baiduMap.setTraffic(trafficFlag);
			break;
		case R.id.carmileage:
			setMileage();
			break;
		case R.id.roadcamera:
			roadCamera();
			break;
		case R.id.cargpslbs:
			if (isMode == 0) {
				isMode = 1;
				showErrorMsg("切换LBS模式！");
				imageView(R.id.cargpslbs).setImageResource(R.drawable.car_lbs);
			} else {
				isMode = 0;
				showErrorMsg("切换GPS模式！");
				imageView(R.id.cargpslbs).setImageResource(R.drawable.car_gps);
			}
			baiduMap.setIsMode(isMode);
			break;
		case R.id.iv_car_lock:
			commandType = 1;
			doCarLock();
			break;
		case R.id.iv_rescue_telephone:
			String[] items = {"在线客服", "拨打客服电话"};
			AlertUtils.alert(mContext, items, "客服", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: // 在线客服
						startActivity(new Intent(mContext, ActivityCustomer.class));
						break;
					case 1: // 拨打客服电话
						AZUtil.telephone(mContext, tele);
						break;
					default:
						break;
					}
				}
			});
			break;
		case R.id.car_locus:
			startActivity(new Intent(mContext, ActivityCarTrace.class));
			break;
		case R.id.carposition:
			if(latLng != null){
				baiduMap.moveLatLng(latLng);
			}
			break;
		}
	}

	/**
	 * 百度地图截图操作
	 * 
	 * @param baiduMap
	 */
	private void mapScreenShot(final BaiduMap baiduMap) {
		baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				// The snapshot is placed in the image view that replaced the map, then a file path
				// under external storage is handed to ScreenShot and the share UI.
				imageView(R.id.iv_screen_shot).setImageBitmap(snapshot);
				String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
				String screenImgPath = localPath + "/heiche/heiche_share.png";
				File filePath = new File(screenImgPath);
				ScreenShot.shoot((ActivityCarManager)mContext, filePath); // 保存截图
				UIHelper.showShareMore((ActivityCarManager)mContext, filePath);
			}
		});
	}

	/**
	 * 设置总里程信息
	 */
	private void setMileage() {
		final EditText edittext = new EditText(mContext);
		// Input is restricted to digits; a blank value sets an error on the field instead of
		// sending a command.
		edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertUtils.editAlert(mContext, "总里程值校正", edittext, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String mileage = edittext.getText().toString();
				if (StringUtil.isBlank(mileage)) {
					edittext.setError("里程不能为空");
					edittext.requestFocus();
				} else {
					commandType = 0;
					doSetMileage(mileage);
				}
			}
		});
	}
	
	/**
	 * 车辆上锁解锁方法
	 */
	private void doCarLock() {
		String commandtype = "";
		RequestParams params = new RequestParams();
		// Example: with isLock false, the icon becomes car_lock, "arm" is sent and isLock turns
		// true before any reply; a failed reply flips it back to false.
		if (!isLock) {
			iv_car_lock.setImageResource(R.drawable.car_lock);
			commandtype = "arm";// 上锁
		} else {
			iv_car_lock.setImageResource(R.drawable.car_unlock);
			commandtype = "disarm";// 解锁
		}
		isLock = !isLock;
		params.add("commandtype", commandtype);
		// 发送指令
		sendCommand(params);
	}

	/**
	 * 里程校正方法
	 * 
	 * @param mileage
	 */
	private void doSetMileage(String mileage) {
		RequestParams params = new RequestParams();
		params.add("commandtype", "sm");
		params.add("parameter", mileage);
		// 发送指令
		sendCommand(params);
	}

	/**
	 * 车辆指令发送方法
	 */
	private void sendCommand(RequestParams params) {
		String url = "http://app.carservice.example/appSendCommand.do";
		// Adds the device and user ids to whatever command parameters the caller built.
		params.add("deviceNo", deviceNo);
		params.add("userId", userId);
		HttpUtil.getVirtual(mContext, RequestVirtualData.VIRTUAL_COMMAND_TIP, url, params, commandListener);
	}

	/**
	 * 垂询消息事件接收器，数据最终接到this.setCarInfo(List)方法中，做车辆与路况显示
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents with a msgid extra whose chat message has a text body are used. The
			// text must be a JSON array of status objects, and one bad element drops the whole
			// batch and shows an error.
			String msgId = intent.getStringExtra("msgid");
			if (StringUtil.isBlank(msgId)) {
				return;
			}
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			if (message == null || !(message.getBody() instanceof TextMessageBody)) {
				return;
			}
			TextMessageBody msg = (TextMessageBody) message.getBody();
			Log.i("回调到的数据：", msg.getMessage());
			try {
				if (!StringUtil.isBlank(msg.getMessage())) {
					List<DevicestatusVO> vos = new ArrayList<>();
					JSONArray cars = new JSONArray(msg.getMessage());
					for (int i = 0; i < cars.length(); i++) {
						DevicestatusVO vo = new DevicestatusVO(cars.getJSONObject(i));
						vos.add(vo);
					}
				    setCarInfo(vos);
				}
			} catch (Exception e) {
				showErrorMsg("抱歉，您的车辆数据有误");
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * Only the two callbacks that do work: address and allCarInfo.
	 */
	private BaiduMapView.MapCallBack mapCallBack = new BaiduMapView.MapCallBack() {
		@Override
		public void interestSearch(PoiResult poiResults, int typeCode)throws Exception {}
		@Override
		public void carInfo(DevicestatusVO carStatus) throws Exception {}
		@Override
		public void address(ReverseGeoCodeResult result) {
			// The address is stored for roadCamera, and the second line shows the selected car's
			// status and time. Example: status "熄火" and an obdtime value give "熄火时间：" followed by
			// that value; any other status gives "车辆状态：--，".
			String address = result.getAddress();
			if(address != null){
				carAddress = address;
				String _time = "";
				if(carStatus.getStatus() != null && carStatus.getStatus().equals("熄火")){
					_time = "熄火时间：";
				}else if(carStatus.getStatus() != null && carStatus.getStatus().equals("启动")){
					_time = "正在行驶：";
				}else{
					_time = "车辆状态：--，";
				}
				if(carStatus.getObdtime() != null){
					_time += carStatus.getObdtime();
				}else{
					_time += "--";
				}
				textView(R.id.caraddressandtime).setText(address + "\n" + _time);
			}
		}
		@Override
		public void suggestionSearch(SuggestionResult suggestionresult)throws Exception {}
		@Override
		public void address(BDLocation location)throws Exception {}
		@Override
		public void allCarInfo(List<DevicestatusVO> carStatus) throws Exception {
			setCarInfo(carStatus);
		}
		@Override
		public void navigationStatus(Boolean status) {}
		@Override
		public void telephoneLocation(BDLocation location) {}
	};
	private HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			JSONObject jsonInfo;
			try {
				jsonInfo = new JSONObject(response);
				// A dstatus of "0" shows unlocked; any other value shows locked. A failed request
				// changes nothing, so isLock keeps its last value.
				if (jsonInfo.getJSONObject("body").getString("dstatus").equals("0")) {
					iv_car_lock.setImageResource(R.drawable.car_unlock);// 解锁
					isLock = false;
				} else {
					iv_car_lock.setImageResource(R.drawable.car_lock);// 上锁
					isLock = true;
				}
			} catch (JSONException e) {
				Log.e(TAG, "initSettingInfo() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "initSettingInfo() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
		}
	};

	private HttpUtil.RequestListener commandListener = new HttpUtil.RequestListener() {
		@Override
		public void success(String response) {
			JSONObject jsonInfo;
			try {
				// The reply is expected as a JSON array, and only the first object's reply text is
				// shown.
				JSONArray jsonArray = new JSONArray(response);
				if (jsonArray != null && jsonArray.length() > 0) {
					jsonInfo = jsonArray.getJSONObject(0);
					String reply = "";
					reply = jsonInfo.getString("reply");
					showErrorMsg(reply);
					// For lock commands, a reply without "成功" undoes the optimistic flip made in
					// doCarLock and redraws the icon.
					if (commandType == 1 && !reply.contains("成功")) {// 车辆上锁/解锁错误恢复状态显示
						isLock = !isLock;
						if (isLock) {
							iv_car_lock.setImageResource(R.drawable.car_lock);
						} else {
							iv_car_lock.setImageResource(R.drawable.car_unlock);
						}
					}
				}
			} catch (JSONException e) {
				Log.e(TAG, "sendCommand() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "sendCommand() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			showErrorMsg(error.getMessage());
			// A network failure on a lock command undoes the optimistic flip in the same way;
			// mileage failures only show the message.
			if (commandType == 1) {// 车辆上锁/解锁未发出，恢复状态显示
				isLock = !isLock;
				iv_car_lock.setImageResource(isLock ? R.drawable.car_lock : R.drawable.car_unlock);
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		baiduMapDestory(); // 销毁百度地图
		Log.i(TAG, "退出车辆管理页面");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
		// Rebuilds what baiduMapPause released before the wake lock is taken again.
		resume();
		this.wakeLock.acquire(); // 当app执行时，保持屏幕处于唤醒状态
	}

	@Override
	public void onPause() {
		super.onPause();
		baiduMapPause();
		this.wakeLock.release(); 
	}

	/**
	 * 百度地图的重启
	 */
	private void resume(){
		if (mMapView != null){
			// Reverses the share button's swap of map and snapshot.
			mMapView.setVisibility(View.VISIBLE);
			imageView(R.id.iv_screen_shot).setVisibility(View.GONE);
			mMapView.onResume();
			Log.d(TAG, "重启百度地图===>成功");
		}
		// Rebuilds the wrapper nulled by baiduMapPause. Unlike initBaiduMap, it requests car
		// locations right away rather than waiting for a map-load callback.
		if (baiduMap == null) {
			baiduMap = new BaiduMapView();
			baiduMap.setBaiduMap(mMapView.getMap());
			baiduMap.initMap(mContext);
			baiduMap.requestAllCarLocation(mapCallBack);
			Log.d(TAG, "重启百度地图封装===>成功");
		}
		// Re-registering the receiver also sends the "in" request again.
		if (broadcast == null) {
			initBroadcast();
			Log.d(TAG, "重启广播===>成功");
		}
	}
	
	@Override
	public void onStart() {
		Log.d(TAG, "start");
		super.onStart();
	}
	
	/**
	 * 百地地图的释放
	 */
	private void baiduMapPause(){
		if (mMapView!= null){
			// 百地地图释放
			mMapView.onPause();
			Log.d(TAG, "Pause百地地图===>成功");
		}
		// The wrapper and receiver are released on every pause, which is why resume must recreate
		// them.
		if (baiduMap != null){
			baiduMap.onDestory();
			baiduMap = null;
			Log.d(TAG, "卸载百地封装程序===>成功");
		}
		if (broadcast != null){
			mContext.unregisterReceiver(broadcast); // 解除注册广播
			broadcast = null;
			Log.d(TAG, "卸载广播===>成功");
		}
		// Runs on every pause, even when the receiver was already released, so the server is told
		// "out" each time.
		requestBoradcast(false); // 告诉服务器，APP已退出后台状态
		try {
			this.finalize();
			Log.d(TAG, "清空内存===>成功");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	/**
	 * 百度地图注销
	 */
	private void baiduMapDestory(){
		// Each part is checked for null, so parts already released by baiduMapPause are skipped;
		// only here is mMapView itself destroyed and set to null.
		if (mMapView!= null){
			mMapView.onDestroy(); // 百度地图释放
			mMapView = null;
			Log.d(TAG, "卸载百地地图===>成功");
		}
		if (baiduMap != null){
			baiduMap.onDestory();
			baiduMap = null;
			Log.d(TAG, "卸载百地封装程序===>成功");
		}
		if (broadcast != null){
			mContext.unregisterReceiver(broadcast); // 解除注册广播
			broadcast = null;
			Log.d(TAG, "卸载广播===>成功");
		}
		try {
			this.finalize();
			Log.d(TAG, "清空内存===>成功");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
