/*
 * Draws the same stacked bar and legend as DateBarOnPassView, but sizes everything from the canvas
 * width instead of the display width. The bar start also depends on the longer of the title and
 * the tail text. onDraw builds a fresh Paint, decides gray mode from the detail name, and passes
 * the data from info, which must be set first, to drawBarRows. drawBarRows then draws the blocks,
 * the tail text and the circle legend through getDrawBarColor, addMarkforCircle and
 * drawCircleOnCanvas.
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

import com.dornemex.fdc.bi.project.model.InventoryDetail;
import com.dornemex.fdc.bi.project.model.InventoryInfo;

import java.util.List;

public class DateBarStorageView  extends View {

	private InventoryInfo info;

	public DateBarStorageView(Context context) {
		super(context);
	}

	public DateBarStorageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DateBarStorageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// add block bars flag
	protected void drawBarRows(Canvas canvas, Paint myPaint, float x, float y,
			int txtsize, int margin, int marginvertical, String tittle,
			String tailer, List templist, boolean isGray) {
		myPaint.setTextSize(txtsize);
		myPaint.setTextAlign(Align.LEFT);
		myPaint.setColor(Color.GRAY);
		float tempx = x + margin;
		float tempy = y + margin;
		canvas.drawText(tittle, tempx, tempy, myPaint);

		if (tittle.length() < 0) {
			tempx += 1 * txtsize;
		} else {
			// The bar start is offset by the longer of the title and the tail text, in characters
			// times txtsize. A 4-character title and the tail "12.5亿" (5 characters) at txtsize 25
			// give 125.
			tempx += (tittle.length() > tailer.length() ? tittle.length()
					: tailer.length())
					* txtsize;
		}

		tempx += margin / 2;
		// The bar takes the canvas width less twice the left offset, leaving matching room on the
		// right for the tail text.
		int barlength = (int) (canvas.getWidth() - 2 * tempx);

		double sum = 0;

		for (int i = 0; i < templist.size(); i++) {
			InventoryDetail temp = (InventoryDetail) templist.get(i);

			sum += temp.getRate();
		}

		for (int j = 0; j < templist.size(); j++) {
			InventoryDetail temp = (InventoryDetail) templist.get(j);
			// Each block gets its rate's share of the summed rates times the bar length.
			float length = (float) (temp.getRate() / sum) * barlength;
			myPaint.setColor(getDrawBarColor(temp.getDesccription().trim()));
			// Blocks of 1 px or less are skipped and do not advance tempx; only blocks wider than
			// 5 px get a white percentage label.
			if (length > 1) {
				canvas.drawRect(new Rect((int) tempx, (int) y + margin / 4,
						(int) (tempx + length), (int) (margin / 4 + tempy)),
						myPaint);
				// set block's label
				if (length > 5) {
					myPaint.setTextAlign(Align.CENTER);
					// This is integer arithmetic, so txtsize 25 gives a label size of 16.
					myPaint.setTextSize(txtsize / 3 * 2);
					myPaint.setColor(Color.WHITE);
					canvas.drawText(
							(int) (temp.getRate() * 100.0) + "%", tempx
									+ length / 2, tempy, myPaint);
				}
				// Truncation keeps the next block on a whole pixel.
				tempx = (int) (tempx + length);
			}
		}

		// There is no jump for an empty or zero-sum list, so in that case the tail text follows
		// directly after the title area.
		tempx += margin;
		// Restores the paint after the white percentage labels.
		myPaint.setTextSize(txtsize);
		myPaint.setTextAlign(Align.LEFT);
		myPaint.setColor(Color.GRAY);
		canvas.drawText(tailer, tempx, tempy, myPaint);
		
		// above is building info
		// below are circle and label
		tempx = x + margin + txtsize / 2;
		tempy = y + txtsize + margin + marginvertical;
		// The legend row starts one text size plus marginvertical lower down, with circles of
		// radius txtsize/4 raised a quarter text size above the baseline.
		drawCircleOnCanvas(canvas, mPaint, tempx, tempy - txtsize / 2 + txtsize
				/ 4, txtsize / 4, Color.BLUE);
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
		
		//面积保留商业/其他
		if(isGray)
		{
			drawCircleOnCanvas(canvas, myPaint, tempx, tempy - txtsize / 2
					+ txtsize / 4, txtsize / 4, Color.GRAY);
			// The grey "商业/其他" entry appears only in area mode.
			addMarkforCircle(canvas, myPaint, "商业/其他", tempx, tempy, margin,
					txtsize, isGray);
		}
	}

	protected float addMarkforCircle(Canvas canvas, Paint myPiant,
			String title, float tempx, float tempy, int margin, int txtsize, boolean isGray) {

		tempx += txtsize / 2;

		myPiant.setTextSize(txtsize);
		myPiant.setTextAlign(Align.LEFT);
		myPiant.setColor(Color.GRAY);
		canvas.drawText((isGray?title:title+"天"), tempx, tempy, myPiant);
		// Advances past the label by half a text size per character plus the margin, plus one more
		// txtsize for the appended "天" when not in gray mode. For "<90" at txtsize 20 with margin
		// 30, that gives 30+30+20 = 80.
		tempx += title.length() * txtsize / 2 + margin + (isGray?0:txtsize);
		return tempx;

	}

	protected void drawCircleOnCanvas(Canvas canvas, Paint myPaint,
			float tempx, float tempy, float radius, int color) {
		myPaint.setColor(color);
		canvas.drawCircle(tempx, tempy, radius, myPaint);
	}

	protected int getWindowSize(Canvas canvas) {

		// Returns 1 when the canvas is at least 700 px wide, which raises the text size from 20 to
		// 25.
		return (canvas.getWidth() >= 700 && canvas.getWidth() >= 700) ? 1 : 0;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		double quarterHeight = canvas.getHeight() / 4;
		// A canvas 600 px wide gives a margin of 25.
		int margin = canvas.getWidth() / 24;
		int marginvertical = 10;
		float x = 0.0F, y = 0.0F;
        int txtsize = 20+getWindowSize(canvas)*5;
		mPaint = new Paint();    
		boolean isGray=false;//灰色区分面积与天数
 		if("面积".equals(info.getDetailName().trim()))
			isGray=true;
		
		drawBarRows(canvas, mPaint, (int) x, (int) (y), txtsize, margin,
				marginvertical, info.getDetailName(), info.getTotalValue()
						+ "亿", info.getDetails(), isGray);

	}
	
	private Paint mPaint; 
	protected int getDrawBarColor(String des) {
		// Unmatched descriptions, including any commercial label spelled other than "商业及其它", stay
		// black.
		int color = Color.BLACK;
		if ("90平米以下".equals(des)||"90天以下".equals(des))// <90平米以下
			color =  Color.BLUE;
		else if ("90-144平米".equals(des)||"90-180天".equals(des))// 90-144平
			color =  Color.GREEN;
		else if ("144-180平米".equals(des)||"180-360天".equals(des))// 144-180平米
			color = 0XFFFF9900;
		else if ("180平米以上".equals(des)||"360天以上".equals(des))// 180平米以上
			color =  Color.RED;
		else if ("商业及其它".equals(des)) // 商业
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
