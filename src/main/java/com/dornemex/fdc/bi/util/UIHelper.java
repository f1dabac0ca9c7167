/*
 * Static helpers for screens: loading and releasing background bitmaps, opening project and
 * message screens with their extras in a Bundle, choosing font sizes by screen width, showing
 * drop-down popups, swapping button images on touch, and small adjustments to map positions.
 * dealBuduApi converts a coordinate pair in place. It first looks in the local T_Coordinate table
 * under an "x-y" key. Only when nothing is found does it call the Baidu conversion service through
 * doSimpleHttpRemoter, and it then stores the answer with saveCoordinate so later calls for the
 * same pair stay local.
 */
package com.dornemex.fdc.bi.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.dornemex.emp.commons.Base64;
import com.dornemex.fdc.bi.message.ui.MessageDetailView;
import com.dornemex.fdc.bi.project.ui.BaseViewActivity;
import com.dornemex.fdc.bi.search.model.Coordinate;
import com.dornemex.fdc.bi.search.model.GroupInfo;
import com.dornemex.fdc.bi.search.model.OrgList;
import com.dornemex.fdc.bi.search.request.BiduRequest;
import com.dornemex.fdc.bi.search.response.BaiduResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.json.JSONObject;

public class UIHelper {
	private UIHelper(){};
	public static void setBackground(Activity ac, int vid, int bgid) {
		Bitmap backgroudBitmap    = readBitMap(ac, bgid);
		BitmapDrawable bd = new BitmapDrawable(backgroudBitmap); 
		ac.findViewById(vid).setBackgroundDrawable(bd);
	}
	
	public static Bitmap readBitMap(Context context, int resId){

		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel, half of ARGB_8888, and has no alpha; the stream is
		// closed in finally whether or not decoding succeeds.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream in = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(in,null,opt);
		} finally {
			try { in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
	public static void destoryBackground(Activity ac, int vid){

		View view = ac.findViewById(vid);
		if(view != null) {
			// The cast assumes the background is a BitmapDrawable or null. The view drops the
			// drawable and its callback before the bitmap is recycled, so it no longer draws or
			// refers to the freed pixels.
			BitmapDrawable bd = (BitmapDrawable) view.getBackground();    	
			if(bd != null){   
				view.setBackgroundResource(0);   
				bd.setCallback(null); 
				if(bd != null && bd.getBitmap() != null) {
					bd.getBitmap().recycle();    
				}
			}	
		}
	}
	
	/**
	 * 获取显示的地理位置
	 * @param com
	 * @param srcXY
	 */
	public static void handleSpecialComLocation(OrgList com, int[] srcXY) {
		// Moves srcXY[0] left by 10 or 25 for organisation names that contain certain place names.
		// Only the first matching branch applies, and the array is changed in place.
		String comName = com.getOrgName();
		if (comName.contains("福州"))	// 针对地图
			srcXY[0] -= 10;

		else if (comName.contains("厦门"))
			srcXY[0] -= 10;
		
		else  if (comName.contains("西安"))	// 针对图标公司
			srcXY[0] -= 25;
		else  if (comName.contains("郑州"))
			srcXY[0] -= 25;
		else  if (comName.contains("武汉"))	// 针对地图公司
			srcXY[0] -= 10;
	}

	/**
	 * 处理地图缩放
	 * @param perPixel 地图左上角和右下角距离1像素相当的纬度
	 */
	public static double handleZoom(double perPixel) {
		double zoom = 11.5;
		// Uses exact double equality, so only these literal values match: e.g. 0.3 gives 12.3,
		// while 0.31 falls through to 11.0.
		if(perPixel == 0.12) {
			zoom = 13.2;
		} else if(perPixel == 0.18) {
			zoom = 11.5;
		} else if(perPixel == 0.2) {
			zoom = 12.5;
		} else if(perPixel == 0.24) {
			zoom = 12.4;
		} else if(perPixel == 0.25) {
			zoom = 12.5;
		} else if(perPixel == 0.3) {
			zoom = 12.3;
		} else if(perPixel == 0.36) {
			zoom = 12.5;
		} else if(perPixel == 0.4) {
			zoom = 11.5;
		} else if(perPixel == 0.42) {
			zoom = 11.4;
		} else if(perPixel == 0.7) {
			zoom = 10.4;
		} else {
			zoom = 11.0;
		}
		
		return zoom;
	}
	
	public static void handleXYError(double[] xy) {
		// Swaps the pair in place when the second value is below 70, e.g. {116.4, 39.9} becomes
		// {39.9, 116.4}; otherwise the pair is left as it is.
		if (xy[1] < 70) {
			double tmp = xy[0];
			xy[0] = xy[1];
			xy[1] = tmp;
		}
	}
	
	public static void intentToMsgDetailActivity(Activity ac, GroupInfo msg) {
		Intent intent = new Intent();
		intent.setClass(ac, MessageDetailView.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectId", msg.getProjectId());
		bundle.putString("projectName", msg.getProjectName());
		bundle.putString("orgId", msg.getOrgId());
		// nation is sent as a String here, whereas intentToProActivity puts it as an int, so each
		// receiving screen must read it with the matching getter.
		bundle.putString("nation", Integer.toString(msg.getNation()));
		bundle.putString("msgId", msg.getInfoID());
		bundle.putString("type", msg.getInfoType());
		intent.putExtras(bundle);
		ac.startActivity(intent);
	}
	
	public static void intentToProActivity(Activity ac, String proId, String proName, String orgId, int nation) {
		Bundle bundle = new Bundle();
		bundle.putString("projectId", proId);
		bundle.putString("projectName", proName);
		bundle.putString("orgId", orgId);
		bundle.putInt("nation", nation);
		intentToProActivity(ac, bundle);
	}
	
	public static void intentToProActivity(Activity ac, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(ac, BaseViewActivity.class);
		intent.putExtras(bundle);
		ac.startActivity(intent);
	}
	

	// 获取字体大小
	public static int getFontSize(Activity activity, int[] fontFix) {
		//获得当前屏幕
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		int screenWidth  = d.getWidth();  
		int screenHeight =d.getHeight();  
		// fontFix needs at least six entries, one for each width band. For example, a width of 480
		// pixels returns fontFix[2], which is 24 when called from getDefaultFontSize.
		if(screenWidth<=240){
			return fontFix[0];
		}else if(screenWidth<=320) {
			return fontFix[1];
		}else if(screenWidth<=480) {
			return fontFix[2];
		}else if(screenWidth<=540) {
			return fontFix[3];
		}else if(screenWidth<=800) {
			return fontFix[4];
		}else {
			return fontFix[5];
		}
	}
	
	public static int getDefaultFontSize(Activity activity) {
		int[] fontSizeFix = {10, 14, 24, 26, 30, 30};
		return getFontSize(activity, fontSizeFix);
	}
	
	public static PopupWindow createLayoutPopUpWindow(View popViewObj, View parentNode, int width, int height, Drawable backgroud, int alpha) {
		return createLayoutPopUpWinLocation(popViewObj, parentNode, width, height, backgroud, alpha, 0, 0, false);
	}
	
	public static PopupWindow createLayoutPopUpWindow(View popViewObj, View parentNode, int width, int height, Drawable backgroud, int alpha, int left, int top) {
		return createLayoutPopUpWinLocation(popViewObj, parentNode, width, height, backgroud, alpha, left, top, false);
	}

	public static PopupWindow createLayoutPopUpWinLocation(View popViewObj, View parentNode, int width, int height, Drawable backgroud, int alpha, int left, int top, boolean touch) {
		// The WRAP_CONTENT size given here is replaced by the explicit width and height below.
		// Focusable true lets the popup take key input, and the window is shown at once below
		// parentNode, offset by left and top.
		PopupWindow mPopupWindow = new PopupWindow(popViewObj, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		if (backgroud != null){
			// Drawable alpha runs from 0, fully transparent, to 255, fully opaque.
			backgroud.setAlpha(alpha);
			mPopupWindow.setBackgroundDrawable(backgroud);
			
		}
		mPopupWindow.setHeight(height);
		mPopupWindow.setWidth(width);
		mPopupWindow.setOutsideTouchable(touch);
		mPopupWindow.setFocusable(true);

		mPopupWindow.showAsDropDown(parentNode, left, top);
		return mPopupWindow;
	}

	public static void buttonClickBack(View v, MotionEvent event, int bkOri, int bkSelect) {
		// A press shows the selected resource and a release restores the original; moves and
		// cancels leave the background unchanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(bkSelect);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(bkOri);
		}
	}

	public static void buttonClickBack(ImageView i, MotionEvent event, int bkOri, int bkSelect) {
		// Same press and release handling as above, but it swaps the image content rather than the
		// background.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			i.setImageResource(bkSelect);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			i.setImageResource(bkOri);
		}
	}
	
	public static void  dealBuduApi(Activity activity, double[] proXY) {
		// The key is built from the unconverted values, e.g. {39.9, 116.4} gives "39.9-116.4".
		// proXY keeps its values when neither the cache nor the remote call yields a coordinate.
		String xyKey = proXY[0] + "-" + proXY[1];
		Coordinate coor = getCoordinateByKey(activity, xyKey);
		if(coor != null) {
			proXY[0] = coor.getX();
			proXY[1] = coor.getY();
		} else {
			BiduRequest req = new BiduRequest();
			req.setX(proXY[0]);
			req.setY(proXY[1]);
			Coordinate res =  doSimpleHttpRemoter(req);
			if(res != null) {
				res.setXyKey(xyKey);
				proXY[0] = res.getX();
				proXY[1] = res.getY();
				saveCoordinate(activity, res);
			}
		}
	}
	
	
	/**
	 * 通过经度关键字得到实际的经度
	 * */
	public static Coordinate getCoordinateByKey(Activity activity, String xyKey) {
		SQLiteHelper helper = new SQLiteHelper(activity);
		SQLiteDatabase DB = helper.getReadableDatabase();
		Cursor cur = DB.rawQuery("select x, y from T_Coordinate " +
				"where xyKey = ?", new String[] { String.valueOf(xyKey) });
		Coordinate coordinate = null;
		cur.moveToFirst();
		// If several rows share the key, the last one read wins; when there are no rows, the
		// result stays null.
		while (!cur.isAfterLast()) {	
			coordinate  = new Coordinate();
			coordinate.setXyKey(xyKey);
			coordinate.setX(cur.getDouble(0));
			coordinate.setY(cur.getDouble(1));
			cur.moveToNext();
			
		}
		cur.close();
		DB.close();
		return coordinate;
	}
	
	
	/**
	 * 保存经度关系到本地
	 * */
	public static boolean saveCoordinate(Activity activity, Coordinate coordinate ) {
		boolean returnVal = false;
		if(coordinate==null){
			returnVal = false;
		}
		else{			
		
			ContentValues  values = new ContentValues();

			values.put("x", coordinate.getX()); 
			values.put("y", coordinate.getY());
			values.put("xyKey", coordinate.getXyKey());
			
			SQLiteHelper helper = new SQLiteHelper(activity);
			SQLiteDatabase DB = helper.getWritableDatabase();
			// Insert errors are printed rather than thrown, so the result only shows whether a
			// non-null coordinate was given.
			try {
				DB.insert("T_Coordinate", null, values);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			DB.close();
			returnVal = true;
		}
		return returnVal;
	}
	/**
	 * 调用百度坐标转换接口
	 */
	public static Coordinate doSimpleHttpRemoter(BiduRequest req) {
		Coordinate result = null;

		DefaultHttpClient httpClient = createHttpClient();
		try {
			// The request's Y goes into the x parameter and its X into y, and the reply's fields
			// are read crosswise below, so the returned X and Y line up with the request's X and
			// Y.
			String url = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x=" + req.getY() + "&y=" + req.getX();
			URI uri = new URI(url);
			HttpPost httpPost = new HttpPost(uri);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			byte[] resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
			String body = new String(resultBytes,"UTF-8");
			
			JSONObject jsonObject = new JSONObject(body);
			
			// The reply carries each value as Base64 text, which is decoded to UTF-8 and parsed as
			// a double. Any network, JSON, decoding or number error makes the method return null.
			String x = new String(Base64.decode(jsonObject.getString("y")), "UTF-8");
			String y = new String(Base64.decode(jsonObject.getString("x")), "UTF-8");
			
			// 转换response
			BaiduResponse res = new BaiduResponse();
			
			res.getCoordinate().setX(Double.valueOf(x));
			res.getCoordinate().setY(Double.valueOf(y));
			
			result= res.getCoordinate();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			// Each call builds its own client, so its connection manager is shut down here to
			// release that call's connections.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, false);
		// Connecting and waiting for data each give up after 3000 ms, and the pool allows 10
		// connections per route.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 3000);
		PoolingClientConnectionManager conMgr = new PoolingClientConnectionManager();
		conMgr.setDefaultMaxPerRoute(10);
		return new DefaultHttpClient(conMgr, params);
	}
}
