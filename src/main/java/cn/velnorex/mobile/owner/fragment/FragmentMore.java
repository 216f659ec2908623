/*
 * Menu screen whose rows open settings, repair booking, alarms, help, comments, device purchase
 * and device binding, or log out or exit. onActivityCreated attaches this fragment as the click
 * listener for every row. It shows the purchase and bind rows, each with its separator image, only
 * when the "isBandObd" preference equals "0". onClick chooses the action from the clicked view's
 * id.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityAlarms;
import cn.velnorex.mobile.owner.activity.ActivityBindDevice;
import cn.velnorex.mobile.owner.activity.ActivityComment;
import cn.velnorex.mobile.owner.activity.ActivityPublicWeb;
import cn.velnorex.mobile.owner.activity.ActivityRepairAppointment;
import cn.velnorex.mobile.owner.activity.ActivitySettingHelp;
import cn.velnorex.mobile.owner.activity.ActivitySettings;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilPreference;

public class FragmentMore extends AbstractFragment implements View.OnClickListener {

    private final String TAG = "FragmentMore";

    private RelativeLayout rl_bind_device;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragment.findViewById(R.id.rl_system_setting).setOnClickListener(this);
        fragment.findViewById(R.id.rl_reserve).setOnClickListener(this);
        fragment.findViewById(R.id.rl_user_center).setOnClickListener(this);

        // The purchase row and its separator line are made visible only when "isBandObd" is "0";
        // otherwise their visibility stays as it was inflated.
        RelativeLayout deviceidBuy = (RelativeLayout) fragment.findViewById(R.id.rl_deviceidbuy);
        ImageView lineVIew = (ImageView) fragment.findViewById(R.id.deviceidbuy_line);
        // The listener is attached even when the row is not shown.
        deviceidBuy.setOnClickListener(this);
        String isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
        // The null check comes first, so a missing preference never reaches equals.
        if (isBandObd != null && isBandObd.equals("0")) {
            lineVIew.setVisibility(View.VISIBLE);
            deviceidBuy.setVisibility(View.VISIBLE);
        }
        fragment.findViewById(R.id.rl_logout).setOnClickListener(this);
        fragment.findViewById(R.id.rl_exit).setOnClickListener(this);
        fragment.findViewById(R.id.rl_setting_help).setOnClickListener(this);
        fragment.findViewById(R.id.rl_setting_comment).setOnClickListener(this);

        // The same preference is read again to decide whether the bind-device row and its image
        // are shown.
        isBandObd = UtilPreference.getStringValue(mContext, "isBandObd");
        rl_bind_device = (RelativeLayout) fragment.findViewById(R.id.rl_bind_device);
        if (isBandObd != null && isBandObd.equals("0")) {
            rl_bind_device.setVisibility(View.VISIBLE);
            fragment.findViewById(R.id.iv_bind_device).setVisibility(View.VISIBLE);
        }
        // As with the purchase row, the click handler is set whatever the row's visibility.
        rl_bind_device.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_system_setting:
                mContext.startActivity(new Intent(mContext, ActivitySettings.class));
                break;
            case R.id.rl_reserve:
                mContext.startActivity(new Intent(mContext, ActivityRepairAppointment.class));
                break;
            case R.id.rl_user_center:
                mContext.startActivity(new Intent(mContext, ActivityAlarms.class));
                break;
            case R.id.rl_deviceidbuy:
                // Opens ActivityPublicWeb with the purchase page address under "url" and a fixed
                // title under "title".
                mContext.startActivity(new Intent(mContext, ActivityPublicWeb.class).putExtra("url",
                        "http://app.vehicle-portal.example/pages/buy/buy.html").putExtra("title", "购买设备"));
                break;
            case R.id.rl_bind_device:
                mContext.startActivity(new Intent(mContext, ActivityBindDevice.class));
                break;
            case R.id.rl_setting_comment:
                startActivity(new Intent(mContext, ActivityComment.class));
                break;
            case R.id.rl_setting_help:
                Intent intent = new Intent(mContext, ActivitySettingHelp.class);
                // The help screen takes its title from the "title" extra.
                intent.putExtra("title", "帮助");
                mContext.startActivity(intent);
                break;
            case R.id.rl_logout:
                // Logout is handled entirely by MyActivityManager.
                MyActivityManager.getInstance().logout(mContext);
                break;
            case R.id.rl_exit:
                // Exit clears the stored preferences first, as in FragmentMine, and then shuts the
                // app down through MyActivityManager.
                UtilPreference.clearNotKeyValues(mContext);
                MyActivityManager.getInstance().exit(mContext);
                break;
        }
    }
}
