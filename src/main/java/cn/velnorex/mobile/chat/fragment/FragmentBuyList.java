/*
 * Shows the user's purchase-request list, fetched from HC_BUYLIST and fetched again on every
 * onResume, and lets the user act on each entry. Adapter callbacks post a status change to
 * HC_CHANGEPRUORDERSTATUS and reload the list when the server reports success. The fragment and
 * its AdapterBuyList share buyListVOList, so each load clears and refills that one list and then
 * notifies the adapter. initView runs in onActivityCreated, which comes before onResume, so the
 * views and adapter that the HTTP callbacks touch are already set.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.Activity_BuyList_Launch;
import cn.velnorex.mobile.chat.adapter.AdapterBuyList;
import cn.velnorex.mobile.chat.config.ConfigApp;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.BuyListVO;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购列表
 */
public class FragmentBuyList extends AbstractFragment {
    private final String TAG = "FragmentBuyList";
    private ListView mListView;
    private BaseAdapter mBaseAdapter;
    private TextView tv_not_data;
    /**
     * This list is only cleared and refilled, never replaced, because the adapter holds this same
     * instance and would keep drawing an old list if the field were reassigned.
     */
    private List<BuyListVO> buyListVOList = new ArrayList<BuyListVO>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_buylist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // Reloads each time the fragment resumes, so an entry created in Activity_BuyList_Launch
        // appears after the user returns.
        refresh();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    private void refresh() {
        loadData();
    }

    private void initView() {
        tv_not_data = findTextViewById(R.id.tv_not_data);
        fragment.findViewById(R.id.buylaunch).setOnClickListener(onClickListener);
        mListView = (ListView) fragment.findViewById(R.id.listview);
        // onBuyListItemClick and onClickListener are field initializers, so they are already set
        // when this runs, even though they are declared further down.
        mBaseAdapter = new AdapterBuyList(mContext, buyListVOList, onBuyListItemClick);
        mListView.setAdapter(mBaseAdapter);
    }

    private void loadData() {
        Log.d(TAG, "加载求购信息(求购列表)数据...");
        RequestParams params = new RequestParams();
        String url = ConfigApp.HC_BUYLIST;
        // Only the first page of 50 rows is ever requested, and entries beyond that are not
        // loaded.
        params.add("page", "1");
        params.add("rows", "50");
        params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
        HttpUtil.post(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                disShowProgress();
                // The list is cleared before parsing, so if a JSONException occurs the notify in
                // the catch shows an empty list while tv_not_data keeps its previous visibility.
                buyListVOList.clear();
                try {
                    JSONObject resultJSONObject = new JSONObject(response);
                    // The rows array is read as its JSON text and handed to Gson. A missing rows
                    // key throws JSONException and lands in the catch.
                    String rows = resultJSONObject.getString("rows");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the element type List<BuyListVO>,
                    // which erasure would otherwise drop.
                    List<BuyListVO> datas = gson.fromJson(rows, new TypeToken<List<BuyListVO>>(){}.getType());
                    buyListVOList.addAll(datas);
                    //datas为空时隐藏列表，显示无数据提示
                    if (datas.size() > 0) {
                        tv_not_data.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_not_data.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    mBaseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void failed(Throwable error) {
                // On failure the list is left as it was, so the previous entries stay visible
                // under the error message.
                disShowProgress();
                showErrorMsg(error.getMessage());
            }
        });
    }

    /**
     * Cancel and agree both go through approvalOrder. The status string supplied by the adapter
     * alone decides what the server records.
     */
    private AdapterBuyList.OnBuyListItemClick onBuyListItemClick = new AdapterBuyList.OnBuyListItemClick() {
        @Override
        public void onCancel(String purId, String status) {
            approvalOrder(purId, status);
        }

        @Override
        public void onAgree(String purId, String status) {
            approvalOrder(purId, status);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buylaunch) {
                startActivity(new Intent(mContext, Activity_BuyList_Launch.class));
            }
        }
    };

    /** 订单审批处理 */
    private void approvalOrder(String purId, String statusId) {
        RequestParams params = new RequestParams();
        String url = ConfigApp.HC_CHANGEPRUORDERSTATUS;
        params.add("purId", purId);
        params.add("statusId", statusId);
        HttpUtil.post(url, params, new HttpUtil.RequestListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject resultJSONObject = new JSONObject(response);
                    // Success requires body.result to equal "1", and in that case the whole list
                    // is fetched again. Any other value shows the failure text. A missing body or
                    // result key only prints the stack trace, so the user sees no message.
                    String resultString = resultJSONObject.getJSONObject("body").getString("result");
                    if (resultString.equals("1")) {
                        showErrorMsg("求购状态设置成功！");
                        refresh();
                    } else {
                        showErrorMsg("求购状态设置失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(Throwable error) {
                showErrorMsg(error.getMessage());
            }
        });
    }
}
