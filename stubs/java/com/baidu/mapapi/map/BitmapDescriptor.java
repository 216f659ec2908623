// Stand-in for the Baidu map SDK (not served): a marker icon, kept as the drawable resource it comes from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
