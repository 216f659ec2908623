/*
 * Subclass of the owner LocationUtil whose protected constructor only forwards the context.
 */
package cn.velnorex.mobile.carservice.util;

import android.content.Context;

/** 车服务部分用车主部分的定位工具 */
public class LocationUtil extends cn.velnorex.mobile.owner.util.LocationUtil {
	protected LocationUtil(Context context) {
		super(context);
	}
}
