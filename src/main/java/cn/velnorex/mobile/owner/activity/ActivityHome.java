/*
 * Runs the owner's main screen: a four-tab bar that switches sub-menu pages through ViewSubMenu,
 * and a sliding menu listing the user's cars, which can be selected, deleted, edited or added. Car
 * actions are HTTP GET calls whose callbacks change the shared cars list, refresh carsAdapter and
 * then store the car marked with status "1" through saveCarInfoLocal, which also sets the homepage
 * title. onResume reloads the list every time the screen returns. The activity also starts the
 * message and push services, checks for an app update, and listens both for chat broadcasts and
 * for a connection conflict that forces logout.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.chat.service.MessageService;
import cn.velnorex.mobile.owner.adapter.AdapterMyCarList;
import cn.velnorex.mobile.owner.business.UpdateManager;
import cn.velnorex.mobile.owner.fragment.FragmentHomePage;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.CarVO;
import cn.velnorex.mobile.owner.service.PushService;
import cn.velnorex.mobile.owner.util.DialogUtil;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.ViewSubMenu;
import cn.velnorex.mobile.owner.widget.slidingmenu.SlidingMenu;

import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHome extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = "ActivityHome";

	/**
	 * Plain tab icons, in the same order as tabs. doSelect uses these for every tab except the
	 * current one.
	 */
	private static final int[] tabIcon = new int[] { R.drawable.tab_menu_homepage, R.drawable.tab_menu_service, R.drawable.tab_menu_message,
			R.drawable.tab_menu_mine };

	/**
	 * Selected-state icons in the same 0–3 order as tabIcon and tabs, so one index addresses all
	 * three arrays.
	 */
	private static final int[] tabIconSelector = new int[] { R.drawable.tab_menu_homepage_selector, R.drawable.tab_menu_service_selector,
			R.drawable.tab_menu_message_selector, R.drawable.tab_menu_mine_selector };

	private TextView[] tabs = new TextView[4];
	/**
	 * Index of the current tab, 0 to 3, set only in onClick. doSelectCar checks it to choose
	 * between reloading the homepage fragment and switching to it.
	 */
	private int pageIndex = 0;

	private ViewSubMenu view;
	private HorizontalScrollView hsv_menu;
	private RelativeLayout rl_menu_show_more;
	private SlidingMenu sMenu;
	private RelativeLayout rl_mask;
	private ListView lv_cars;

	/**
	 * Every callback changes this list in place and then calls notifyDataSetChanged on
	 * carsAdapter, which was built with it.
	 */
	private List<CarVO> cars = new ArrayList<CarVO>();

	private AdapterMyCarList carsAdapter;

	private ImageView iv_unread_msg;

	private Context mContext;

	private AdapterMyCarList.OnMyViewClickListener myListener = new AdapterMyCarList.OnMyViewClickListener() {

		@Override
		public void onSelect(View view) {
			// The row position comes from the clicked view's tag, cast to Integer. It indexes cars
			// directly, so the tag and the list order must agree.
			int position = (Integer) view.getTag();
			final CarVO car = cars.get(position);
			doSelectCar(car);
		}

		@Override
		public void onDelete(View view) {
			int position = (Integer) view.getTag();
			final CarVO car = cars.get(position);
			// Deletion runs only after the user confirms. The car is captured as final, so the
			// confirm callback acts on the row that was tapped.
			DialogUtil.showDialog(mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doDeleteCar(car);
				}
			}, "提示", "确定删除车辆吗?");
		}
	};

	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(TAG, "ItemClick=" + position);
			CarVO vo = cars.get(position);
			// Opens ActivityAddOrUpdateCar with the tapped CarVO as the "car" extra. onResume
			// reloads the list when the user comes back.
			startActivity(new Intent(mContext, ActivityAddOrUpdateCar.class).putExtra("car", vo));
		}
	};

	/**
	 * True until the first successful loadCars. That load closes the sliding menu once; later
	 * reloads leave the menu as it is.
	 */
	private boolean isFristLoadCars = true;
	/**
	 * Counts back presses within the current 3-second window; see onKeyDown.
	 */
	private int keyBackClickCount = 0;

	/**
	 * Set as soon as showConflictDialog runs, so onNewIntent will not open a second conflict
	 * dialog.
	 */
	private boolean isConflictDialogShow;
	/**
	 * Set once the conflict dialog has been shown. After that, onResume skips
	 * EMChatManager.activityResumed.
	 */
	private boolean isConflict = false;
	private AlertDialog.Builder conflictBuilder;
	private AlertDialog conflictDialog;
	private MyConnectionListener connectionListener;

	// 接收环信消息的广播
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any of the four registered actions refreshes the unread label of the fragment tagged
			// "homepage", if the fragment manager holds one.
			FragmentHomePage homepage = (FragmentHomePage) getSupportFragmentManager().findFragmentByTag("homepage");
			if (homepage != null) {
				homepage.updateUnreadLabel();
			}
		};
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only logs. The superclass is not called, so nothing is added to outState.
		Log.i(TAG, "onSaveInstanceState()");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_home);
		MyActivityManager.getInstance().addActivity(this);
		// initView must run before setView, because setView sizes the tabs array that initView
		// fills. It must also run before onResume's loadCars uses carsAdapter and sMenu.
		initView();
		setView();
		startMessageService();
		startPushService();

		// 升级检查
		versionUpdate();

		// 环信全局监听
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		// The connection listener is added before setAppInited is signalled to the chat SDK.
		// onDestroy removes the same instance.
		EMChat.getInstance().setAppInited();

		// 注册广播接受者
		registerBroadcastReceiver();
	}

	private void initView() {
		// The order here fixes the index that tabIcon, tabIconSelector, pageIndex and doSelect all
		// use.
		tabs[0] = findTextViewById(R.id.tv_homepage);
		tabs[1] = findTextViewById(R.id.tv_service);
		tabs[2] = findTextViewById(R.id.tv_message);
		tabs[3] = findTextViewById(R.id.tv_mine);

		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);

		iv_unread_msg = (ImageView) findViewById(R.id.iv_unread_msg);
		hsv_menu = (HorizontalScrollView) findViewById(R.id.hsv_menu);
		rl_menu_show_more = (RelativeLayout) findViewById(R.id.rl_menu_show_more);
		LinearLayout ll_sub_menu = (LinearLayout) findViewById(R.id.ll_sub_menu);
		// ViewSubMenu gets the support FragmentManager, and doSelect later asks it to show the
		// page for a tab index.
		view = new ViewSubMenu(mContext, getSupportFragmentManager());
		ll_sub_menu.addView(view);

		sMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
		rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
		rl_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sMenu.toggle();
			}
		});
		// The mask is handed to SlidingMenu, and a tap on it toggles the menu.
		sMenu.setMask(rl_mask);

		// init listview adapter
		lv_cars = (ListView) findViewById(R.id.lv_cars);

		carsAdapter = new AdapterMyCarList(mContext, cars, myListener);
		lv_cars.setAdapter(carsAdapter);

		lv_cars.setOnItemClickListener(itemClicklistener);

		// button
		findTextViewById(R.id.tv_add_car).setOnClickListener(this);
		findTextViewById(R.id.tv_edit_car).setOnClickListener(this);

		// Starts on tab 0 with its icon and colour highlighted, matching pageIndex's default of 0.
		doSelect(0);
	}

	private void loadCars() {
		// Fetches the cars for the stored userId. The response must hold body.results as a JSON
		// array string, which Gson parses into CarVO objects. A missing key or bad JSON shows a
		// toast and leaves the list as it was.
		String url = "http://app.vehicle-service.example/appCarList.do";
		RequestParams params = new RequestParams();
		String userId = UtilPreference.getStringValue(mContext, "userId");
		params.add("userId", userId);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject body = json.getJSONObject("body");
					String results = body.getString("results");
					List<CarVO> list = (List<CarVO>) GsonUtil.getInstance().convertJsonStringToList(results, new TypeToken<List<CarVO>>() {
					}.getType());
					cars.clear();
					cars.addAll(list);
					carsAdapter.notifyDataSetChanged();

					// A fresh list resets the edit toggle label to 编辑.
					findTextViewById(R.id.tv_edit_car).setText("编辑");

					if (isFristLoadCars) {
						isFristLoadCars = false;
						sMenu.closeMenu();
					}
					// Stores the selected car again, since the server's list may mark a different
					// car with status "1" than before.
					saveCarInfoLocal();
				} catch (JSONException e) {
					e.printStackTrace();
					showErrorMsg("加载车辆信息失败");
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	/**
	 * 选择车辆
	 * 
	 * @param car
	 */
	private void doSelectCar(final CarVO car) {

		// Asks the server to make this car the current one. Success is detected by the result text
		// containing 成功; any other text is shown in an alert.
		String url = "http://app.vehicle-service.example/appChooseCar.do";
		RequestParams params = new RequestParams();
		params.add("carId", car.getCarId());
		params.add("userId", car.getUserId());
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONObject body = json.getJSONObject("body");
					String result = body.getString("result");
					if (result.contains("成功")) {
						// Mirrors the server locally: each car whose carId matches the chosen one
						// gets "1", and every other car gets "0". For example, choosing B in
						// [A(1), B(0)] gives [A(0), B(1)].
						for (CarVO vo : cars) {
							if (vo.getCarId().equals(car.getCarId())) {
								vo.setStatus("1");
							} else {
								vo.setStatus("0");
							}
						}
						carsAdapter.notifyDataSetChanged();
						sMenu.closeMenu();

						saveCarInfoLocal();

						// On the homepage tab, the fragment reloads in place for the new car. On
						// any other tab, clicking tab 0 runs onClick, which sets pageIndex to 0
						// and shows the homepage.
						if (pageIndex == 0) {
							FragmentHomePage homepage = (FragmentHomePage) getSupportFragmentManager().findFragmentByTag("homepage");
							if (homepage != null) {
								homepage.loadData();
							}
						} else {
							tabs[0].performClick();
						}
					} else {
						DialogUtil.showAlert(mContext, null, "提示", result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	private void doDeleteCar(final CarVO car) {
		// Deletes by carId and deviceId. The car leaves the local list only after the server's
		// result contains 成功.
		String url = "http://app.vehicle-service.example/appDelCar.do";
		RequestParams params = new RequestParams();
		params.add("carId", car.getCarId());
		params.add("deviceId", car.getDeviceId());

		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject responseJson = new JSONObject(response);
					JSONObject body = responseJson.getJSONObject("body");
					String result = body.getString("result");
					if (result.contains("成功")) {
						// Removes the tapped instance. saveCarInfoLocal then stores whichever
						// remaining car has status "1", or blank values if none does.
						cars.remove(car);
						carsAdapter.notifyDataSetChanged();
						saveCarInfoLocal();
					} else {
						DialogUtil.showAlert(mContext, null, "提示", result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	private void saveCarInfoLocal() {
		// 全局保存用户默认勾选的车辆信息
		UtilPreference.saveCarInfo(mContext, "", "", "", "");
		for (CarVO vo : cars) {
			// Only the first car with status "1" is saved, because the loop stops there.
			if ("1".equals(vo.getStatus())) {
				UtilPreference.saveCarInfo(mContext, vo.getCarId(), vo.getChepai(), vo.getDeviceId(), vo.getIsBandObd());
				break;
			}
		}

		// The title shows the plate read back from the chePai preference, or 首页 when that value is
		// blank.
		String chepai = UtilPreference.getStringValue(mContext, "chePai");
		if (!StringUtil.isBlank(chepai)) {
			findTextViewById(R.id.tv_homepage_title).setText(chepai);
		} else {
			findTextViewById(R.id.tv_homepage_title).setText("首页");
		}
	}

	private void setView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		// Each of the four tabs gets a quarter of the screen width; for example, a 1080 px screen
		// gives 270 px per tab. The cast below requires each tab's parent to be a LinearLayout.
		int menuWidth = screenWidth / 4;

		View menu;
		for (int i = 0; i < tabs.length; i++) {
			menu = tabs[i];
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) menu.getLayoutParams();
			linearParams.width = menuWidth;
			menu.setLayoutParams(linearParams);
		}

		rl_menu_show_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap scrolls the sub-menu strip right by one full screen width.
				hsv_menu.smoothScrollBy(screenWidth, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_homepage:
			pageIndex = 0;
			doSelect(pageIndex);
			// Returning to the homepage hides the unread-message indicator.
			iv_unread_msg.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_service:
			pageIndex = 1;
			doSelect(pageIndex);
			break;
		case R.id.tv_message:
			pageIndex = 2;
			doSelect(pageIndex);
			break;
		case R.id.tv_mine:
			pageIndex = 3;
			doSelect(pageIndex);
			break;
		case R.id.tv_add_car:
			startActivity(new Intent(mContext, ActivityAddOrUpdateCar.class));
			break;
		case R.id.tv_edit_car:
			TextView editCar = (TextView) v;
			String editStatus = editCar.getText().toString();
			// The button's own label holds the state: 编辑 turns edit mode on and shows 完成, and any
			// other label turns edit mode off and shows 编辑.
			if ("编辑".equals(editStatus)) {
				carsAdapter.changeEditStatus(true);
				editCar.setText("完成");
			} else {
				carsAdapter.changeEditStatus(false);
				editCar.setText("编辑");
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses post-increment. The first press (count 0) shows a hint and starts a 3000 ms
			// timer that resets the count. A second press before the timer fires (count 1) moves
			// the task to the back. For example, presses at 0 s and 2 s leave the app, while
			// presses at 0 s and 4 s show the hint twice. Further presses match no case but are
			// still consumed.
			switch (keyBackClickCount++) {
			case 0:
				showErrorMsg("再按一次退出");
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, 3000);
				break;
			case 1:
				MyActivityManager.getInstance().moveTaskToBack(mContext);
				break;
			}

			// Back is always consumed, so the default back handling never runs.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void doSelect(int position) {
		// Shows the page for the index first, then repaints every tab: the chosen one gets its
		// selector icon in blue, and the rest get plain icons in gray.
		view.showSubMenu(position);

		Resources res = getResources();
		for (int i = 0; i < tabIcon.length; i++) {
			if (i == position) {
				Drawable selected = res.getDrawable(tabIconSelector[i]);
				// setCompoundDrawables draws using the drawable's existing bounds, so the bounds
				// are set to its minimum size first.
				selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
				tabs[i].setCompoundDrawables(null, selected, null, null);
				tabs[i].setTextColor(res.getColor(R.color.blue));
			} else {
				Drawable unselected = res.getDrawable(tabIcon[i]);
				unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());
				tabs[i].setCompoundDrawables(null, unselected, null, null);
				tabs[i].setTextColor(res.getColor(R.color.gray));
			}
		}
	}

	public void startMessageService() {
		// The service is started from a new thread, and the method returns without waiting for it.
		Thread serviceThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = MessageService.getIntent();
				mContext.startService(intent);
			}
		});
		serviceThread.start();
	}

	public void startPushService() {
		Thread serviceThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent = PushService.getIntent();
				mContext.startService(intent);
			}
		});
		serviceThread.start();
	}

	public void showErrorMsg(final String message) {
		// The toast is not shown inline. It is posted through Container.handler and shown centred
		// when that handler runs it.
		Container.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	private void versionUpdate() {
		UpdateManager.getUpdateManager().setCallBack(new UpdateManager.OnCheckFinished() {

			@Override
			public void onNeedToUpdate() {
				// If the check reports that an update is needed, this screen closes itself.
				finish();
			}
		});
		UpdateManager.getUpdateManager().checkAppUpdate(mContext, false);
	}

	private TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
		// The flag is set before the isFinishing check, so a conflict that arrives while finishing
		// still blocks later attempts.
		isConflictDialogShow = true;

		if (!this.isFinishing()) {
			try {
				// The builder is reused when present. The OK button and onDestroy set it back to
				// null.
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				conflictBuilder.setTitle("下线通知");
				conflictBuilder.setMessage(R.string.connect_conflict);
				// Confirming clears the stored local values and logs out through
				// MyActivityManager. Because of setCancelable(false), this button is the only way
				// to close the dialog.
				conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;

						UtilPreference.clearLocalValues(mContext);
						MyActivityManager.getInstance().logout(mContext);
					}

				});
				conflictBuilder.setCancelable(false);
				conflictDialog = conflictBuilder.create();
				conflictDialog.show();
				isConflict = true;
			} catch (Exception e) {
				Log.e(TAG, "同一账号在别处登录逼退报错" + e.getMessage());
			}

		}

	}

	private void registerBroadcastReceiver() {
		IntentFilter msgIntentFilter = new IntentFilter();
		msgIntentFilter.addAction("cn.velnorex.carplus@chatType");
		// The priority covers every action in the filter, whether the action was added before or
		// after this call.
		msgIntentFilter.setPriority(3);
		msgIntentFilter.addAction("cn.velnorex.carplus@contactType");
		msgIntentFilter.addAction("cn.velnorex.carplus@groupType");
		msgIntentFilter.addAction("cn.velnorex.carplus@customerType");
		mContext.registerReceiver(msgReceiver, msgIntentFilter);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A "conflict" extra on a new intent shows the forced-logout dialog, unless one has
		// already been shown.
		if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow)
			showConflictDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 加载车辆信息
		loadCars();

		if (!isConflict) {
			// Skipped once a conflict dialog has been shown.
			EMChatManager.getInstance().activityResumed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed here only while the builder is still held. After OK, the builder
		// is already null and the dialog has dismissed itself.
		if (conflictBuilder != null) {
			if (conflictDialog != null) {
				conflictDialog.dismiss();
			}
			conflictBuilder = null;
		}
		EMChatManager.getInstance().removeConnectionListener(connectionListener);

		try {
			// Failures here, such as unregistering a receiver that is not registered, are printed
			// and ignored.
			mContext.unregisterReceiver(msgReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Only the disconnect callback acts; the other four callbacks do nothing.
	 */
	private class MyConnectionListener implements ConnectionListener {

		@Override
		public void onConnecting(String progress) {

		}

		@Override
		public void onConnected() {

		}

		@Override
		public void onReConnected() {

		}

		@Override
		public void onReConnecting() {

		}

		@Override
		public void onDisConnected(String errorString) {
			// A disconnect message containing "conflict" opens the forced-logout dialog. Other
			// disconnects, and a null message, are ignored.
			if (errorString != null && errorString.contains("conflict")) {
				showConflictDialog();
			}
		}

	}
}
