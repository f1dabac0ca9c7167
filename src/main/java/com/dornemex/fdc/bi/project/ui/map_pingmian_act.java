/*
 * Shows one project's location on a Baidu map with a labeled marker. onCreate initializes the map
 * engine before inflating the layout and wires the back image. Only when axisX, axisY and
 * projectName all arrive in the intent does it parse the coordinates and pass them to initButton.
 * initButton centers the map at zoom level 12 and pins a button carrying the project name to that
 * point. The remaining lifecycle methods forward pause, resume, destroy and state saving to the
 * MapView.
 */
package com.dornemex.fdc.bi.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dornemex.fdc.bi.base.ui.BIApplication;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

// 在地图上标识项目位置
public class map_pingmian_act extends Activity {

    private MapView       mMapView     = null;
    private MapController mMapController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在setContentView前初始化BMapManager对象
        BIApplication.getInstance().initEngineManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_pingmian);
        mMapView = (MapView) findViewById(R.id.bmapView1);
        final ImageView btnBack = (ImageView) findViewById(R.id.map__but_back);
        // Returning true keeps the touch stream here; DOWN shows the pressed image, and UP
        // restores it and closes the screen.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btnBack.setImageResource(R.drawable.btn_back_select);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnBack.setImageResource(R.drawable.btn_back);
                    map_pingmian_act.this.finish();
                }
                return true;
            }
        });

        Intent intent = this.getIntent();
        String axisX = intent.getStringExtra("axisX");
        String axisY = intent.getStringExtra("axisY");
        String projectName = intent.getStringExtra("projectName");
        if (axisX != null && axisY != null && projectName != null) {
            // Double.valueOf throws NumberFormatException for non-numeric text, and nothing here
            // catches it.
            double x = Double.valueOf(axisX);
            double y = Double.valueOf(axisY);
            // The coordinates travel in an array and are read back afterwards, so any in-place
            // change made by the helper carries through.
            double[] xy = new double[] { x, y };
            UIHelper.handleXYError(xy);
            initButton(xy[0], xy[1], projectName);
        }
    }

    /**
     * 勾画项目点
     * 
     * @param mlatX 第一个坐标值
     * @param mlatY 第二个坐标值
     * @param button_title 标注显示的项目名称
     */
    private void initButton(double mlatX, double mlatY, String button_title) {
        double[] xy = new double[] { mlatX, mlatY };
        UIHelper.dealBuduApi(map_pingmian_act.this, xy);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(12);
        mMapView.setBuiltInZoomControls(true);

        // GeoPoint takes integer microdegrees with latitude first, so xy[0] is used as the
        // latitude; for example, 22.54 becomes 22540000, and the cast truncates toward zero.
        int Y = (int) (xy[0] * 1E6);
        int X = (int) (xy[1] * 1E6);
        GeoPoint p = new GeoPoint(Y, X);
        mMapController.setCenter(p);
        Button button = new Button(map_pingmian_act.this);
        button.setBackgroundResource(R.drawable.p_shenzhen_1);
        // The button is anchored at p, centered, and shifted 32 px up so that it sits above the
        // point.
        MapView.LayoutParams layoutParam1 = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, p, 0, -32, Gravity.CENTER);
        button.setText("\t" + button_title + "\t");
        button.setTextSize(16.0f);
        button.setTextColor(Color.WHITE);
        // The larger bottom padding adds extra space below the label text.
        button.setPadding(10, 10, 10, 40);
        mMapView.addView(button, layoutParam1);
        mMapView.refresh();
    }

    @Override
    protected void onPause() {
        // Map rendering is paused and resumed together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // mMapView is cleared after destroy so the map is destroyed only once.
        if (mMapView != null) {
            mMapView.destroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mMapView.onRestoreInstanceState(savedInstanceState);
    }
}
