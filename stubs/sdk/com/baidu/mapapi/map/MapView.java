/*
 * Stand-in for the Baidu map SDK's MapView: a plain view (ViewGroup) with no map tiles. It holds
 * the centre and zoom its MapController is given and the child views added to it, and places each
 * child either at screen pixels or at a map point (seen from the centre at the zoom), so the
 * children move as the centre and zoom change. One finger drags the centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends ViewGroup {

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;

	private MapController controller;
	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12f;
	private boolean builtInZoomControls;
	private boolean clickEnabled = true;

	private float lastX;
	private float lastY;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A plain land colour stands in for the tiles.
		setBackgroundColor(0xFFE9E5DC);
	}

	public MapController getController() {
		if (controller == null) {
			controller = new MapController(this);
		}
		return controller;
	}

	/**
	 * Only stored; no zoom buttons appear, unlike the SDK's MapView, which shows its built-in zoom
	 * controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public float getZoomLevel() {
		return zoom;
	}

	/**
	 * Places the children again after the centre, zoom or children changed.
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void destroy() {
		removeAllViews();
	}

	/**
	 * Empty here, as is onResume below, unlike the SDK's MapView, which pauses and resumes its map
	 * engine with the activity.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mapview.center.lat", center.getLatitudeE6());
		outState.putInt("mapview.center.lon", center.getLongitudeE6());
		outState.putFloat("mapview.zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("mapview.zoom")) {
			center = new GeoPoint(savedInstanceState.getInt("mapview.center.lat"),
					savedInstanceState.getInt("mapview.center.lon"));
			zoom = savedInstanceState.getFloat("mapview.zoom");
			refresh();
		}
	}

	void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			refresh();
		}
	}

	void setZoom(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		refresh();
	}

	void setClickEnabled(boolean enable) {
		clickEnabled = enable;
	}

	/** Screen pixels per degree at the current zoom (256 pixels span the world at zoom 0). */
	private double pixelsPerDegree() {
		return 256.0 * Math.pow(2, zoom) / 360.0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			double ppd = pixelsPerDegree();
			int dLon = (int) ((event.getX() - lastX) / ppd * 1E6);
			int dLat = (int) ((event.getY() - lastY) / ppd * 1E6);
			center = new GeoPoint(center.getLatitudeE6() + dLat, center.getLongitudeE6() - dLon);
			lastX = event.getX();
			lastY = event.getY();
			refresh();
			return true;
		default:
			return true;
		}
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
		int width = r - l;
		int height = b - t;
		double ppd = pixelsPerDegree();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int anchorX = 0;
			int anchorY = 0;
			int alignment = 0;
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) p;
				alignment = lp.alignment;
				anchorX = lp.x;
				anchorY = lp.y;
				if (lp.point != null) {
					anchorX += width / 2 + (int) Math.round(
							(lp.point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * ppd);
					anchorY += height / 2 - (int) Math.round(
							(lp.point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * ppd);
				}
			}
			// alignment is a Gravity value: which part of the child sits on the anchor.
			int left = anchorX;
			int horizontal = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				left -= w / 2;
			} else if (horizontal == Gravity.RIGHT) {
				left -= w;
			}
			int top = anchorY;
			int vertical = alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (vertical == Gravity.CENTER_VERTICAL) {
				top -= h / 2;
			} else if (vertical == Gravity.BOTTOM) {
				top -= h;
			}
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, 0, 0, 0);
	}

	/**
	 * Where a child of the map goes: at screen pixels (x, y), or at a map point moved by (x, y)
	 * pixels. alignment is a Gravity value saying which part of the child sits there.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		private GeoPoint point;
		private int x;
		private int y;
		private int alignment;

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			super(width, height);
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			this(width, height, x, y, alignment);
			this.point = point;
		}
	}
}
