/*
 * Horizontal strip of images, each one screen wide and center-cropped, loaded by the shared
 * ImageLoader from ConfigApp.SERVER_API plus the path. One constructor shows each product's title
 * image and can make a tap open that product's category list. The other constructor shows plain
 * paths. Both call init first, because addImage adds to ll_images.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velnorex.mobile.carservice.activity.ActivityProductCategoryList;
import cn.velnorex.mobile.carservice.config.ConfigApp;
import cn.velnorex.mobile.carservice.model.ProductVO;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片轮播：每张图一屏宽，横向滑动
 */
public class ViewProductImg extends HorizontalScrollView {
	private LinearLayout ll_images;

	/**
	 * 产品的标题图片
	 * 
	 * @param clickable 点击图片打开该产品所在的分类列表
	 */
	public ViewProductImg(Context context, List<ProductVO> products, boolean clickable) {
		super(context);
		init();
		// Each product becomes one image, in list order. An empty list leaves an empty strip.
		for (final ProductVO product : products) {
			ImageView iv = addImage(product.getTitleImg());
			if (clickable) {
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), ActivityProductCategoryList.class);
						intent.putExtra("title", product.getTitle());
						intent.putExtra("productType", product.getProductType());
						getContext().startActivity(intent);
					}
				});
			}
		}
	}

	/** 图片地址 */
	public ViewProductImg(Context context, List<String> images) {
		super(context);
		init();
		for (String image : images) {
			addImage(image);
		}
	}

	private void init() {
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setHorizontalScrollBarEnabled(false);
		ll_images = new LinearLayout(getContext());
		// The inner row wraps its width so it can grow past the screen and scroll.
		// HorizontalScrollView takes only this one child.
		addView(ll_images, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private ImageView addImage(String path) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Uses the screen width, not this view's width, so each image fills one screen. On a
		// 1080-pixel screen, three images make a 3240-pixel row.
		int width = getResources().getDisplayMetrics().widthPixels;
		ll_images.addView(iv, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(ConfigApp.SERVER_API + path, iv);
		return iv;
	}
}
