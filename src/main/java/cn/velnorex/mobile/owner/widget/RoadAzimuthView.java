/*
 * Picks a road marker icon from an angle, using the flashing set when flag is 1.
 */
package cn.velnorex.mobile.owner.widget;

import cn.velnorex.carplus.R;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 路况标记图标：角度转为上下左右（-1 无方向），flag 为 1 时用闪灯图标
 */
public class RoadAzimuthView {
	private static final int[] ROAD = { R.drawable.road_n, R.drawable.road_e, R.drawable.road_s, R.drawable.road_w,
			R.drawable.road_none };
	private static final int[] ROAD_FLASH = { R.drawable.road_flash_n, R.drawable.road_flash_e,
			R.drawable.road_flash_s, R.drawable.road_flash_w, R.drawable.road_flash_none };

	public static BitmapDescriptor azimuth(int azimuth, int flag) {
		int index = 4;
		if (azimuth >= 0) {
			// Rounds to the nearest quarter turn: 100° gives (100+45)/90 = 1, east, and 350° gives
			// 395/90 = 4, which wraps to 0, north. Negative angles keep index 4, no direction.
			index = ((azimuth % 360 + 45) / 90) % 4;
		}
		return BitmapDescriptorFactory.fromResource(flag == 1 ? ROAD_FLASH[index] : ROAD[index]);
	}
}
