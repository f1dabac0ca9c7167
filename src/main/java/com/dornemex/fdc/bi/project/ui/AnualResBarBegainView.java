/*
 * Draws a quarterly bar chart from a list of QnInfo entries. onDraw sizes the text and spacing
 * from the display width, finds the largest qValue, then calls drawBar once per entry while
 * stepping x to the right, and finally draws a black baseline under the bars. drawBar prints the
 * entry's showValue above its bar, fills a rectangle whose height follows qValue/max, and writes
 * the quarter label underneath. The list must be set through setQnList before the view is drawn,
 * because onDraw reads it directly.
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

public class AnualResBarBegainView extends View {
	Context con=null;
	List QnList;
	 public AnualResBarBegainView(Context context) {
		 super(context);
		 con=context;
	 }
	 public AnualResBarBegainView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        con=context;
	 }
	 public AnualResBarBegainView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        con=context;
	 }
	 
	 protected void drawBar(Canvas canvas,int txtsize,float x,float y,int margin,Paint paint
			 ,QnInfo info,double max){
		float tempx=x;
		float tempy=y;
		int color=0;
		int fontheight=0;
		int height= 0;
		float textX = tempx;
		fontheight=txtsize;
		height=fontheight*2;
		paint.setColor(Color.GRAY);
		paint.setTextSize(txtsize);
		//對齊方法
		paint.setTextAlign(Align.LEFT);
		// A one-digit value on a canvas wider than 600 px is shifted right by half the text size,
		// e.g. 20 px at size 40, so it sits nearer the bar's middle.
		if(Integer.toString(info.getShowValue()).length()==1&&canvas.getWidth()>600){
			textX=tempx+txtsize/2;
		}
		canvas.drawText(info.getShowValue()+"", textX, tempy,paint);
		if("Q1".equals(info.getQn())||"Q2".equals(info.getQn())){//每季度显示不同的柱状颜色
			color=0xFFFF6600;
		}else if("Q3".equals(info.getQn())||"Q4".equals(info.getQn())){
			color=0xFF339900;
		}else if("Q5".equals(info.getQn())||"Qn".equals(info.getQn())){
				color=Color.GRAY;
		}
		// A label other than Q1 to Q5 or Qn leaves color at 0, which is fully transparent, so no
		// bar shows for it.
		paint.setColor(color);
		int barline=fontheight*3+margin+1;
		
			//当前季度不为零时才画柱状
			if(info.getqValue()!=0){
				float left=tempx+fontheight/4;
				// top runs from y+fontheight (qValue equal to max) down towards barline as qValue
				// shrinks; with y 108, font 40 and margin 108, barline is 229, so max gives 148
				// and max/2 gives 188.5.
				float top=(float)fontheight+(float) (tempy + (barline - tempy-fontheight)*(1-info.getqValue()/max) );
				float base=margin/3+tempx;
				canvas.drawRect(left,top,base+fontheight/4,barline, paint);
			}
			
		//画完直方图后显示 Q1 ....Q5
		paint.setColor(Color.GRAY);
		paint.setTextSize(txtsize);
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(info.getQn(), tempx, fontheight*2+tempy+txtsize/2+height, paint);
	 }
	 

	 protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  int txtsize=25;
	  Paint mPaint=new Paint();
	  WindowManager wm = (WindowManager)con.getSystemService(Context.WINDOW_SERVICE);
	  int width=wm.getDefaultDisplay().getWidth();
	  if(width>=1000){txtsize=40;}
	  // With a 1080 px display: txtsize 40, barwidth 36 and margin 108, so each bar advances 144
	  // px and is margin/3 = 36 px wide.
	  int barwidth=width/30;
	  int margin=barwidth*3;
	  float x=margin;//起始绘图x位置
	  float y=margin;//起始绘图y位置
	  //取得本年度的季度最高纳进
	  double max=0;
	  // An empty or all-zero list leaves max at 0; drawBar then draws no rectangle, because it
	  // only divides by max when qValue is non-zero.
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
	  //下底直线
	  mPaint.setColor(Color.BLACK);
	  // The line sits at 3*txtsize+margin, one pixel above barline in drawBar, so the bar bottoms
	  // cover it.
	  canvas.drawLine(margin/2, 3*txtsize+margin,width-2*margin+margin/2, 3*txtsize+margin, mPaint);
	 }
	public List getQnList() {
		return QnList;
	}
	public void setQnList(List qnList) {
		QnList = qnList;
	}


}
