/*
 * Subclasses must implement callback; onFinish is optional and does nothing unless it is
 * overridden.
 */
package com.dravevex.common.async;

/**
 * Receives the result of an asynchronous call on the UI thread.
 */
public abstract class AsynCallback<T> {

	public abstract void callback(T obj);

	public void onFinish(T obj) {
	}
}
