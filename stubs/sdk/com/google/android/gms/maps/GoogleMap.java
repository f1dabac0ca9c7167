/*
 * Stand-in for the Google Maps SDK's GoogleMap: the map of a SupportMapFragment, with no tiles. It
 * holds the markers added to it, the camera (target and zoom), the map type and the marker-click
 * listener. Each visible marker is shown as its icon in the fragment's view (a plain ViewGroup),
 * placed from the camera; a click on that icon goes to the marker-click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	/**
	 * Called when a marker is clicked; returning false lets the map go on with its own handling,
	 * of which the stand-in has none.
	 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
	private OnMarkerClickListener onMarkerClickListener;
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2f;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean buildingsEnabled = true;
	private MapSurface surface;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		markerOptions.add(options);
		if (surface != null) {
			surface.addView(newMarkerView(surface.getContext(), marker, options));
		}
		return marker;
	}

	public void clear() {
		markers.clear();
		markerOptions.clear();
		if (surface != null) {
			surface.removeAllViews();
		}
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
		if (surface != null) {
			surface.requestLayout();
		}
	}

	/**
	 * The stand-in moves the camera at once.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Only stored; the surface looks the same for every type, unlike the SDK, which changes the
	 * tiles it draws.
	 */
	public void setMapType(int type) {
		mapType = type;
	}

	/**
	 * Also only stored: no buildings are drawn either way.
	 */
	public void setBuildingsEnabled(boolean enabled) {
		buildingsEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/**
	 * Makes the fragment's view and shows the markers added so far in it.
	 */
	View createView(Context context) {
		surface = new MapSurface(context);
		for (int i = 0; i < markers.size(); i++) {
			surface.addView(newMarkerView(context, markers.get(i), markerOptions.get(i)));
		}
		return surface;
	}

	void destroyView() {
		surface = null;
	}

	private View newMarkerView(Context context, final Marker marker, MarkerOptions options) {
		ImageView view = new ImageView(context);
		// With no icon the ImageView stays empty, so the marker shows nothing, unlike the SDK,
		// which draws its default marker.
		Bitmap bitmap = options.getIcon() != null ? options.getIcon().getBitmap() : null;
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
		view.setVisibility(options.isVisible() ? View.VISIBLE : View.GONE);
		view.setTag(marker);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onMarkerClickListener != null) {
					onMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		return view;
	}

	/**
	 * The fragment's view: a plain land colour, with each marker's icon standing on its point
	 * (its bottom centre on the point), seen from the camera target at the camera zoom.
	 */
	private class MapSurface extends ViewGroup {

		MapSurface(Context context) {
			super(context);
			setBackgroundColor(0xFFE9E5DC);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// 256 pixels span the world at zoom 0.
			double ppd = 256.0 * Math.pow(2, cameraZoom) / 360.0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				LatLng p = ((Marker) child.getTag()).getPosition();
				if (p == null) {
					p = cameraTarget;
				}
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();
				int x = (r - l) / 2 + (int) Math.round((p.longitude - cameraTarget.longitude) * ppd);
				int y = (b - t) / 2 - (int) Math.round((p.latitude - cameraTarget.latitude) * ppd);
				child.layout(x - w / 2, y - h, x - w / 2 + w, y);
			}
		}
	}
}
