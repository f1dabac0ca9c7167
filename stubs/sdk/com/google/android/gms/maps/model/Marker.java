/*
 * Stand-in for the Google Maps SDK's Marker: a marker the map shows, made by
 * GoogleMap.addMarker.
 */
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
