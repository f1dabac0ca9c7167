/*
 * Sends an x and y coordinate to the external conversion service at url.
 */
package com.dornemex.fdc.bi.search.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class BiduRequest extends Request{
	public static final String url = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4";
	private double x,y;
	
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public Pair[] getParams() {
		// Each double is sent as its decimal text, so 116.4 becomes "116.4".
		return new Pair[] { 
				p("x",String.valueOf(x)),
				p("y",String.valueOf(y))
		};
	}

	@Override
	public void genMetaData() {
		// Unlike the relative paths the other requests use, the full url is passed here, with type
		// -2.
		this.setTypeAndAction(-2, url);
	}

	
}
