/*
 * Shows one partner shop's home screen. After the activity is created it reads the shop id saved
 * under "agentId", binds the views, and issues one GET to HC_DIY_BUSI_HOME with that id as busiId.
 * The response listener parses the whole body into businessVO. initData then fills the phone,
 * address and banner, plus up to three product tiles, storing each product object as its tile's
 * tag. Clicks read that stored state later: tiles open their content in a web view, and the
 * buttons navigate to the shop's coordinates, dial the number shown on screen or open the order
 * list.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityBusinessOrder;
import cn.velnorex.mobile.carservice.activity.ActivityWebView;
import cn.velnorex.mobile.carservice.config.ConfigApp;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.BusinessADVO;
import cn.velnorex.mobile.carservice.model.BusinessVO;
import cn.velnorex.mobile.carservice.util.LocationUtil;
import cn.velnorex.mobile.carservice.util.NavigationUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AZUtil;
import cn.velnorex.mobile.carservice.widget.ViewProductImg;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 合盟商家合作
 */
public class FragmentBusinessDiy extends AbstractFragment implements View.OnClickListener {
	private final String TAG = "FragmentBusinessDiy";

    private Button btn_navigation;
    private Button btn_call;
    private Button btn_ordermsg;

    private TextView tv_tele,tv_address;

    private LinearLayout ll_product_img;
    private LinearLayout ll_product1,ll_product2,ll_product3;

    /**
     * Read once in onActivityCreated and sent unchanged as the busiId parameter.
     */
    private String agentId;
    /**
     * Stays null until a response parses, so tapping navigate before loading finishes, or after a
     * failure, shows the missing-shop message.
     */
    private BusinessVO businessVO;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_business_diy, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Has to be read before loadData, which copies it into the request parameters.
        agentId = UtilPreference.getStringValue(mContext, "agentId");

        // Views are bound first so the fields initData writes to already exist when the response
        // handler runs.
        initView();
        loadData();
	}

	private void initView() {
        ll_product_img = (LinearLayout) fragment.findViewById(R.id.ll_product_img);

        //地图
        btn_navigation = findButtonById(R.id.btn_navigation);
        btn_navigation.setOnClickListener(this);

        //马上联系
        btn_call = findButtonById(R.id.btn_call);
        btn_call.setOnClickListener(this);

        //我的
        btn_ordermsg = findButtonById(R.id.btn_ordermsg);
        btn_ordermsg.setOnClickListener(this);

        tv_tele = findTextViewById(R.id.tv_tele);
        tv_address = findTextViewById(R.id.tv_address);

        ll_product1 = findLayoutById(R.id.ll_product1);
        ll_product1.setOnClickListener(this);
        ll_product2 = findLayoutById(R.id.ll_product2);
        ll_product2.setOnClickListener(this);
        ll_product3 = findLayoutById(R.id.ll_product3);
        ll_product3.setOnClickListener(this);
	}

	private void loadData() {
        String url = ConfigApp.HC_DIY_BUSI_HOME;
        RequestParams params = new RequestParams();
        // The id is stored locally as agentId but sent under the key busiId.
        params.add("busiId", agentId);
        HttpUtil.get(url, params, listener);
	}

    private HttpUtil.RequestListener listener= new HttpUtil.RequestListener() {
        @Override
        public void success(String rspJson) {
            try{
                Gson gson = new Gson();
                // A malformed body lands in the catch below. A body that parses to null instead
                // reaches initData, which reports the shop as missing.
                businessVO = gson.fromJson(rspJson, new TypeToken<BusinessVO>(){}.getType());

                initData();
            }catch(Exception e){
                Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
                showErrorMsg("抱歉,数据加载失败了!");
            }
        }

        @Override
        public void failed(Throwable error) {
            // A network failure shows the same text as a parse failure, so the user cannot tell
            // the two apart.
            showErrorMsg("抱歉,数据加载失败了!");
        }
    };

    private void initData() {
        // A null result is reported as a nonexistent dealer rather than as a load error.
        if(businessVO != null) {

            tv_tele.setText(businessVO.getTele());
            tv_address.setText(businessVO.getAddr());

            //banner图片
            List<String> images = new ArrayList<String>();
            // Banner URLs arrive as one comma-separated string, e.g. "a.jpg,b.jpg" gives two
            // entries. A blank value leaves the list empty, and the banner view is still added
            // with no images.
            if (!StringUtil.isBlank(businessVO.getFile_path())) {
                String[] imageUrl = businessVO.getFile_path().split(",");
                Collections.addAll(images,imageUrl);
            }

            //最新精品
            List<BusinessADVO> ads = businessVO.getRows();
            // Only indices 0 to 2 are used. A list of five fills the three tiles and ignores the
            // rest, while a list of one makes only the first tile visible and leaves the other two
            // with no tag.
            if(ads != null) {
                for(int i=0;i<ads.size();i++){
                    BusinessADVO vo = ads.get(i);
                    if(i == 0) {
                        findTextViewById(R.id.tv_product_title1).setText(vo.getTitle());
                        findTextViewById(R.id.tv_time1).setText(vo.getTime());
                        ImageView iv = findImageViewById(R.id.iv_product1);
                        // The image path from the server is relative and gets SERVER_API in front
                        // of it.
                        ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + vo.getFile_path(), iv);
                        // onClick reads this tag to find the product's content link.
                        ll_product1.setTag(vo);
                        ll_product1.setVisibility(View.VISIBLE);
                    }
                    if(i == 1){
                        findTextViewById(R.id.tv_product_title2).setText(vo.getTitle());
                        findTextViewById(R.id.tv_time2).setText(vo.getTime());
                        ImageView iv = findImageViewById(R.id.iv_product2);
                        ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + vo.getFile_path(), iv);
                        ll_product2.setTag(vo);
                        ll_product2.setVisibility(View.VISIBLE);
                    }
                    if(i == 2){
                        findTextViewById(R.id.tv_product_title3).setText(vo.getTitle());
                        findTextViewById(R.id.tv_time3).setText(vo.getTime());
                        ImageView iv = findImageViewById(R.id.iv_product3);
                        ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + vo.getFile_path(), iv);
                        ll_product3.setTag(vo);
                        ll_product3.setVisibility(View.VISIBLE);
                    }
                }
            }

            ViewProductImg view = new ViewProductImg(mContext, images);
            // Each call adds another banner view to the container; any earlier one is not removed.
            ll_product_img.addView(view);
        }else{
            showErrorMsg("该经销商不存在");
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();

        // A tile with no tag, meaning no product was loaded into that slot, ignores the tap.
        if(id == R.id.ll_product1 || id == R.id.ll_product2 ||id == R.id.ll_product3){

            if(v.getTag() != null) {
                Intent intent = new Intent(mContext, ActivityWebView.class);

                // The product's content value becomes the page address the web view receives under
                // "desc_url".
                String url = ((BusinessADVO)v.getTag()).getContent();
                intent.putExtra("title","详情");
                intent.putExtra("desc_url", url);

                startActivity(intent);
            }

        }else if(id == R.id.btn_navigation) {//去这里

            if(businessVO != null) { // 导航目的地
                // Only the destination is supplied: the loaded shop's latitude, longitude and
                // address. The first three arguments are null.
                NavigationUtil.getInstance(getActivity()).navigate(null, null, null, businessVO.getLat(), businessVO.getLon(), businessVO.getAddr());
            }else{
                showErrorMsg("找不到经销商信息");
            }
        }else if(id == R.id.btn_call) {//马上联系
            // The number comes from the on-screen text that initData set from getTele. Before a
            // successful load it is the layout's initial text.
            String phone = findTextViewById(R.id.tv_tele).getText().toString();
            if(!StringUtil.isBlank(phone)) {
                Log.d(TAG, "calling " + phone);
                AZUtil.telephone(mContext, phone);
            }else{
                showErrorMsg("经销商未设置联系电话");
            }
        }else if(id == R.id.btn_ordermsg) {
            startActivity(new Intent(mContext, ActivityBusinessOrder.class));
        }
	}

    @Override
    public void onResume() {
        // Location is started again on every resume, before the superclass call, with false as its
        // argument.
        LocationUtil.getInstance(mContext).startLocation(false);
        super.onResume();
    }

	@Override
	public void onDestroy() {
        // Releases the navigation helper, fetched through getActivity as in the navigate call,
        // before the fragment's own teardown.
        NavigationUtil.getInstance(getActivity()).onDestroy();
		super.onDestroy();
	}
}
