/*
 * Base class for handling chained responses. Subclasses implement process for each response, and
 * the default onException only logs the failure under HttpRemoter.TAG.
 */
package com.dornemex.emp.net;

import android.util.Log;

/**
 * Handles each response of a Chain. process returns true to go on with the next joined task.
 */
public abstract class ChainAsynCallbak<T> {

	public abstract boolean process(T resp, Chain chain) throws Exception;

	/**
	 * Called when process throws; the chain has already hidden its loading indicator.
	 */
	public void onException(Exception e) {
		Log.e(HttpRemoter.TAG, "链式请求处理异常", e);
	}
}
