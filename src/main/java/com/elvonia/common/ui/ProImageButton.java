/*
 * Builds framed label bitmaps for lists of projects by tiling ten-piece drawable sets: a top edge,
 * one middle band per project, and a bottom edge with a pointer arrow. Each project's status
 * string picks which of three sets tiles its band, so the top edge follows the first project's
 * status and the bottom edge the last one's. getFinalImage lays the pieces out on a fixed width,
 * while drawTextToBitmap sizes the width from the longest project name and writes each name on its
 * band. Every piece goes through draw, which decodes the resource and scales it; a separate
 * overload writes text onto one widened resource bitmap.
 */
package com.elvonia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dornemex.fdc.bi.search.model.CityList;
import com.dornemex.fdc.bi.search.model.ProjectByOrg;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.util.List;

public class ProImageButton {
	/**
	 * Single shared instance, made on the first getInsance call and reused after that.
	 */
	private static ProImageButton instance;
	
	public static ProImageButton getInsance(){
		if (instance == null) {
			instance = new ProImageButton();
		}
		return instance;
	}
	
	/**
	 * Each status array holds ten pieces in a fixed order: 0 arrow, 1–3 top left/middle/right, 4–6
	 * band left/middle/right, 7–9 bottom left/middle/right; both builders index by these
	 * positions.
	 */
	int[] status1 = {R.drawable.p_status1_arrow,R.drawable.p_status1_topl,R.drawable.p_status1_top,R.drawable.p_status1_topr,
			R.drawable.p_status1_midl,R.drawable.p_status1_mid,R.drawable.p_status1_midr,R.drawable.p_status1_bottoml,R.drawable.p_status1_bottom,R.drawable.p_status1_bottomr};
	int[] status2 = {R.drawable.p_status2_arrow,R.drawable.p_status2_topl,R.drawable.p_status2_top,R.drawable.p_status2_topr,
			R.drawable.p_status2_midl,R.drawable.p_status2_mid,R.drawable.p_status2_midr,R.drawable.p_status2_bottoml,R.drawable.p_status2_bottom,R.drawable.p_status2_bottomr};
	int[] status3 = {R.drawable.p_status3_arrow,R.drawable.p_status3_topl,R.drawable.p_status3_top,R.drawable.p_status3_topr,
			R.drawable.p_status3_midl,R.drawable.p_status3_mid,R.drawable.p_status3_midr,R.drawable.p_status3_bottoml,R.drawable.p_status3_bottom,R.drawable.p_status3_bottomr};
	
	/**
	 * Maps "2" and "3" to their sets; any other value, including null, falls back to status1.
	 */
	private int[] getSubResByStatus(String status){
		
		int[] result = status1;
		if ("2".equals(status)) {
			result = status2;
		}else if ("3".equals(status)) {
			result = status3;
		}
		return result;
	}
	
	private ProImageButton(){}
	
	public Bitmap getFinalImage(Activity act,List<ProjectByOrg> pros){
		int topHeith = 7;
		int perHeigh = 48;
		int botHeith = 34;
		int lmWidth = 17;
		int perWidth = 50;
		int midbodWidth = 34;
		// A fixed 168 pixels; the right-hand pieces start at 151 (17 + 134) and keep their natural
		// width.
		int tolWidth = midbodWidth*2 + perWidth*2;
		
		// One 48-pixel band per project plus the top and bottom edges, so two projects give 96 + 7
		// + 34 = 137; with an empty list the loop draws nothing and a blank 168 x 41 bitmap is
		// returned.
		int tolHeight = pros.size()*perHeigh + topHeith + botHeith;
		Bitmap result = Bitmap.createBitmap(tolWidth, tolHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		 
		for (int i = 0; i < pros.size(); i++) {
			ProjectByOrg pro = pros.get(i);
			String status = pro.getStatus();
			int[] res = getSubResByStatus(status);
			
			if (i==0) {
				//边框
				//左
				draw(act, canvas, res[1], 0, 0, lmWidth, topHeith);
				//中
				draw(act, canvas, res[2], lmWidth, 0,perWidth*2+midbodWidth,-1);
				//右
				draw(act, canvas, res[3], lmWidth+perWidth*2+midbodWidth, 0);
			}
			
			//中间部分
			//左
			draw(act, canvas, res[4], 0, topHeith+i*perHeigh, lmWidth, perHeigh);
			//中
			draw(act, canvas, res[5], lmWidth, topHeith+i*perHeigh,perWidth*2+midbodWidth,perHeigh);
			//右
			draw(act, canvas, res[6], lmWidth+perWidth*2+midbodWidth , topHeith+i*perHeigh,-1,perHeigh);
			
			// The bottom edge goes only below the last band: 17 left, 50 plain, the 34-wide arrow
			// at x 67, 50 more at 101, then the right piece at 151.
			if (i == pros.size()-1) {
				//左
				draw(act, canvas, res[7], 0, topHeith+(i+1)*perHeigh,lmWidth,botHeith);
				//中
				draw(act, canvas, res[8], lmWidth, topHeith+(i+1)*perHeigh,perWidth,botHeith);
				//中间尖
				draw(act, canvas, res[0], lmWidth+perWidth, topHeith+(i+1)*perHeigh,midbodWidth,botHeith);
				//中
				draw(act, canvas, res[8], lmWidth+perWidth+midbodWidth, topHeith+(i+1)*perHeigh,perWidth,botHeith);
				//右
				draw(act, canvas, res[9], lmWidth+perWidth+midbodWidth+perWidth, topHeith+(i+1)*perHeigh,-1,botHeith);
			}
		}
		
		return result;
	}
	
	public Bitmap drawTextToBitmap(Activity act,int[] textRGB, List<CityList> citys,List<ProjectByOrg> pros) {
		
		//遍历一下项目的名称，去掉前置城市名，并找到最长的字符
		int citySize = citys.size();
		int proSize = pros.size();
		String maxLengthName = "";
		// Strips each matching city prefix in city-list order and writes the shortened name back
		// into the caller's ProjectByOrg, so the input list is changed; the longest name is picked
		// by character count, not by measured width.
		for (int i = 0; i < proSize; i++) {
			String proName = pros.get(i).getProjectName();
			for (int j = 0; j < citySize; j++) {
				String cityName = citys.get(j).getCityName();
				int index = proName.indexOf(cityName);
				if (index == 0) {
					proName = proName.substring(cityName.length());
					pros.get(i).setProjectName(proName);
				}
			}
			if (proName.length() > maxLengthName.length()) {
				maxLengthName = proName;
			}
		}
		
		//1.首先画一个空白图像，只有底标和边框；
		int topHeith = 7;
		int perHeigh = 50;
		int botHeith = 34;
		int lmWidth = 17;
		int midbodWidth = 34;
		
		// Bands are 50 pixels tall here, so three projects give 150 + 41 = 191.
		int tolHeight = pros.size()*perHeigh + topHeith + botHeith;
		
		//计算最长字符的宽度
		Resources resources = act.getResources();
		float scale = resources.getDisplayMetrics().density;
		   
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(textRGB[0], textRGB[1], textRGB[2]));
		// Text is 11 density-independent pixels, which is 22 pixels at density 2.
		paint.setTextSize(11 * scale);
		// At least the arrow's width and one pixel each side, so the bottom edge pieces keep a width.
		int textWidth = Math.max((int) paint.measureText(maxLengthName), midbodWidth + 2);
		
		// Two 17-pixel edges around the text column.
		int finalWidth = lmWidth + lmWidth + textWidth;
		Bitmap result = Bitmap.createBitmap(finalWidth, tolHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		 
		for (int i = 0; i < pros.size(); i++) {
			 
			String status = pros.get(i).getStatus();
			int[] sts = getSubResByStatus(status);
			if (i==0) {
				//边框
				//左
				draw(act, canvas, sts[1], 0, 0, lmWidth, topHeith);
				//中
				draw(act, canvas, sts[2],lmWidth,0,textWidth,topHeith);
				//右
				draw(act, canvas, sts[3], lmWidth+textWidth, 0,lmWidth,topHeith);
			}
			//中间部分
			//左
			draw(act, canvas, sts[4], 0, topHeith+i*perHeigh,lmWidth,perHeigh);
			//中
			draw(act, canvas, sts[5], lmWidth, topHeith+i*perHeigh,textWidth,perHeigh);
			//右
			draw(act, canvas, sts[6], lmWidth + textWidth, topHeith+i*perHeigh,lmWidth,perHeigh);
			
			if (i == pros.size()-1) {
				//左
				draw(act, canvas, sts[7], 0, topHeith+(i+1)*perHeigh,lmWidth,botHeith);
				//某一段  距离边界的大小 - 中间一律宽度34
				int arcpadding = (textWidth - midbodWidth)/2;
				// Centres the arrow under the text column: with textWidth 100, arcpadding is 33,
				// giving a piece at 17, the arrow at 50, a piece at 84, and the 18-wide right
				// piece at 116, ending at 134 = finalWidth. With an odd gap such as 101, the
				// halves round down and the right piece, starting one pixel left, still reaches
				// 135.
				draw(act, canvas, sts[8], lmWidth, topHeith+(i+1)*perHeigh,(textWidth - midbodWidth)/2,botHeith);
				//中间尖
				draw(act, canvas, sts[0], lmWidth + arcpadding, topHeith+(i+1)*perHeigh,midbodWidth,botHeith);
				//中
				draw(act, canvas, sts[8], arcpadding + lmWidth + midbodWidth,
						topHeith+(i+1)*perHeigh,(textWidth - midbodWidth)/2,botHeith);
				//右
				draw(act, canvas, sts[9], lmWidth+textWidth-1, topHeith+(i+1)*perHeigh,18,botHeith);
			}
			// Drawn after that row's pieces so the name lies on top; the baseline is 33 pixels
			// below the band top, e.g. 7 + 50 + 33 = 90 for the second project.
			canvas.drawText(pros.get(i).getProjectName(), lmWidth, i*perHeigh+topHeith+33, paint);
		}
		
		return result;
	}
	
	/**
	 * Draws the piece at its natural size.
	 */
	private void draw(Activity act,Canvas canvas,int resid,int x ,int y){
		draw(act, canvas, resid, x, y,-1,-1);
	}

	// -1 keeps the bitmap's own size in that dimension
	private void draw(Activity act,Canvas canvas,int resid,int x ,int y,int width,int height){
		// The resource is decoded anew on every call; nothing is cached between pieces.
		Bitmap bm = BitmapFactory.decodeResource(act.getResources(), resid);
		
		// Scales when either size is given; a -1 side keeps the bitmap's own length, so (134, -1)
		// stretches the piece only horizontally.
		if (width != -1 || height != -1) {
			bm = Bitmap.createScaledBitmap(bm, 
					bm.getWidth() > 0 && width == -1? bm.getWidth():width, 
					bm.getHeight() > 0 && height == -1? bm.getHeight():height, 
					true);
		}
		
		canvas.drawBitmap(bm, x, y, null);
	}
	
	public Bitmap drawTextToBitmap(Context context ,int[] textRGB, String text,int resourceID) {
		Resources resources = context.getResources();
		float scale = resources.getDisplayMetrics().density;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceID);
		
		android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
		// set default bitmap config if none
		if(bitmapConfig == null) {
			bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
		}
		// resource bitmaps are imutable,
		// so we need to convert it to mutable one
		bitmap = bitmap.copy(bitmapConfig, true);

		Matrix matrix = new Matrix();
        matrix.reset();
        // Doubles the width and keeps the height, so a 40 x 30 resource becomes 80 x 30 before the
        // text is drawn.
        matrix.postScale(2f, 1f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                       matrix, true);
		
		Canvas canvas = new Canvas(bitmap);
		// new antialised Paint
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// textRGB needs at least three entries: red, green and blue, each 0–255.
		paint.setColor(Color.rgb(textRGB[0], textRGB[1], textRGB[2]));
		// text size in pixels
		paint.setTextSize((int) (12 * scale));
		// text shadow
		paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

		// draw text horizontally centered on the Canvas
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		// x centres the measured text horizontally; y is a third of the bitmap height plus the
		// text height, e.g. (60 + 15) / 3 = 25, which puts the baseline in the upper part.
		int x = (bitmap.getWidth() - bounds.width())/2;
		int y = (bitmap.getHeight() + bounds.height())/3;

		canvas.drawText(text, x, y, paint);

		return bitmap;
	}
	
}
