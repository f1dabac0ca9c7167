/*
 * Sends each Request as an HTTP POST and fills in its Response. Type 2 goes to the cloud endpoint
 * and every other type to the EMP server endpoint. Each target is a lazily created singleton
 * subclass with its own pooled DefaultHttpClient. The shared static doRequest builds the URL from
 * the base URL and the action path, encodes the body as form fields or JSON, and attaches a token.
 * A 200 body is passed to Response.decode, and every failure is recorded with raiseException
 * instead of being thrown. The static URLs, tokens and retry map are shared by both remoters, and
 * the cookie helpers copy the EMP client's cookies into the WebView CookieManager.
 */
package com.dornemex.emp.net;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.dravevex.utils.AndroidUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class HttpRemoter {

	/**
	 * Also used as the log tag by NetInterface and Response.
	 */
	public static final String TAG = "HttpRemoter";

	// 超时设置
	public static final int CONNECTION_TIMEOUT = 15000; //连接超时
	public static final int SOCKET_TIMEOUT = 15000;     //响应超时

	// 每个路由最多10个连接
	public static final int MAX_CONNS_PER_ROUTE = 10;
	
	private static final int MAX_RESUME_TRY_COUNT = 2;

	/**
	 * Cloud form requests and every pure-JSON body send this as "loginToken", so with the empty
	 * default the field is still sent, with an empty value.
	 */
	public static String cloudOpToken = "";
	/**
	 * Sent as the "accessToken" header on every EMP server request, in both body modes.
	 */
	public static String empserverAccessToken = "";

	/**
	 * Counts retries per Request object; every read and write happens inside a synchronized block
	 * on the map itself.
	 */
	static Map<Request, Integer> resumeMapper = new HashMap<Request, Integer>();
	
	// 将EMP服务端最后一个Cookie同步到WebView
	public static void syncEASCookie(Activity ctx) {
        // Needs the EMP server remoter and its client to exist already, because getCookie
        // dereferences both; in practice at least one EMP request must have been sent.
        Cookie sessionCookie = null;
		List<Cookie> fetchCookies = empserverRemoter.getCookie();
		if (!fetchCookies.isEmpty()) {
			// Only the last cookie in the store's list is copied; an empty list leaves this null
			// and nothing is written.
			sessionCookie = fetchCookies.get(fetchCookies.size() - 1);
		}
		// createInstance must run before CookieSyncManager.getInstance(), which throws
		// IllegalStateException otherwise.
		CookieSyncManager.createInstance(ctx);
		CookieManager manager = CookieManager.getInstance();
		if (sessionCookie != null) {
			// Only name, value and domain are carried over, so path, expiry and secure flags are
			// dropped; name "sid", value "42", domain "d" gives "sid=42; domain=d".
			String cookieString = sessionCookie.getName() + "="
					+ sessionCookie.getValue() + "; domain="
					+ sessionCookie.getDomain();
			manager.setCookie(sessionCookie.getDomain(), cookieString); // 添加cookie到Webview
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Has the same precondition as syncEASCookie, but copies every cookie in store order, and
	 * returns before touching the WebView when there are none.
	 */
	public static void syncCookies(Activity ctx) {
		List<Cookie> fetchCookies = empserverRemoter.getCookie();
		if (fetchCookies.isEmpty()) {
			return;
		}
		CookieSyncManager.createInstance(ctx);
		CookieManager manager = CookieManager.getInstance();
		for (Cookie cookie : fetchCookies) { // 将EMP服务端的所有Cookie同步到WebView
			String cookieString = cookie.getName() + "=" + cookie.getValue()
					+ "; domain=" + cookie.getDomain();
			manager.setCookie(cookie.getDomain(), cookieString);
			CookieSyncManager.getInstance().sync(); // 同步一次cookie到WebView
		}
	}

	/**
	 * 重置服务器
	 */
	public static void resetRemoter() {
		// Clears the created clients' cookie stores and the WebView's cookies. Pooled connections stay
		// open except expired ones.
		if (empserverRemoter != null) empserverRemoter.reset();
		if (cloudRemoter != null) cloudRemoter.reset();
		// Removes every WebView cookie, not only the ones copied from the server clients.
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Replaces the token for every later EMP request; only the message is logged, never the token.
	 */
	public static void regEMPServerAcessToken(String accessToke) {
		empserverAccessToken = accessToke;
		Log.i(TAG, "注册accessToken");
	}

	public static void regCloudOpToken(String opToken) {
		cloudOpToken = opToken;
		Log.i(TAG, "注册loginToken");
	}

	// 云端初始化
	public static void setupCloudServerEndPoint(String url) {
		cloudURL = url;
	}

	// EMP服务端初始化
	public static void setupEMPServerEndPoint(String url) {
		empServerURL = url;
	}

	/**
	 * getURL reads these on every request, so they must be set before the first send, and a later
	 * setup call redirects later requests without rebuilding the clients.
	 */
	private static String empServerURL;
	private static String cloudURL;
	private static HttpRemoter empserverRemoter;
	private static HttpRemoter cloudRemoter;

	/**
	 * Routing depends only on the type: 2 goes to the cloud, and 0, 1, -1 or any other value goes
	 * to the EMP server, so the default branch matches case 0.
	 */
	public static void doRemote(Request req, Response resp) {
		int type = req.getType();
		switch (type) {
		case 0:
			getEMPServerRemoter().doRequest(req, resp);
			break;
		case 2:
			getCloudRemoter().doRequest(req, resp);
			break;
		default:
			getEMPServerRemoter().doRequest(req, resp);
			break;
		}

	}
	
	/**
	 * Only an exception whose message contains "Connection reset by peer" is retried,
	 * synchronously on the calling thread. For one request: the first failure stores 1, then 2,
	 * and retries. The second stores 3 and retries. The third finds 3 > 2, drops the entry and
	 * returns false. Any other exception, and the end of a retry, also drops the entry.
	 */
	private static boolean shouldTryToResumeFromException(Exception e,Request req,Response resp,HttpRemoter remoter) {
		// Matched as a substring of the message, so any exception type whose text includes this
		// phrase qualifies.
		if(e != null && e.getMessage() != null && e.getMessage().contains("Connection reset by peer")) {
			synchronized (resumeMapper) {
				Integer resumeCount = resumeMapper.get(req);
				if(resumeCount == null) {
					resumeMapper.put(req, 1);
				}
				resumeCount = resumeMapper.get(req);
				if(resumeCount > MAX_RESUME_TRY_COUNT) {
					resumeMapper.remove(req);
					// 不应该重试，返回false
					return false;
				}
				resumeMapper.put(req, resumeCount+1);
			}
			Log.i(TAG,"请求消息("+req.getClass().getSimpleName()+")：失败，符合重试条件,正在重试...");
			// The retry recurses on the calling thread and rebuilds the HttpPost from scratch; if
			// it fails again, it re-enters this method and sees the incremented count.
			doRequest(req, resp, remoter);
			// Clearing after the retry means the same Request object, sent again later, starts
			// counting from zero.
			synchronized (resumeMapper) { resumeMapper.remove(req); }
			return true;
		}else {
			synchronized (resumeMapper) {
				resumeMapper.remove(req);
			}
			return false;
		}
	}

	private static void doRequest(Request req, Response resp, HttpRemoter remoter) {
		// The base URL and the action path are joined directly, for example base "B", type 2,
		// actionPath "x/y" gives "B/x/y" because getActionPath adds the slash.
		String fullPath = remoter.getURL() + req.getActionPath();
		Log.i(TAG,"请求消息("+req.getClass().getSimpleName()+")："+req.toString()+" 请求完整路径："+fullPath);
		byte[] resultBytes = null;
		try {
			// A malformed path throws URISyntaxException here, which the catch below reports like
			// a network failure.
			URI uri = new URI(fullPath);
			HttpPost httpPost = new HttpPost(uri);
			// 构造表单参数
			if (!req.isPureJSONRequestMode()) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				Pair[] reqParamPairs = req.getParams();
				for (Pair pair : reqParamPairs) {
					// Parameters with a null value are left out entirely rather than sent empty.
					if(pair.value == null) {
						continue;
					}
					params.add(new BasicNameValuePair(pair.name, pair.value));
				}
				// In form mode only cloud requests get loginToken; EMP server requests carry their
				// token as a header instead.
				if (remoter instanceof CloudHttpRemoter) {
					params.add(new BasicNameValuePair("loginToken",
							cloudOpToken));
				}
				UrlEncodedFormEntity e = new UrlEncodedFormEntity(params,
						"UTF-8");
				httpPost.setEntity(e);
			} else {// 纯JSON
				httpPost.setHeader("Content-Type", "application/json");
				JSONObject reqJSON = req.getPureJSON();
				// JSON mode requires getPureJSON to return an object, since its default returns
				// null and put would then throw inside this try.
				reqJSON.put("loginToken", cloudOpToken);
				StringEntity se = new StringEntity(reqJSON.toString(), "UTF-8");
				httpPost.setEntity(se);
			}
			if (remoter instanceof EMPServerRemoter) {
				// EMP服务端请求在Header中携带accessToken
				httpPost.addHeader("accessToken", empserverAccessToken);
			}
			HttpResponse httpResponse = remoter.getHttpClient().execute(httpPost); 
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success. For other codes the entity is consumed so the pooled
			// connection can be reused, and the status is stored, which NetInterface reads as a
			// missing endpoint when it is 404.
			if (statusCode == 200) {
				resultBytes = EntityUtils.toByteArray(httpResponse.getEntity());
			} else {
				EntityUtils.consume(httpResponse.getEntity());
				resp.raiseException("HTTP状态码异常,状态码："+statusCode);
				Log.i(TAG,"服务端正常返回，但是HTTP状态码异常："+statusCode);
				resp.setExceptionStatusCode(statusCode);
				return;
			}
		} catch (Exception e) {
			// When a retry happened, its own outcome is already on resp, so nothing more is
			// written here.
			if(!shouldTryToResumeFromException(e,req,resp,remoter)) {
				resp.raiseException("网络请求失败，请检查您的网络");
				Log.i(TAG,"HTTP请求异常："+e.getMessage());
			}
			return;
		}
		String respTypeName = resp.getClass().getSimpleName();
		// resultBytes is set only on the 200 path, so decoding runs only for successful HTTP
		// exchanges.
		if (resultBytes != null) {
			try {
				// Invalid JSON, missing header fields, or a response already flagged as an
				// exception all land in the catch below as a format error.
				resp.decode(resultBytes);
			} catch (Exception e) {
				resp.raiseException("服务器端返回错误的消息格式");
				Log.i(TAG,respTypeName+"消息解析异常："+e.getMessage());
				return;
			}
		}
		Log.i(TAG,respTypeName+"消息已解析成功！");
	}

	/**
	 * 获取云端的HttpRemoter
	 */ 
	public static HttpRemoter getCloudRemoter() {
		if (cloudRemoter == null) {
			cloudRemoter = new CloudHttpRemoter();
		}
		return cloudRemoter;
	}

	public static HttpRemoter getEMPServerRemoter() {
		if (empserverRemoter == null) {
			empserverRemoter = new EMPServerRemoter();
		}
		return empserverRemoter;
	}
	
	/**
	 * The private constructor limits subclasses to the nested classes.
	 */
	private HttpRemoter() {
		
	}
	
	/**
	 * Each remoter calls this once, so the two endpoints never share connections; each pool allows
	 * 10 connections per route, with 15 s to connect and 15 s to wait for data.
	 */
	private static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);// 设置版本号
		HttpProtocolParams.setContentCharset(params, "UTF-8"); // 设置编码
		String ua = genUserAgentHeader();
		HttpProtocolParams.setUserAgent(params, ua); // 设置UA
		// With Expect: 100-continue off, the body is sent at once instead of waiting for an
		// interim response.
		HttpProtocolParams.setUseExpectContinue(params, false);
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);// 设置最大连接请求时间
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);// 设置最大响应时间
		PoolingClientConnectionManager conMgr = new PoolingClientConnectionManager();
		conMgr.setDefaultMaxPerRoute(MAX_CONNS_PER_ROUTE);
		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * Clears WebView cookies first, then shuts both pools; each existing remoter must already have
	 * created its client.
	 */
	public static void shutdownRemoters() {
		CookieManager.getInstance().removeAllCookie();
		if (empserverRemoter != null) {
			empserverRemoter.shutdown();
		}
		if (cloudRemoter != null) {
			cloudRemoter.shutdown();
		}
	}

	/**
	 * Client id "C", version "1.0", release "10", brand "B", model "M" gives
	 * "C/1.0;Android10;B;M", with no space after "Android".
	 */
	public static String genUserAgentHeader() {
		return ShellContextParamsModule.getInstance()
				.getAppClientID()+"/"+AndroidUtils.System.getVersionName()+";"+"Android"
				+ Build.VERSION.RELEASE
				+ ";" + Build.BRAND + ";"
				+ Build.MODEL;
	}

	public abstract HttpClient getHttpClient();

	public abstract List<Cookie> getCookie();

	public abstract void clearCookie();

	public abstract void doRequest(Request req, Response resp);

	public abstract void shutdown();

	public abstract void reset();

	public abstract String getURL();

	/**
	 * Differs from EMPServerRemoter only in which base URL it returns; the instanceof checks in
	 * doRequest use the concrete class to choose where the token goes.
	 */
	static class CloudHttpRemoter extends HttpRemoter {

		private HttpClient httpClient;

		@Override
		public String getURL() {
			return HttpRemoter.cloudURL;
		}

		@Override
		public void doRequest(Request req, Response resp) {
			HttpRemoter.doRequest(req, resp, this);

		}

		/**
		 * Created on first use, then reused for every request to this endpoint.
		 */
		public HttpClient getHttpClient() {
			if (httpClient == null) {
				httpClient = HttpRemoter.createHttpClient();
			}
			return httpClient;
		}

		/**
		 * Assumes the client has been created; the cast holds because createHttpClient returns a
		 * DefaultHttpClient.
		 */
		public List<Cookie> getCookie() {
			return ((DefaultHttpClient) httpClient).getCookieStore()
					.getCookies();
		}

		public void shutdown() {
			httpClient.getConnectionManager().shutdown();
		}

		public void clearCookie() {
			((DefaultHttpClient) httpClient).getCookieStore().clear();
		}

		/**
		 * Keeps the client and its live connections, dropping cookies and only expired
		 * connections.
		 */
		public void reset() {
			clearCookie();
			httpClient.getConnectionManager().closeExpiredConnections();
		}

	}

	static class EMPServerRemoter extends HttpRemoter {

		private HttpClient httpClient;

		@Override
		public String getURL() {
			return HttpRemoter.empServerURL;
		}

		@Override
		public void doRequest(Request req, Response resp) {
			HttpRemoter.doRequest(req, resp, this);

		}

		public HttpClient getHttpClient() {
			if (httpClient == null) {
				httpClient = HttpRemoter.createHttpClient();
			}
			return httpClient;
		}

		public List<Cookie> getCookie() {
			return ((DefaultHttpClient) httpClient).getCookieStore()
					.getCookies();
		}

		public void shutdown() {
			httpClient.getConnectionManager().shutdown();
		}

		public void clearCookie() {
			((DefaultHttpClient) httpClient).getCookieStore().clear();

		}

		/**
		 * Same as the cloud reset: cookies go, and only expired connections are closed.
		 */
		public void reset() {
			clearCookie();
			httpClient.getConnectionManager().closeExpiredConnections();
		}

	}

}
