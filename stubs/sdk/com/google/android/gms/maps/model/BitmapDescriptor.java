/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: the image of a marker. It holds the bitmap
 * it was made from.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The stand-in's own accessor, so that the map can draw the marker.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
