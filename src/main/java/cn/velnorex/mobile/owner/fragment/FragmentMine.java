/*
 * Shows the signed-in user's profile summary and opens the profile, wallet and offline-map
 * screens, or exits the app. onActivityCreated reads deviceNo and userId from preferences and
 * binds the views. Each onResume fetches the profile again by userId, so the summary is refreshed
 * after returning from another screen. The response's "body" is mapped to a UserInfoVO, and
 * initUserInfo writes it to the avatar, nickname, phone and plate views.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityMyWallet;
import cn.velnorex.mobile.owner.activity.ActivityOfflineMap;
import cn.velnorex.mobile.owner.activity.ActivityUserInfo;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.UserInfoVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends AbstractFragment implements View.OnClickListener {

    private final String TAG = "FragmentMine";
    private ImageView iv_avatar;

    private TextView tv_user_nick, tv_user_tel;

    private TextView tv_chepai;

    private String userId;

    private String deviceNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deviceNo = UtilPreference.getStringValue(mContext, "deviceNo");
        userId = UtilPreference.getStringValue(mContext, "userId");
        // The views are bound here; loadUserInfo runs from onResume, which comes later in the
        // fragment lifecycle, so the views exist before the response arrives.
        initViews();
    }

    private void initViews() {
        findRelativeLayoutById(R.id.rl_user_info).setOnClickListener(this);
        findRelativeLayoutById(R.id.rl_offline_map).setOnClickListener(this);
        iv_avatar = findImageViewById(R.id.iv_avatar);
        tv_user_nick = findTextViewById(R.id.tv_user_nick);
        tv_user_tel = findTextViewById(R.id.tv_user_tel);
        tv_chepai = findTextViewById(R.id.tv_chepai);
        fragment.findViewById(R.id.rl_my_wallet).setOnClickListener(this);
        fragment.findViewById(R.id.rl_exit).setOnClickListener(this);
    }

    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        String url = "http://app.vehicle-portal.example/appFCLoadPersonInfo.do";
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {

            @Override
            public void success(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json's getString returns the "body" value as JSON text, which GsonUtil
                    // then maps to UserInfoVO.
                    String obj = jsonObject.getString("body");
                    UserInfoVO vo = (UserInfoVO) GsonUtil.getInstance().convertJsonStringToObject(obj, UserInfoVO.class);
                    initUserInfo(vo);
                } catch (JSONException e) {
                    Log.e(TAG, "json解析出错:" + e.getMessage());
                }

            }

            @Override
            public void failed(Throwable error) {
                // A network failure shows the throwable's own message.
                showErrorMsg(error.getMessage());
            }
        });
    }

    private void initUserInfo(UserInfoVO vo) {
        // A null result leaves every view unchanged.
        if (vo != null) {
            if (!StringUtil.isBlank(vo.getHead_path())) {
                // head_path is appended to the server host to form the image address; if the path
                // is blank, the current avatar image stays.
                String uri = "http://app.vehicle-portal.example" + vo.getHead_path();
                ImageLoader.getInstance().displayImage(uri, iv_avatar);
            }
            tv_user_nick.setText(vo.getNick_name());
            tv_user_tel.setText(vo.getTele());
            // A blank plate number is shown as a fixed placeholder text.
            tv_chepai.setText(StringUtil.isBlank(vo.getCar_chepai()) ? "暂无" : vo.getCar_chepai());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exit:
                // Clears the stored preferences through clearNotKeyValues before MyActivityManager
                // exits the app.
                UtilPreference.clearNotKeyValues(mContext);
                MyActivityManager.getInstance().exit(mContext);
                break;
            case R.id.rl_user_info:
                Intent intent = new Intent(mContext, ActivityUserInfo.class);
                // The profile screen receives its title as a "title" extra.
                intent.putExtra("title", "我的详情");
                startActivity(intent);
                break;
            case R.id.rl_my_wallet:
                startActivity(new Intent(mContext, ActivityMyWallet.class));
                break;
            case R.id.rl_offline_map:
                startActivity(new Intent(mContext, ActivityOfflineMap.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // Reloading here, not in onActivityCreated, refreshes the data every time the fragment
        // becomes visible again.
        loadUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
