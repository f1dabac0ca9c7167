/*
 * Hook interface around requests. EMPTRY is a pass-through instance: before and after both return
 * true, so every request is sent and every caller's callback runs. Callers that need no
 * interception can hand it in instead of null.
 */
package com.dornemex.emp.net;

import android.content.Context;

/**
 * Runs around each NetInterface request: before() off the UI thread (false skips the network
 * call), after() on the UI thread (false skips the caller's callback).
 */
public interface MessageInterceptor {

	/**
	 * Lets every request and response through.
	 */
	MessageInterceptor EMPTRY = new MessageInterceptor() {

		@Override
		public boolean before(Context ctx, Request req, Response resp) {
			return true;
		}

		@Override
		public boolean after(Context ctx, Request req, Response resp) {
			return true;
		}
	};

	boolean before(Context ctx, Request req, Response resp);

	boolean after(Context ctx, Request req, Response resp);
}
