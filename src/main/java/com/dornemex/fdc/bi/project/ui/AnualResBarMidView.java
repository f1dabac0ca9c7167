/*
 * Draws the same kind of quarterly bar chart with a fixed 25 px text size and no shift for
 * one-digit values. onDraw finds the largest qValue, then drawBar prints each value, a
 * colour-coded bar scaled by qValue/max and the quarter label, stepping x by margin+barwidth. The
 * mPaint field is replaced with a new Paint on every onDraw. setQnList must be called before
 * drawing.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dornemex.fdc.bi.project.model.QnInfo;

import java.util.List;

public class AnualResBarMidView extends View {
	Context con=null;
	List QnList;
	Paint mPaint;
	 public AnualResBarMidView(Context context) {
		 super(context);
		 con=context;
	 }
	 public AnualResBarMidView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        con=context;
	 }
	 public AnualResBarMidView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        con=context;
	 }
	 
	 protected void drawBar(Canvas canvas,int txtsize,float x,float y,int margin,Paint paint
			 ,QnInfo info,double max){
		float tempx=x;
		float tempy=y;
		int color=0;
		int height= 0;
		height=txtsize*2;
		paint.setColor(Color.GRAY);
		paint.setTextSize(txtsize);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(info.getShowValue()+"", tempx, tempy,paint);
		if("Q1".equals(info.getQn())||"Q2".equals(info.getQn())){
			//每季度显示不同的柱状颜色
			color=0xFFFF6600;
		}else if("Q3".equals(info.getQn())||"Q4".equals(info.getQn())){
			color=0xFF339900;
		}else if("Q5".equals(info.getQn())||"Qn".equals(info.getQn())){
				color=Color.GRAY;
		}
		paint.setColor(color);
		// With a 720 px display: barwidth 24, margin 72, so barline is 75+72+1 = 148 and each bar
		// is 24 px wide.
		int barline=txtsize*3+margin+1;
		
			//当前季度不为零时才画柱状
			if(info.getqValue()!=0){
				float left=tempx+txtsize/4;
				// qValue equal to max gives top = y+txtsize, e.g. 97 at margin 72; max/2 gives
				// 97+25.5 = 122.5. A zero max is never reached here, because zero values skip this
				// block.
				float top=(float)txtsize+(float) (tempy + (barline - tempy-txtsize)*(1-info.getqValue()/max) );
				float base=margin/3+tempx;
				canvas.drawRect(left,top,base+txtsize/4,barline, paint);
			}
			
		//画完直方图后显示 Q1 ....Q5
		paint.setColor(Color.GRAY);
		paint.setTextSize(txtsize);
		paint.setTextAlign(Align.LEFT);
		// The label baseline is y + 4.5*txtsize, e.g. 72+50+12+50 = 184 at margin 72.
		canvas.drawText(info.getQn(), tempx, txtsize*2+tempy+txtsize/2+height, paint);
	 }
	 
	 protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  int txtsize=25;
	  mPaint=new Paint();
	  WindowManager wm = (WindowManager)con.getSystemService(Context.WINDOW_SERVICE);
	  int width=wm.getDefaultDisplay().getWidth();
	  int barwidth=width/30;
	  int margin=barwidth*3;
	  float x=margin;//起始绘图x位置
	  float y=margin;//起始绘图y位置
	  //取得本年度的季度最高纳进
	  double max=0;
	  for(int i=0;i<this.getQnList().size();i++){
		  QnInfo temp=(QnInfo)this.getQnList().get(i);
		  if(max<temp.getqValue()){
			  max=temp.getqValue();
		  }
	  }
	  
	  for(int i=0;i<this.getQnList().size();i++){
		  drawBar(canvas,txtsize,x,y,margin,mPaint,(QnInfo)this.getQnList().get(i),max);
		  //每次向后移动 margin+barwidth
		  x=x+margin+barwidth;
		  
	  }
	  //直线
	  mPaint.setColor(Color.BLACK);
	  // 75 equals 3*25, so the line sits at 3*txtsize+margin, one pixel above barline; changing
	  // txtsize without this constant moves the bars off the line.
	  canvas.drawLine(margin/2, margin+75, width-2*margin+margin/2, margin+75, mPaint);
	 }
	public List getQnList() {
		return QnList;
	}
	public void setQnList(List qnList) {
		QnList = qnList;
	}


}
