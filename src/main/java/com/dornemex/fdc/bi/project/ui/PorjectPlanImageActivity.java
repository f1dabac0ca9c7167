/*
 * Fetches a project's plan image for the projectId passed in the intent, decodes the Base64
 * payload into a bitmap, shows it scaled to fit the screen, and then lets the user pan and
 * pinch-zoom it. All movement goes through one shared Matrix. loadImage seeds it with the fit
 * scale, onTouch post-concatenates translations and scales driven by the touch-state fields, and
 * every change is pushed back to the view with setImageMatrix. The network callback's finally
 * block adds a back button to areaLay, which onCreate assigns after loadImage has started the
 * request. onDestroy recycles the bitmap and detaches the added views.
 */
package com.dornemex.fdc.bi.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravevex.common.async.AsynCallback;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.fdc.bi.base.ui.ViewScroll;
import com.dornemex.fdc.bi.project.request.ImageDownloadReqeuest;
import com.dornemex.fdc.bi.project.response.ImageDownloadResponse;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

// 项目平面图
public class PorjectPlanImageActivity extends Activity implements View.OnTouchListener {
    private Button                  small, big;
    // 对图片进行矩阵处理
    ViewGroup                       areaLay       = null;
    /**
     * Accumulated view transform; each drag or zoom step is post-concatenated, so it builds on the
     * current state instead of replacing it.
     */
    Matrix                          matrix        = new Matrix();// 矩阵
    Matrix                          savedMatrix   = new Matrix();
    /**
     * first keeps the initial touch point for the distance measured on release, while start moves
     * after every drag step as the anchor for the next delta.
     */
    PointF                          first         = new PointF();
    PointF                          start         = new PointF();
    /**
     * mid is the pinch pivot, fixed when the second finger lands; oldDist is the finger spacing
     * from the previous event, so each zoom step scales by the ratio since then.
     */
    PointF                          mid           = new PointF();
    float                           oldDist       = 0.0f;
    /**
     * Touch state: NONE, DRAG or ZOOM. The first finger sets DRAG and a second finger more than 10
     * px away sets ZOOM; lifting a finger sets DRAG again.
     */
    int                             mode          = 0;                     // 初始状态
    static final int                NONE          = 0;                     // 初始状态
    static final int                DRAG          = 1;                     // 拖动
    static final int                ZOOM          = 2;                     // 缩放
    private Bitmap                  bm;
    private Bitmap                  newbitmap;
    private long                    beginTime;
    private long                    endTime;
    private GestureDetector         mGestureDetector;
    ImageView                       comBtn        = null;                  // 返回按钮
    ImageView                       planImage;
    LinearLayout                    ll            = null;
    ViewScroll                      detail        = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedownload);
        initUI();
        loadImage();
        areaLay = (ViewGroup) this.findViewById(R.id.image_lin);
        UIHelper.setBackground(this, R.id.image_lin, com.dornemex.emp.shell.R.drawable.bg);
    }

    private void initUI() {
    }

    private void loadImage() {
        Intent intent = this.getIntent();
        String projectId = intent.getStringExtra("projectId");
        if (projectId != null) {
            ImageDownloadReqeuest req = new ImageDownloadReqeuest();
            req.setProjectId(projectId);
            NetInterface.doHttpRemote(this, req, new ImageDownloadResponse(), new AsynCallback<Response>() {
                public void callback(Response r) {
                    try {
                        // A non-ok response shows the server error; an ok response with no image
                        // data only shows a toast and leaves the view without a bitmap.
                        if (r.isOk()) {
                            ImageDownloadResponse imgResp = (ImageDownloadResponse) r;
                            String imgData = imgResp.getImageData();
                            if (imgData != null && imgData.length() > 0) {
                                byte[] decodedImage = Base64.decode(imgData, Base64.DEFAULT);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // RGB_565 stores two bytes per pixel without alpha, half of what
                                // the default ARGB_8888 needs.
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                // 数据较大时降采样解码
                                if (decodedImage.length <= 1000000) {
                                    bm = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length, opts);
                                } else {
                                    // A sample size of 2 halves both dimensions, so a 2000x1500
                                    // image decodes as 1000x750, a quarter of the pixels; the
                                    // 1000000 threshold is compared against the encoded byte
                                    // count, not the pixel count.
                                    opts.inSampleSize = 2;
                                    bm = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length, opts);
                                }
                                DisplayMetrics dm = new DisplayMetrics();// 获取屏幕分辨率
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int width = dm.widthPixels;
                                int height = dm.heightPixels;
                                float scale = 0.0f;
                                int widOrg = bm.getWidth();
                                int heightOrg = bm.getHeight();
                                // Ratios of screen size to image size on each axis; the smaller
                                // one is picked below so the whole image fits. For example, a
                                // 1080x1920 screen and a 2000x1000 image give 0.54 and 1.92, so
                                // scale is 0.54 and the image shows as 1080x540.
                                float scaleWid = (float) width / widOrg;
                                float scaleHeight = (float) height / heightOrg;
                                planImage = (ImageView) findViewById(R.id.imag1);
                                if (scaleWid > scaleHeight) {// 如果屏幕的宽度与高度的比例大于图片的宽度与高度的比例，我们要用屏幕的高度和图片高度的比例值
                                    scale = scaleHeight;
                                } else {// 如果屏幕的宽度与高度的比例小于图片的宽度与高度的比例，我们要用屏幕的宽度和图片宽度的比例值
                                    scale = scaleWid;// 得到图片在手机上原生的缩放比例
                                }
                                planImage.setImageBitmap(bm);
                                // postScale without a pivot scales about (0,0), so the fitted
                                // image sits at the top-left corner.
                                matrix.postScale(scale, scale);
                                planImage.setImageMatrix(matrix);// 将图片经过postScale之后得到的较佳状态在程序启动时显示出来。
                                // Touch handling is attached only after a bitmap is shown, so
                                // onTouch never runs with planImage unset.
                                planImage.setOnTouchListener(PorjectPlanImageActivity.this);
                                // Because the view is long-clickable, it consumes the touch stream
                                // itself, so it keeps receiving MOVE and UP events even though
                                // onTouch returns false.
                                planImage.setLongClickable(true);
                                savedMatrix.set(matrix);
                            } else {
                                Toast.makeText(PorjectPlanImageActivity.this, "没有对应的平面图!", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else {
                            Helper.showAlertDialog(PorjectPlanImageActivity.this, r.getError());
                        }
                    } finally {
                        // finally runs on every outcome of the callback, including an error
                        // response, empty data or an exception in the try block, so the back
                        // button is added on every path.
                        comBtn = new ImageView(PorjectPlanImageActivity.this);
                        comBtn.setImageResource(R.drawable.btn_back);
                        comBtn.setId(1101);
                        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp1.setMargins(5, 5, 0, 0);
                        comBtn.setPadding(5, 5, 0, 0);
                        areaLay.addView(comBtn, lp1);

                        // Returning true consumes DOWN so that the UP also reaches this listener;
                        // the pressed image shows on DOWN, and the activity closes on UP.
                        comBtn.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    comBtn.setImageResource(R.drawable.btn_back_select);
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    comBtn.setImageResource(R.drawable.btn_back);
                                    PorjectPlanImageActivity.this.finish();
                                }
                                return true;
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        UIHelper.destoryBackground(this, R.id.image_lin);
        // Recycling frees the bitmap's pixel memory; bm is cleared so that nothing touches the
        // recycled bitmap afterwards.
        if(bm != null) {
            bm.recycle();
            bm = null;
        }
        // Each view is detached only when its parent field was set.
        if (areaLay != null)
            areaLay.removeView(comBtn);
        if (ll != null)
            ll.removeView(detail);
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking drops the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // DOWN starts a drag and records the time and position; first and start begin at the
            // same point.
            beginTime = System.currentTimeMillis();// 返回当前时间
            mode = DRAG;
            System.out.println("down");
            first.set(event.getX(), event.getY());
            start.set(event.getX(), event.getY());
            break; // 第一个手指
        case MotionEvent.ACTION_UP:
            // The elapsed time and the straight-line distance from the first touch are only
            // printed; release changes neither the mode nor the matrix.
            endTime = System.currentTimeMillis();// 返回当前时间
            System.out.println("endTime==" + (endTime - beginTime));
            float x = event.getX(0) - first.x;
            float y = event.getY(0) - first.y;
            float move = FloatMath.sqrt(x * x + y * y);
            System.out.println("move==" + move);
            break;

        case MotionEvent.ACTION_POINTER_UP:
            System.out.println("ACTION_POINTER_UP");
            // The finger left down drags on from where it is.
            mode = DRAG;
            // Index of the finger that stays: 1 when pointer 0 lifts, otherwise 0. Resetting start
            // to that finger keeps the next MOVE from jumping by the distance between the fingers.
            int rest = event.getActionIndex() == 0 ? 1 : 0;
            start.set(event.getX(rest), event.getY(rest));
            break; // 多指触屏
        case MotionEvent.ACTION_MOVE:
            System.out.println("move");
            // Dragging translates by the delta since the last event and then moves start, so no
            // delta is applied twice; for example, start (100,100) and a move to (110,95)
            // translate by (10,-5).
            if (mode == DRAG) {
                matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                start.set(event.getX(), event.getY());
            } else {
                // Zooming scales about mid by the ratio of the new spacing to the previous one;
                // for example, 200 px then 220 px gives 1.1. A spacing of 10 px or less skips the
                // scale but still updates oldDist.
                float newDist = spacing(event);
                if (newDist > 10f) {
                    float scale = newDist / oldDist;// 得到缩放倍数
                    System.out.println("scale==" + scale);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                oldDist = newDist;
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger switches to ZOOM only when the fingers are more than 10 px apart;
            // otherwise the mode is left as it was.
            oldDist = spacing(event);
            if (oldDist > 10f) {
                midPoint(mid, event);// 记录两指中心点
                mode = ZOOM;
            }
            System.out.println("ACTION_POINTER_DOWN");
            break;// 多指触屏
        }

        // The matrix is reapplied after every event, even one that changed nothing.
        planImage.setImageMatrix(matrix);
        // Returning false passes the event on to the view's own touch handling.
        return false;
    }

    /**
     * Handles the shrink and enlarge buttons: small halves the scale and any other view doubles
     * it. Both scale about (0,0), since postScale without a pivot uses the origin.
     */
    public void onClick(View v) {
        if (v == small) {
            matrix.postScale(0.5f, 0.5f, 0, 0);// 以左上角为基点缩小
            planImage.setImageMatrix(matrix);
        } else {
            matrix.postScale(2f, 2f);
            planImage.setImageMatrix(matrix);
        }
    }

    // 触碰两点间距离
    private float spacing(MotionEvent event) {
        float x;
        try {
            // Euclidean distance between pointers 0 and 1; if reading them throws, the trace is
            // printed and 0 is returned, which falls under both 10 px thresholds.
            x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 取手势中心点
    private void midPoint(PointF point, MotionEvent event) {
        // Averages the first two pointers; for example, (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
