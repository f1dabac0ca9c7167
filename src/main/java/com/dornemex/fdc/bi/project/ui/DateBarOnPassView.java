/*
 * Draws one horizontal stacked bar for the InventoryInfo given to setInfo, with a legend row
 * beneath it. onDraw reads the display width into screamWidth, derives the margin and text size
 * from it, and hands everything to drawBarRows. drawBarRows writes the detail name, splits the bar
 * among the InventoryDetail items in proportion to their rates, colours each block through
 * getDrawBarColor, and writes the total value after the bar. It then draws a row of coloured
 * circles labelled through addMarkforCircle. setInfo must be called before the first draw, because
 * onDraw dereferences info without a null check.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dornemex.fdc.bi.project.model.InventoryDetail;
import com.dornemex.fdc.bi.project.model.InventoryInfo;

import java.util.List;

public class DateBarOnPassView  extends View {

	private InventoryInfo info;
	/**
	 * Kept so that onDraw can reach the WindowManager service.
	 */
	Context con;
	/**
	 * Set on every onDraw from the default display width and read by drawBarRows and
	 * getWindowSize; it is 0 until the first draw.
	 */
	int screamWidth;
	public DateBarOnPassView(Context context) {
		super(context);
		con= context;
	}

	public DateBarOnPassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		con= context;
	}



	public DateBarOnPassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		con= context;
	}



	// add block bars flag
	protected void drawBarRows(Canvas canvas, Paint myPaint, float x, float y,
			int txtsize, int margin, int marginvertical, String tittle,
			String tailer, List templist, boolean isGray) {
		// The title sits at (x+margin, y+margin) and the bar starts three text sizes plus half a
		// margin past that point. With x 0, margin 30 and txtsize 25, the bar starts at 30+75+15 =
		// 120.
		myPaint.setTextSize(txtsize);
		myPaint.setTextAlign(Align.LEFT);
		myPaint.setColor(Color.GRAY);
		float tempx = x + margin;
		float tempy = y + margin;
		canvas.drawText(tittle, tempx, tempy, myPaint);

		if (tittle.length() < 0) {
			tempx += 1 * txtsize;
		} else {
			tempx += 3 * txtsize;
		}

		tempx += margin / 2;

		// The space to the right of the bar mirrors the space to the left, plus two more text
		// sizes for the tail text. With a width of 720, tempx 120 and txtsize 25, the bar is
		// 720-240-50 = 430 px.
		int barlength = (int) (screamWidth - 2 * tempx-txtsize*2);

		// Rates are normalised by their total, so they do not need to add up to 1.
		double sum = 0;

		for (int i = 0; i < templist.size(); i++) {
			InventoryDetail temp = (InventoryDetail) templist.get(i);

			sum += temp.getRate();
		}

		for (int j = 0; j < templist.size(); j++) {
			InventoryDetail temp = (InventoryDetail) templist.get(j);
			// A block's length is its share of the total, for example 0.25 out of 1.0 over 430 px
			// gives 107.5.
			float length = (float) (temp.getRate() / sum) * barlength;
			myPaint.setColor(getDrawBarColor(temp.getDesccription().trim()));

			// Blocks of 1 px or less are not drawn and do not advance tempx. Only blocks wider
			// than 5 px get a centred white percentage, which is the raw rate times 100 truncated,
			// not the block's share of the total.
			if (length > 1) {
				canvas.drawRect(new Rect((int) tempx, (int) y + margin / 4,
						(int) (tempx + length), (int) (margin / 4 + tempy)),
						myPaint);
				// set block's label
				if (length > 5) {
					myPaint.setTextAlign(Align.CENTER);
					// This is integer division, so txtsize 25 gives 8*2 = 16.
					myPaint.setTextSize(txtsize / 3 * 2);
					myPaint.setColor(Color.WHITE);
					canvas.drawText(
							(int) (temp.getRate() * 100.0) + "%", tempx
									+ length / 2, tempy, myPaint);
				}
				// Truncating to int makes each following block start on a whole pixel.
				tempx = (int) (tempx + length);
			}
		}
		// When nothing could be apportioned, tempx jumps by the full bar length so the tail text
		// keeps its usual place.
		if (templist.size() == 0 || sum == 0.0) {
			tempx += barlength;
		}
		tempx += margin;
		// The percentage labels changed the size, alignment and colour, so the paint is restored
		// before the tail text is drawn.
		myPaint.setTextSize(txtsize);
		myPaint.setTextAlign(Align.LEFT);
		myPaint.setColor(Color.GRAY);

		canvas.drawText(tailer, tempx, tempy, myPaint);

		// above is building info
		// below are circle and label

		tempx = x + margin + txtsize / 2;
		// The legend row sits one text size plus marginvertical below the bar row.
		tempy = y + txtsize + margin + marginvertical;

		// The circle centre is raised by txtsize/4 from the text baseline and has a radius of
		// txtsize/4. The legend colours follow the same order as the colour bands in
		// getDrawBarColor.
		drawCircleOnCanvas(canvas, mPaint, tempx, tempy - txtsize / 2 + txtsize
				/ 4, txtsize / 4, Color.BLUE);
		// Each call returns the x position where the next circle starts.
		tempx = addMarkforCircle(canvas, myPaint, "<90", tempx, tempy, margin,
				txtsize, isGray);

		drawCircleOnCanvas(canvas, mPaint, tempx, tempy - txtsize / 2 + txtsize
				/ 4, txtsize / 4, Color.GREEN);
		tempx = addMarkforCircle(canvas, myPaint, isGray?"90-144":"90-180", tempx, tempy, margin,
				txtsize, isGray);

		drawCircleOnCanvas(canvas, mPaint, tempx, tempy - txtsize / 2 + txtsize
				/ 4, txtsize / 4, 0XFFFF9900);
		tempx = addMarkforCircle(canvas, myPaint,isGray?"144-180": "180-360", tempx, tempy, margin,
				txtsize, isGray);

		drawCircleOnCanvas(canvas, mPaint, tempx, tempy - txtsize / 2 + txtsize
				/ 4, txtsize / 4, Color.RED);
		tempx=addMarkforCircle(canvas, myPaint, isGray?">180":">360", tempx, tempy, margin,
				txtsize, isGray);
		// 面积保留其他
		if(isGray)
		{
			// Only area mode gets a fifth, grey entry.
			drawCircleOnCanvas(canvas, myPaint, tempx, tempy - txtsize / 2
					+ txtsize / 4, txtsize / 4, Color.GRAY);
			addMarkforCircle(canvas, myPaint, "商业/其他", tempx, tempy, margin,
					txtsize, isGray);
		}
	}

	protected float addMarkforCircle(Canvas canvas, Paint myPiant,
			String title, float tempx, float tempy, int margin, int txtsize, boolean isGray) {

		// The label starts half a text size right of its circle. The advance estimates the label
		// width as title.length()*txtsize/2 plus the margin, plus one more txtsize when not in
		// gray mode, to cover the appended "天". For "90-180" with txtsize 25 and margin 30, that
		// gives 75+30+25 = 130.
		tempx += txtsize / 2;
		myPiant.setTextSize(txtsize);
		myPiant.setTextAlign(Align.LEFT);
		myPiant.setColor(Color.GRAY);
		canvas.drawText((isGray?title:title+"天"), tempx, tempy, myPiant);
		tempx += title.length() * txtsize / 2 + margin + (isGray?0:txtsize);
		return tempx;

	}

	protected void drawCircleOnCanvas(Canvas canvas, Paint myPaint,
			float tempx, float tempy, float radius, int color) {
		myPaint.setColor(color);
		canvas.drawCircle(tempx, tempy, radius, myPaint);
	}

	protected int getWindowSize(Canvas canvas) {

		// Returns 1 when the width is at least 700 px and 0 otherwise; onDraw uses it to step up
		// the text size.
		return (screamWidth >= 700 && screamWidth >= 700) ? 1 : 0;

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		WindowManager wm = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		// The width comes from the default display rather than from this view's own width.
		screamWidth = wm.getDefaultDisplay().getWidth();
		double quarterHeight = canvas.getHeight() / 4;
		
		// A width of 720 gives a margin of 30.
		int margin = screamWidth / 24;
		
		int marginvertical = 10;
		float x = 0.0F, y = 0.0F;
        // The text size is 20, becomes 25 at a width of 700 or more, and is forced to 40 at 1000
        // or more.
        int txtsize = 20+getWindowSize(canvas)*5;
        if(screamWidth>=1000)
        	txtsize=40;
        // A new Paint is made on each draw. drawBarRows receives it as myPaint and also reads
        // mPaint, and both refer to the same object.
        mPaint = new Paint();    
		boolean isGray=false;//灰色区分面积与天数
 		// A trimmed detail name of "面积" switches the legend to the area labels and adds the grey
 		// entry.
 		if("面积".equals(info.getDetailName().trim()))
			isGray=true;
		drawBarRows(canvas, mPaint, (int) x, (int) (y), txtsize, margin,
				marginvertical, info.getDetailName(), info.getTotalValue()
						+ "亿", info.getDetails(),isGray);

	}
	private Paint mPaint; 
	protected int getDrawBarColor(String des) {
		// Matches the description exactly against either an area label or a day label; any other
		// text stays grey.
		int color = Color.GRAY; // 商业
		if ("90平米以下".equals(des)||"90天以下".equals(des))// <90平米以下
			color = Color.BLUE;
		else if ("90-144平米".equals(des)||"90-180天".equals(des))// 90-144平
			color = Color.GREEN;
		else if ("144-180平米".equals(des)||"180-360天".equals(des))// 144-180平米
			color = 0XFFFF9900;
		else if ("180平米以上".equals(des)||"360天以上".equals(des))// 180平米以上
			color = Color.RED;
		else if ("商业及其他".equals(des)) // 商业
			color = Color.GRAY;
		return color;
	}
	
	public InventoryInfo getInfo() {
		return info;
	}

	public void setInfo(InventoryInfo info) {
		this.info = info;
	}
}
