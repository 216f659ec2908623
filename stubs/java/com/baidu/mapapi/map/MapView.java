// Stand-in for the Baidu map SDK (not served): the map's view. Once laid out the map counts as loaded; it draws a plain
// background (green when the traffic layer is on), no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private BaiduMap map = new BaiduMap(this);
	private boolean loaded;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded && map != null) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					if (map != null) {
						map.loaded();
					}
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map != null && map.isTrafficEnabled() ? Color.rgb(0xdf, 0xf0, 0xd8) : Color.rgb(0xee, 0xea, 0xe2));
	}

	/** nothing is drawn continuously, so nothing to resume or pause */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null) {
			map.clear();
			map.setOnMapLoadedCallback(null);
			map = null;
		}
	}
}
