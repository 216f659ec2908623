/*
 * Chooses a map marker for a car from its status text and its heading. ICONS is indexed by colour
 * row, then by direction column.
 */
package cn.velnorex.mobile.owner.util;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.owner.model.DevicestatusVO;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

/**
 * 按车辆行驶方向与状态选定地图上的车辆图标：方向取东南西北，颜色绿为启动、灰为熄火、红为其他（离线等）
 */
public class CarAzimuthAndColor {
	private static final int[][] ICONS = {
			{ R.drawable.car_run_n, R.drawable.car_run_e, R.drawable.car_run_s, R.drawable.car_run_w },
			{ R.drawable.car_stop_n, R.drawable.car_stop_e, R.drawable.car_stop_s, R.drawable.car_stop_w },
			{ R.drawable.car_off_n, R.drawable.car_off_e, R.drawable.car_off_s, R.drawable.car_off_w } };

	private final DevicestatusVO car;

	public CarAzimuthAndColor(DevicestatusVO car) {
		this.car = car;
	}

	public BitmapDescriptor getIcon() {
		// Row 2 covers every status other than the two known texts, including null.
		int color = 2;
		if ("启动".equals(car.getStatus())) {
			color = 0;
		} else if ("熄火".equals(car.getStatus())) {
			color = 1;
		}
		return BitmapDescriptorFactory.fromResource(ICONS[color][direction(car.getAzimuth())]);
	}

	/** 角度（正北为0，顺时针）转为 0北 1东 2南 3西 */
	private static int direction(int azimuth) {
		// Brings negative and large angles into 0..359; for example, -90 gives 270.
		int a = ((azimuth % 360) + 360) % 360;
		// Rounds to the nearest quarter: 44 gives 0 (north), 45 gives 1 (east), and 315 gives
		// 360/90 = 4, and 4 % 4 = 0 (north).
		return ((a + 45) / 90) % 4;
	}
}
