/*
 * Runs a Request and Response pair through HttpRemoter on an AsyncTask and delivers the filled
 * Response to a callback on the UI thread. doHttpRemote wraps the exchange in a LoadingAsyncTask.
 * A shared MessageInterceptor's before hook runs on the background thread and can skip the
 * network, and its after hook runs on the UI thread and decides whether the callback fires.
 * doSimpleHttpRemoter skips the interceptor and always calls back. The default interceptor
 * simulates type -1 messages and turns error codes into dialogs.
 */
package com.dornemex.emp.net;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.common.async.LoadingAsyncTask;
import com.dravevex.common.async.LoadingCallback;
import com.dravevex.utils.StringUtils;
import com.dornemex.emp.commons.ShellUtils;
import com.dornemex.emp.shell.ui.support.ShellDialogUtils;

public class NetInterface {

	/**
	 * 默认的MessageInterceptor
	 */
	private static MessageInterceptor commonMessageInterceptor = MessageInterceptor.EMPTRY;

	public static void setupMessageInterceptor(
			MessageInterceptor messageInterceptor) {
		NetInterface.commonMessageInterceptor = messageInterceptor;
	}

	/**
	 * 默认的组件MessageInterceptor，模拟消息(type为-1)不发起网络请求
	 */
	static {
		// Static initializers run in textual order, so this replaces EMPTRY as the default until
		// setupMessageInterceptor installs another.
		commonMessageInterceptor = new MessageInterceptor() {

			@Override
			public boolean before(Context ctx, Request req, Response resp) {
				if (req.getType() == -1) { // 模拟消息等待后直接返回
					try {
						// This runs from doInBackground, so the two-second pause blocks only the
						// worker thread; returning false skips doRemote and leaves resp with its
						// defaults.
						Thread.sleep(2000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return false;
				}
				return true;
			}

			@Override
			public boolean after(Context ctx, Request req, Response resp) {
				// Its return value decides whether the caller's callback runs.
				return NetInterface.handleCommonError(ctx, resp);
			}
		};
	}

	/**
	 * 执行一个简单的HttpRemoter请求
	 */
	public static AsyncTask<Request, Integer, Response> doSimpleHttpRemoter(
			final Request req, final Response resp,
			final AsynCallback<Response> callback) {
		// 网络交互
		AsyncTask<Request, Integer, Response> task = new AsyncTask<Request, Integer, Response>() {

			@Override
			protected void onPostExecute(Response result) {
				// Called unconditionally, so callback must be non-null here, unlike in
				// doHttpRemote.
				callback.callback(result);
			}

			@Override
			protected Response doInBackground(Request... params) {
				// 将Type传递到Response中
				resp.setType(req.getType());
				// The type is copied first so that later checks such as isFakeMessage see the
				// request's type.
				HttpRemoter.doRemote(req, resp);
				return resp;
			}
		};
		return task.execute(req);
	}

	public static AsyncTask<Request, Integer, Response> doHttpRemote(
			Activity ctx, Request req, Response resp,
			AsynCallback<Response> callback) {
		return doHttpRemote(ctx, req, resp, callback, null);
	}

	/**
	 * 执行一个Request请求
	 * 
	 * @param ctx
	 *            the activity context
	 * @param req
	 *            request
	 * @param resp
	 *            response
	 * @param callback
	 *            handle response
	 * @return AsyncTask handle
	 */
	public static AsyncTask<Request, Integer, Response> doHttpRemote(
			Activity ctx, final Request req, final Response resp,
			final AsynCallback<Response> callback, LoadingCallback loading) {
		// 网络交互
		AsyncTask<Request, Integer, Response> task = new LoadingAsyncTask<Request, Integer, Response>(
				ctx, loading) {

			@Override
			protected void onPostExecute(Response resp) {
				super.onPostExecute(resp);
				// When the endpoint is optional and the server answered 404, neither the
				// interceptor nor the callback runs; only the loading task's own cleanup in super
				// happens.
				if (!req.isServerEndPointMandatory()
						&& resp.isServerEndPointMissing()) {
					Log.i(HttpRemoter.TAG, resp.getClass().getSimpleName()
							+ "服务地址不存在");
					return;
				}
				// The callback runs only if the interceptor allows it, and null callbacks are
				// accepted.
				if (commonMessageInterceptor.after(ctx, req, resp)) {
					if (callback != null) {
						callback.callback(resp);
					}
				}
			};

			@Override
			protected Response doInBackground(Request... params) {
				// 将Type传递到Response中
				resp.setType(req.getType());
				if (commonMessageInterceptor.before(ctx, req, resp)) {
					HttpRemoter.doRemote(req, resp);
				}
				return resp;
			}
		};
		return task.execute(req);
	}

	/**
	 * 处理消息的通用错误，返回是否继续正常处理
	 */
	private static boolean handleCommonError(Context ctx, Response resp) {
		// For example, a failed connection makes raiseException set errorCode -1, so an alert
		// shows that message and false suppresses the callback.
		boolean handleNormally = true;
		int errorCode = resp.getErrorCode();
		switch (errorCode) {
		case Response.CODE_SUCCESS:
			break;
		// 客户端异常错误或服务器正常错误，都直接显示出来
		case Response.CODE_CLIENT_ERROR:
		case Response.CODE_ERROR:
			String error = resp.getError();
			// A blank message is replaced with a generic network failure text.
			if (StringUtils.isStickBlank(error)) {
				error = "网络请求失败";
			}
			ShellDialogUtils.alert(ctx, error);
			handleNormally = false;
			break;
		case 2:
			// Code 2 from any non-cloud type, which includes -1, shows an alert whose dismissal
			// sends the user to the login screen; cloud messages get a plain alert.
			if (resp.isEMPServerMessage() || resp.isFakeMessage()) {
				ShellDialogUtils.alert(ctx, resp.getError(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ShellUtils.kickOffToLoginShellActivity(ctx);
							}
						});
			} else {
				// 其他消息按普通错误显示
				String content = resp.getError();
				if (StringUtils.isStickBlank(content)) {
					content = "网络请求失败";
				}
				ShellDialogUtils.alert(ctx, content);
			}
			handleNormally = false;
			break;
		// Unlisted codes reach the callback unchanged.
		default:
			break;
		}
		return handleNormally;
	}

	public static Chain makeChain(ChainAsynCallbak<Response> callbak,
			LoadingCallback loading) {
		return new Chain().prepare(callbak, loading);
	}
}
