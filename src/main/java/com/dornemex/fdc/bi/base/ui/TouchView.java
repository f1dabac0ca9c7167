/*
 * Handles its own touches by editing its AbsoluteLayout.LayoutParams. One finger moves x and y by
 * the raw finger movement; two fingers rescale width and height from the size measured when the
 * second finger landed. Every move ends by clamping x and y with bound and reapplying the params.
 * zooming is set when a second finger lands and is cleared only by the next ACTION_DOWN.
 */
package com.dornemex.fdc.bi.base.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * An image that can be dragged with one finger and zoomed with two, inside an AbsoluteLayout.
 * It never becomes smaller than its first size or more than four times larger. A side smaller
 * than the screen stays on the screen; a larger side always covers the screen.
 */
public class TouchView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private int screenW;
	private int screenH;
	/** The size the view had when the first gesture began. */
	private int baseW;
	private int baseH;

	private float lastX;
	private float lastY;
	private float startDistance;
	private int startW;
	private int startH;
	private boolean zooming;

	public TouchView(Context context, int screenW, int screenH) {
		super(context);
		this.screenW = screenW;
		this.screenH = screenH;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewGroup.LayoutParams p = getLayoutParams();
		if (!(p instanceof AbsoluteLayout.LayoutParams)) {
			// Without AbsoluteLayout params there is no x or y to move, so default ImageView
			// handling applies.
			return super.onTouchEvent(event);
		}
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) p;
		// Captured once, on the first touch. An lp.width or lp.height of 0 or below, such as the
		// WRAP_CONTENT and MATCH_PARENT constants, falls back to the measured size.
		if (baseW == 0 || baseH == 0) {
			baseW = lp.width > 0 ? lp.width : getWidth();
			baseH = lp.height > 0 ? lp.height : getHeight();
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			zooming = false;
			// Raw screen coordinates are used because the view itself moves, so view-relative
			// coordinates would shift under the finger.
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger starts a zoom; a third finger changes nothing.
			if (event.getPointerCount() == 2) {
				zooming = true;
				startDistance = distance(event);
				startW = lp.width > 0 ? lp.width : getWidth();
				startH = lp.height > 0 ? lp.height : getHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Requiring startDistance above 10 pixels keeps the ratio from dividing by a near-zero
			// distance.
			if (zooming && event.getPointerCount() >= 2 && startDistance > 10f) {
				float scale = distance(event) / startDistance;
				// For example, with startW 200 and startH 100, fingers moving from 50 to 100
				// pixels apart give scale 2, so w is 400 and h is 200.
				int w = Math.round(startW * scale);
				int h = Math.round(startH * scale);
				// Clamping resets both sides together, which keeps the aspect ratio of the base
				// size.
				if (w < baseW || h < baseH) {
					w = baseW;
					h = baseH;
				} else if (w > baseW * MAX_SCALE || h > baseH * MAX_SCALE) {
					w = Math.round(baseW * MAX_SCALE);
					h = Math.round(baseH * MAX_SCALE);
				}
				// Zooms around the view's centre.
				lp.x -= (w - lp.width) / 2;
				lp.y -= (h - lp.height) / 2;
				// The shift above reads the old lp.width and lp.height, so it must run before
				// these assignments. In the example, x moves left by (400 - 200) / 2 = 100.
				lp.width = w;
				lp.height = h;
			} else if (!zooming) {
				lp.x += Math.round(event.getRawX() - lastX);
				lp.y += Math.round(event.getRawY() - lastY);
				lastX = event.getRawX();
				lastY = event.getRawY();
			}
			// Runs after both a zoom and a drag, so neither can move the image past these limits.
			lp.x = bound(lp.x, lp.width, screenW);
			lp.y = bound(lp.y, lp.height, screenH);
			setLayoutParams(lp);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a zoom, dragging starts again only with a new gesture.
			break;
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	private static int bound(int pos, int size, int screen) {
		// For example, on a 480-pixel screen a 300-pixel side keeps pos between 0 and 180, so 200
		// becomes 180. An 800-pixel side keeps pos between -320 and 0, so 50 becomes 0.
		if (size <= screen) {
			return Math.max(0, Math.min(pos, screen - size));
		}
		return Math.min(0, Math.max(pos, screen - size));
	}

	private static float distance(MotionEvent event) {
		// Uses pointer indexes 0 and 1 in view coordinates. Both share the same origin within one
		// event, so their distance holds even while the view moves.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
