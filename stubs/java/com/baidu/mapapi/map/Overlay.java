// Stand-in for the Baidu map SDK (not served): a thing drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	final BaiduMap map;
	private final Bundle extraInfo;

	Overlay(BaiduMap map, Bundle extraInfo) {
		this.map = map;
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		map.removeOverlay(this);
	}
}
