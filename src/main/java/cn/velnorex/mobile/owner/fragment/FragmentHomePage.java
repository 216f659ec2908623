/*
 * Shows the home screen for the current car. Once the activity exists it binds every view in
 * ENTRIES to onClick, requests the car status through HttpUtil.getVirtual and fills in the plate,
 * status and mileage labels, then shows the chat unread count. The request goes to the server or
 * to demo data depending on the saved isBandObd flag. The customer-service phone from the status
 * response is kept in tele and passed on when the fault code screen is opened, so it stays null
 * until a status request succeeds. Each entry tap starts one activity.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityCarManager;
import cn.velnorex.mobile.owner.activity.ActivityDialyInCome;
import cn.velnorex.mobile.owner.activity.ActivityFaultCodes;
import cn.velnorex.mobile.owner.activity.ActivityInComeList;
import cn.velnorex.mobile.owner.activity.ActivityMoreMenu;
import cn.velnorex.mobile.owner.activity.ActivityNavAddress;
import cn.velnorex.mobile.owner.activity.ActivityNotice;
import cn.velnorex.mobile.owner.activity.PhoneDailActivity;
import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.RequestVirtualData;
import cn.velnorex.mobile.owner.model.DevicestatusVO;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

/**
 * 首页：当前车辆的状态、未读消息数和各功能入口
 */
public class FragmentHomePage extends AbstractFragment implements View.OnClickListener {

	/**
	 * Ids of the tappable entries; each must exist in fragment_homepage, and each needs a matching
	 * case in onClick to do anything when tapped.
	 */
	private static final int[] ENTRIES = new int[] { R.id.tv_car_manager, R.id.tv_notice, R.id.tv_fault_codes, R.id.tv_daily_income,
			R.id.tv_income_list, R.id.tv_net_call, R.id.tv_call_record, R.id.tv_nav, R.id.tv_more_menu };

	/** 客服电话，来自车辆状态 */
	private String tele;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false here is required because the fragment framework attaches the returned view
		// to the container itself.
		return inflater.inflate(R.layout.fragment_homepage, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binds every entry to this fragment; onClick then dispatches by view id.
		for (int id : ENTRIES) {
			fragment.findViewById(id).setOnClickListener(this);
		}
		// The status request is asynchronous, so the labels are filled later in its callback,
		// while the unread count below is set right away.
		loadData();
		updateUnreadLabel();
	}

	/** 加载当前车辆的状态 */
	public void loadData() {
		RequestParams params = new RequestParams();
		params.add("deviceNo", UtilPreference.getStringValue(mContext, "deviceNo"));
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		// Both paths end in this listener: a real request to ConfigApp.HC_CARMANAGER, or demo data
		// picked by VIRTUAL_CAR_STATUS when no device is bound.
		HttpUtil.getVirtual(mContext, RequestVirtualData.VIRTUAL_CAR_STATUS, ConfigApp.HC_CARMANAGER, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				// The response can arrive after the view is gone, and updating labels then would
				// fail, so the result is dropped.
				if (getView() == null) {
					return;
				}
				try {
					// Expects {"body":{...}}; a missing body or malformed JSON throws into the
					// catch and leaves the labels unchanged.
					DevicestatusVO status = new DevicestatusVO(new JSONObject(response).getJSONObject("body"));
					tele = status.getTele();
					findTextViewById(R.id.tv_chepai).setText(StringUtil.valueOf(status.getChepai()));
					// A missing status or mileage shows "--". For example, mile null gives
					// "总里程：--km" because the km suffix is always appended.
					findTextViewById(R.id.tv_status).setText("车辆状态：" + (status.getStatus() == null ? "--" : status.getStatus()));
					findTextViewById(R.id.tv_mileage).setText("总里程：" + (status.getMile() == null ? "--" : status.getMile()) + "km");
				} catch (Exception e) {
					showErrorMsg("加载车辆状态失败");
				}
			}

			@Override
			public void failed(Throwable error) {
				// Network or HTTP failures only show a message; labels and tele keep their
				// previous values.
				showErrorMsg("系统繁忙，请稍候再试");
			}
		});
	}

	/** 显示环信的未读消息数 */
	public void updateUnreadLabel() {
		// Public and callable when the fragment has no view; it then does nothing.
		if (getView() == null) {
			return;
		}
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		TextView label = findTextViewById(R.id.tv_unread_count);
		label.setText("未读消息：" + count);
		// Hidden at zero, so the label only appears while there are unread messages.
		label.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_car_manager:
			startActivity(new Intent(mContext, ActivityCarManager.class));
			break;
		case R.id.tv_notice:
			startActivity(new Intent(mContext, ActivityNotice.class));
			break;
		case R.id.tv_fault_codes:
			// tele is null until a status request succeeds, so the extra may carry no number.
			startActivity(new Intent(mContext, ActivityFaultCodes.class).putExtra("telephone", tele));
			break;
		case R.id.tv_daily_income:
			startActivity(new Intent(mContext, ActivityDialyInCome.class));
			break;
		case R.id.tv_income_list:
			startActivity(new Intent(mContext, ActivityInComeList.class));
			break;
		case R.id.tv_net_call:
			startActivity(new Intent(mContext, PhoneDailActivity.class));
			break;
		case R.id.tv_call_record:
			// Opens the same activity as the net call entry; the boolean flag extra is what tells
			// the two entries apart.
			startActivity(new Intent(mContext, PhoneDailActivity.class).putExtra("flag", true));
			break;
		case R.id.tv_nav:
			startActivity(new Intent(mContext, ActivityNavAddress.class));
			break;
		case R.id.tv_more_menu:
			startActivity(new Intent(mContext, ActivityMoreMenu.class));
			break;
		}
	}
}
