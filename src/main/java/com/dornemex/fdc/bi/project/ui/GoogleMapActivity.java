/*
 * Shows one project as a labelled marker on a Google map and closes itself from a custom back
 * button. onCreate reads the axisX, axisY and projectName extras and only proceeds when all three
 * are present. It parses the coordinates into an array, passes them through
 * UIHelper.handleXYError, and reads them back before calling initButton. initButton places the
 * marker, zooms to it and wires the back button.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvonia.common.ui.ProImageButton;
import com.dornemex.fdc.bi.util.UIHelper;
import com.dornemex.fdc.bi.vanke_bi.R;

public class GoogleMapActivity extends FragmentActivity{
	private SupportMapFragment mapFragment;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.google_map_pingmian);
		
		mapFragment=(SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.goolgeMap_pingmian);
		final GoogleMap googleMap=mapFragment.getMap();
		
		Intent intent =getIntent();
		String axisX =intent.getStringExtra("axisX");
		String axisY=intent.getStringExtra("axisY");
		String projectName=intent.getStringExtra("projectName");
		if(axisX!=null&&axisY!=null&&projectName!=null){
			// Double.valueOf throws NumberFormatException when an extra is not numeric.
			double x= Double.valueOf(axisX);
			double y= Double.valueOf(axisY);
			double[] xy={x,y};
			// The coordinates are read back from the array after this call, so any change it makes
			// in place is what gets shown.
			UIHelper.handleXYError(xy);
			// xy[0] is used as the latitude and xy[1] as the longitude.
			initButton(xy[0],xy[1],projectName, googleMap);
		}
	}
	private void initButton(double lati, double longti, String projectName, final GoogleMap googleMap){
        LatLng targetPostition = new LatLng(lati, longti);
        MarkerOptions marker=new MarkerOptions();
        
        // The marker icon is a bitmap built from projectName on the p_shenzhen_1 drawable.
        Bitmap bitmap=ProImageButton.getInsance().drawTextToBitmap(this, new int[]{255,255,255}, projectName, R.drawable.p_shenzhen_1);
        marker.position(targetPostition).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).visible(true);
        googleMap.addMarker(marker);
        
        // Centres on the marker at zoom level 11.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(targetPostition,11));
        final ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		
		// Returning true for ACTION_DOWN is what lets ACTION_UP arrive. A press shows the selected
		// image, and a release restores it, clears the map and finishes the activity.
		btnBack.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					btnBack.setImageResource(R.drawable.btn_back_select);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 拿起
					btnBack.setImageResource(R.drawable.btn_back);
					googleMap.clear();
					finish();
				}
				return true;
			}
		});
    }
}
