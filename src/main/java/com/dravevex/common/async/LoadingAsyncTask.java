/*
 * Brackets the task's run with a loading indicator: it is shown in onPreExecute and hidden in
 * onPostExecute. A subclass that overrides either method must call super, or the indicator is
 * never shown or never hidden. The Activity argument is not stored.
 */
package com.dravevex.common.async;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * An AsyncTask that shows the given LoadingCallback while it runs. A null LoadingCallback shows
 * nothing.
 */
public abstract class LoadingAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private LoadingCallback loadingCallback;

	public LoadingAsyncTask(Activity ctx, LoadingCallback loading) {
		this.loadingCallback = loading;
	}

	@Override
	protected void onPreExecute() {
		if (loadingCallback != null) {
			loadingCallback.showLoading();
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		if (loadingCallback != null) {
			loadingCallback.hideLoading();
		}
	}
}
