/*
 * Shows the product home screen: a banner of featured products plus five fixed category entries,
 * each made of a layout and an image. After the activity is created, initView binds the entries
 * and loadData sends one GET with no parameters to HC_DIY_PRODUCT_HOME. The response handler pulls
 * body.results into list. initData then sorts the items by recommend type: type "1" items feed the
 * banner, and type "2" items set the image of the category matching their product type. A tap on
 * either a category's layout or its image opens the same category list, keyed by the type string
 * "1" to "5". Two text links open the shopping cart and the order list.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityMyOrderList;
import cn.velnorex.mobile.carservice.activity.ActivityProductCategoryList;
import cn.velnorex.mobile.carservice.activity.ActivityShoppingCartList;
import cn.velnorex.mobile.carservice.config.ConfigApp;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.ProductVO;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.widget.ViewProductImg;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车家私人定制
 */
public class FragmentCarDiy extends AbstractFragment implements View.OnClickListener {
	private final String TAG = "FragmentCarDiy";

    /**
     * Both are click targets, told apart by view id in onClick.
     */
    private TextView shoppingCart,my;

    private LinearLayout ll_product_img;
    /**
     * Each image is a second tap target for its category. initData also stores a product on it,
     * though onClick routes only by view id.
     */
    private ImageView iv_decoration,iv_refit,iv_vehicle_electronic,iv_maintain,iv_easy_damaged;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_car_diy, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        initView();
        loadData();
	}

	private void initView() {
        ll_product_img = (LinearLayout) fragment.findViewById(R.id.ll_product_img);

        //购物车
        shoppingCart = findTextViewById(R.id.tv_shoppingcar);
        shoppingCart.setOnClickListener(this);

        //我的
        my = findTextViewById(R.id.tv_my);
        my.setOnClickListener(this);

        //内饰精品类
        findLayoutById(R.id.ll_product_decoration).setOnClickListener(this);
        // The layout above gets its listener here, while this image becomes clickable only when
        // initData fills it with a type "2" product.
        iv_decoration = findImageViewById(R.id.iv_decoration);

        //外部改装类
        findLayoutById(R.id.ll_product_refit).setOnClickListener(this);
        iv_refit = findImageViewById(R.id.iv_refit);

        //车载电子
        findLayoutById(R.id.ll_product_vehicle_electronic).setOnClickListener(this);
        iv_vehicle_electronic = findImageViewById(R.id.iv_vehicle_electronic);

        //养护
        findLayoutById(R.id.ll_product_maintain).setOnClickListener(this);
        iv_maintain = findImageViewById(R.id.iv_maintain);

        //易损易耗
        findLayoutById(R.id.ll_product_easy_damaged).setOnClickListener(this);
        iv_easy_damaged = findImageViewById(R.id.iv_easy_damaged);
	}

	private void loadData() {
        String url = ConfigApp.HC_DIY_PRODUCT_HOME;
        RequestParams params = new RequestParams();
        // params stays empty, so the request carries no query values.
        HttpUtil.get(url, params, listener);
	}
    /**
     * Null until a response is parsed; initData does nothing while it is null.
     */
    private List<ProductVO> list;
    private HttpUtil.RequestListener listener= new HttpUtil.RequestListener() {
        @Override
        public void success(String rspJson) {
            try{
                JSONObject jsonObject = new JSONObject(rspJson);
                // The product array is nested under body.results. A missing key throws
                // JSONException, which shows the load error.
                JSONObject bodyObj = jsonObject.getJSONObject("body");
                // getString yields the array's JSON text, which Gson then parses, e.g.
                // {"body":{"results":[{...},{...}]}} gives a two-item list.
                String datas = bodyObj.getString("results");

                Gson gson = new Gson();
                list = gson.fromJson(datas, new TypeToken<List<ProductVO>>() {
                }.getType());

                initData();
            } catch (JSONException e) {
                Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
                showErrorMsg("抱歉,数据加载失败了!");
            } catch (Exception e) {
                Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
                showErrorMsg("抱歉,数据加载失败了!");
            }
        }

        @Override
        public void failed(Throwable error) {
            showErrorMsg("抱歉,数据加载失败了!");
        }
    };

    private void initData() {
        if(list != null) {
            //推荐类型为1的产品放入轮播图, 为2的按产品类型显示在分类入口
            List<ProductVO> ads = new ArrayList<ProductVO>();
            for(ProductVO product:list){
                // Comparing from the literal side keeps a null recommend type from throwing. Items
                // whose type is neither "1" nor "2" are skipped.
                if("1".equals(product.getRecommendType())){
                    ads.add(product);
                }else if("2".equals(product.getRecommendType())){
                    // The parsed number picks which of the five entries to fill. Values outside 1
                    // to 5 fall to default and are dropped.
                    int productType = StringUtil.getInt(product.getProductType());
                    switch (productType){
                        case 1:
                            // If several type "2" products share a product type, the last one
                            // wins, since each later match reloads the image and replaces the tag.
                            ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + product.getTitleImg(),iv_decoration);
                            iv_decoration.setTag(product);
                            // Here this is the fragment, so image taps go through onClick below.
                            // The listener is set only once a product fills the image.
                            iv_decoration.setOnClickListener(this);
                            break;
                        case 2:
                            ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + product.getTitleImg(),iv_refit);
                            iv_refit.setTag(product);
                            iv_refit.setOnClickListener(this);
                            break;
                        case 3:
                            ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + product.getTitleImg(),iv_vehicle_electronic);
                            iv_vehicle_electronic.setTag(product);
                            iv_vehicle_electronic.setOnClickListener(this);
                            break;
                        case 4:
                            ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + product.getTitleImg(),iv_maintain);
                            iv_maintain.setTag(product);
                            iv_maintain.setOnClickListener(this);
                            break;
                        case 5:
                            ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + product.getTitleImg(),iv_easy_damaged);
                            iv_easy_damaged.setTag(product);
                            iv_easy_damaged.setOnClickListener(this);
                            break;
                        default:
                            break;
                    }
                }
            }

            // The banner is still added when no type "1" items came back, with an empty list.
            // Unlike the shop screen, it receives product objects rather than URL strings, plus a
            // true flag.
            ViewProductImg view = new ViewProductImg(mContext, ads, true);
            ll_product_img.addView(view);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();

        if(id == R.id.tv_shoppingcar) {
            startActivity(new Intent(mContext,ActivityShoppingCartList.class));
        }else if(id == R.id.tv_my) {
            Intent intent = new Intent(mContext, ActivityMyOrderList.class);
            startActivity(intent);
        }else if(id == R.id.ll_product_decoration || id == R.id.iv_decoration ){

            // Layout and image ids share one branch, so a tap on either opens the list. The stored
            // tag is not read here, and the "productType" extra uses the same codes initData
            // matched, e.g. decoration is "1".
            Intent intent = new Intent(mContext, ActivityProductCategoryList.class);
            intent.putExtra("title", "内饰精品类");
            intent.putExtra("productType", "1");
            startActivity(intent);

        }else if(id == R.id.ll_product_refit || id == R.id.iv_refit){

            Intent intent = new Intent(mContext, ActivityProductCategoryList.class);
            intent.putExtra("title", "外部改装类");
            intent.putExtra("productType", "2");
            startActivity(intent);

        }else if(id == R.id.ll_product_vehicle_electronic || id == R.id.iv_vehicle_electronic){

            Intent intent = new Intent(mContext, ActivityProductCategoryList.class);
            intent.putExtra("title", "车载电子产品");
            intent.putExtra("productType", "3");
            startActivity(intent);

        }else if(id == R.id.ll_product_maintain || id == R.id.iv_maintain){

            Intent intent = new Intent(mContext, ActivityProductCategoryList.class);
            intent.putExtra("title", "养护产品");
            intent.putExtra("productType", "4");
            startActivity(intent);

        }else if(id == R.id.ll_product_easy_damaged || id == R.id.iv_easy_damaged){

            Intent intent = new Intent(mContext, ActivityProductCategoryList.class);
            intent.putExtra("title", "易损易耗品");
            intent.putExtra("productType", "5");
            // Code "5" matches case 5 in initData, the last category entry.
            startActivity(intent);

        }
	}
}
