/*
 * Builds a horizontal row of ad images, fetching the ad list as soon as the view is constructed.
 * The reply is a JSON object whose body array holds one entry per ad. Each entry adds an
 * equal-width ImageView whose image is loaded from ConfigApp.SERVER_API followed by file_path.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;

/**
 * 广告栏：加载广告信息并显示其图片
 */
public class ADView extends LinearLayout {
	private static final String TAG = "ADView";

	public ADView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		HttpUtil.get(ConfigApp.HC_ADVERTISEM, new RequestParams(), new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONArray ads = new JSONObject(response).getJSONArray("body");
					for (int i = 0; i < ads.length(); i++) {
						ImageView image = new ImageView(getContext());
						image.setContentDescription(ads.getJSONObject(i).optString("title"));
						// Width 0 with weight 1 splits the row evenly, e.g. three ads take a third
						// each.
						addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
						ImageLoader.getInstance().displayImage(
								ConfigApp.SERVER_API + ads.getJSONObject(i).getString("file_path"), image);
					}
				} catch (JSONException e) {
					// A bad entry stops the loop; images already added stay.
					Log.e(TAG, "广告解析出错:" + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				Log.e(TAG, "广告加载失败:" + error.getMessage());
			}
		});
	}
}
