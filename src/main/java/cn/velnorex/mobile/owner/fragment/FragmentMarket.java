/*
 * Fetches a list of market news items from the server and shows it in a ListView, then opens a
 * detail screen for the item the user taps. When the activity is created, the agent id is read
 * from preferences and loadMarketData builds the query. The string overload of loadDatas sends the
 * GET, parses the "rows" array into NewMarketVO objects and hands them to the list overload, which
 * installs an AdapterNew with type 0. The click listener reads the item and its type back from
 * tags on the tapped row's views and passes them to ActivityNewDetail.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.activity.ActivityNewDetail;
import cn.velnorex.mobile.owner.adapter.AdapterNew;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.NewMarketVO;
import cn.velnorex.mobile.owner.model.NewSaleVO;
import cn.velnorex.mobile.owner.model.NewVO;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMarket extends AbstractFragment {
    
    private final String TAG = "FragmentMarket";
    /**
     * Starts empty and is replaced by a new list on each successful load, not appended to.
     */
    private List<NewVO> list = new ArrayList<NewVO>();
    
    private String agentId;
    
    private TextView tv_not_data;
    
    private View view_loading;
    
    ListView lv_new;
    
    /**
     * Works only from the tapped row's views: the Integer tag on tv_time gives the item type and
     * the tag on tv_title holds the item object.
     */
    private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv_data = (TextView)view.findViewById(R.id.tv_title);
            TextView tv_type = (TextView)view.findViewById(R.id.tv_time);
            int new_type = (Integer)tv_type.getTag();
            Log.i("ViewNew", "选择资讯类型:" + new_type);
            String data = "";
            // Type 0 is cast to NewMarketVO and type 1 to NewSaleVO; any other type leaves data as
            // the empty string, and the detail screen is still opened.
            if (new_type == 0) {
                NewMarketVO vo = (NewMarketVO)tv_data.getTag();
                data = GsonUtil.getInstance().convertObjectToJsonString(vo);
            }
            if (new_type == 1) {   
                NewSaleVO vo = (NewSaleVO)tv_data.getTag();
                data = GsonUtil.getInstance().convertObjectToJsonString(vo);
            }
            Log.i("ViewNew", "进入资讯详情页面:" + data);
            // The detail screen gets the item as JSON under "dataStr" and its type under
            // "new_type".
            Intent intent = new Intent(mContext,ActivityNewDetail.class);
            intent.putExtra("dataStr", data);
            intent.putExtra("new_type", new_type);
            mContext.startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.view_listview, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, once the activity exists, rather than in onCreateView. agentId
        // must be read before loadMarketData runs, because it is sent as a request parameter.
        lv_new = (ListView) fragment.findViewById(R.id.lv_new);
        lv_new.setOnItemClickListener(myOnItemClickListener);

        agentId = UtilPreference.getStringValue(mContext, "agentId");  
        view_loading = fragment.findViewById(R.id.view_loading);
        tv_not_data = findTextViewById(R.id.tv_not_data);
        loadMarketData();
    }

    /**
     * Each call builds a new AdapterNew, which replaces the adapter from the previous load;
     * newType is passed through to the adapter.
     */
    private void loadDatas(List<NewVO> list, int newType) {
        lv_new.setAdapter(new AdapterNew(mContext, list, lv_new, newType));
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Requests the first page with up to 50 rows, tIds set to 3, for the agent stored in
     * preferences.
     */
    private void loadMarketData() {
        Log.d(TAG, "加载数据...");
        String url = "http://app.vehicle-portal.example/appQBandMarket.do";
        RequestParams params = new RequestParams();
        params.add("page", "1");
        params.add("rows", "50");
        params.add("tIds", "3");
        params.add("agentId", agentId);
        loadDatas(url, params);
    }    
    
    private void loadDatas(String url, RequestParams params) {
        // viewSwitch is called with 1 before the request, 2 on success and 3 on failure, each time
        // with the same loading view and list.
        viewSwitch(view_loading, lv_new, 1);
        HttpUtil.get(url, params, new HttpUtil.RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void success(String response) {
                viewSwitch(view_loading, lv_new, 2);
                try {
                    JSONObject result = new JSONObject(response);
                    // getJSONArray throws if "rows" is missing or is not an array; the catch below
                    // then shows the no-data text.
                    JSONArray datas = result.getJSONArray("rows");
                    if (datas != null && datas.length() > 0) {                    
	                    // The same "rows" value is read again as text, and Gson maps it to
	                    // NewMarketVO objects, so this path always uses item type 0.
	                    String results = result.getString("rows");
	                    Gson gson = new Gson();
	                    list = gson.fromJson(results, new TypeToken<List<NewMarketVO>>() {}.getType());
	                    loadDatas(list, 0);
	                    tv_not_data.setVisibility(View.GONE);
                    } else {
                        tv_not_data.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
                    tv_not_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(Throwable error) {
                // On a network failure a fixed error message is shown and the stack trace is
                // printed.
                viewSwitch(view_loading, lv_new, 3);
                showErrorMsg("服务器繁忙，请稍候再试");
                error.printStackTrace();                
            }
        });
    }    

}
