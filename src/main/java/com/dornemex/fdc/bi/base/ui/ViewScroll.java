/*
 * Lays out one bitmap inside an absolute layout. The image is scaled to fit the screen with its
 * aspect ratio kept and is centered along any axis it does not fill. The context must be an
 * Activity, since the screen size is read from its window manager.
 */
package com.dornemex.fdc.bi.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * 实现图片拖动方法
 */
public class ViewScroll extends AbsoluteLayout {
    private TouchView tv;
    private int imgW;
    private int imgH;
    private int screenW;
    private int screenH;

    public ViewScroll(Context context, Bitmap img, View topView) {
        super(context);
        screenW = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        screenH = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight();
        tv = new TouchView(context, screenW, screenH);
        tv.setImageBitmap(img);
        int layout_w, layout_h;
        imgW = img.getWidth();
        imgH = img.getHeight();
        layout_w = (imgW > screenW ? screenW : imgW);
        layout_h = (imgH > screenH ? screenH : imgH);
        if (imgW <= screenW && imgH <= screenH) {
            layout_w = imgW;
            layout_h = imgH;
        } else if (imgW > screenW && imgH <= screenH) {
            layout_w = screenW;
            layout_h = layout_w * imgH / imgW;
        } else if (imgW <= screenW && imgH > screenH) {
            layout_h = screenH;
            layout_w = layout_h * imgW / imgH;
        } else if (imgW > screenW && imgH > screenH) {
            // Both sides are too large, so full height is tried first. A 1000×1600 image on
            // 480×800 gives width 500, which is too wide, so width 480 and height 768 are used.
            layout_w = screenH * imgW / imgH;
            if (layout_w <= screenW) {
                layout_h = screenH;
            } else {
                layout_w = screenW;
                layout_h = layout_w * imgH / imgW;
            }
        }
        // When either side fills the screen, the image is stretched to exactly that box.
        if (layout_w == screenW || layout_h == screenH)
            tv.setScaleType(ImageView.ScaleType.FIT_XY);
        tv.setLayoutParams(new AbsoluteLayout.LayoutParams(layout_w, layout_h,
                ((layout_w == screenW ? 0 : (screenW - layout_w) / 2)),
                layout_h == screenH ? 0 : ((screenH - layout_h) / 2)));
        addView(tv);
    }
}
