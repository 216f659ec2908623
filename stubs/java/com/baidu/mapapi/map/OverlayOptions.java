// Stand-in for the Baidu map SDK (not served): what is drawn on the map, before it is added.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay(BaiduMap map);
}
