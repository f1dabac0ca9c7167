/*
 * Stand-in for the Baidu map SDK's MapController: the handle that moves a MapView. It sets the
 * view's centre and zoom and whether the map takes clicks.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
		mapView.setClickEnabled(enable);
	}

	public void setZoom(float zoom) {
		mapView.setZoom(zoom);
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}
}
