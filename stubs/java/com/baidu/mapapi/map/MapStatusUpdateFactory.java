// Stand-in for the Baidu map SDK (not served): makes changes of the map's centre and zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				return new MapStatus(status.target, zoom);
			}
		};
	}

	public static MapStatusUpdate newLatLng(final LatLng latLng) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				return new MapStatus(latLng, status.zoom);
			}
		};
	}

	/** centre of the box, and the largest zoom at which the box's span (in degrees) still fits */
	public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus status) {
				double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
						bounds.northeast.longitude - bounds.southwest.longitude);
				float zoom = span <= 0 ? status.zoom : (float) Math.floor(Math.log(360 / span) / Math.log(2));
				return new MapStatus(bounds.getCenter(), zoom);
			}
		};
	}
}
