/*
 * Stand-in for the Baidu map SDK's BMapManager: the map engine handle the app creates once. It
 * keeps the key and listener given to init, accepts any key and never reports an error.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private Context context;
	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the key and the listener; the stand-in has no server to check the key with, so this
	 * always succeeds.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public void destroy() {
		key = null;
		listener = null;
		context = null;
	}
}
