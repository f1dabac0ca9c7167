/*
 * Shows a chooser screen whose two image buttons open the company indicator screen or the project
 * indicator screen, plus a back button. onCreate sets the layout, looks up the three views, then
 * wires them: the back button through a touch listener that swaps its image while pressed and
 * closes the activity on release, the others through click listeners that each start an activity
 * with an explicit intent.
 */
package com.dornemex.fdc.bi.target.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dornemex.fdc.bi.project.ui.CompanyIndicatorActivity;
import com.dornemex.fdc.bi.vanke_bi.R;

public class SelectProComActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the findViewById calls, because until the layout is set they find
		// no views and return null.
		super.setContentView(R.layout.activity_selectprocom_view);
		final ImageView btnBack=(ImageView)findViewById(R.id.procom_select_back);
		final ImageView btnComIndicator=(ImageView)findViewById(R.id.procom_btn_com_indicator);
		final ImageView btnProIndicator=(ImageView)findViewById(R.id.procom_btn_pro_indicator);
		btnBack.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					btnBack.setImageResource(R.drawable.btn_back_select);
				} else if(event.getAction()==MotionEvent.ACTION_UP){
					btnBack.setImageResource(R.drawable.btn_back);
					SelectProComActivity.this.finish();
					
				} else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					btnBack.setImageResource(R.drawable.btn_back);
				}
				// Returning true consumes the DOWN event, so the later UP and CANCEL events of the
				// same gesture are delivered to this listener.
				return true;
			}
		});
		
		//单击公司指标,跳转至公司指标页面
		btnComIndicator.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SelectProComActivity.this,CompanyIndicatorActivity.class);
				SelectProComActivity.this.startActivity(intent);
			}
		});
		
		//单击项目指标,跳转至项目指标页面
		btnProIndicator.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SelectProComActivity.this,TargetViewActivity.class);
				SelectProComActivity.this.startActivity(intent);
			}
		});
		
	}
	

}
