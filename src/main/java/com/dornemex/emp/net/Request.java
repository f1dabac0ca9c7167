/*
 * Base for outgoing messages: each subclass sets its type, action path and mode in genMetaData,
 * which the constructor calls. It then supplies either key-value Pairs or a pure JSON body.
 * HttpRemoter uses the type to pick the endpoint and the URL prefix, and the mode to pick form or
 * JSON encoding.
 */
package com.dornemex.emp.net;

import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.Arrays;

import org.json.JSONObject;

public abstract class Request implements Message {

	protected final String TAG = getClass().getSimpleName();

	public Request() {
		// Runs from the superclass constructor before subclass field initializers, so genMetaData
		// cannot rely on those fields, and an initializer can overwrite what it set.
		genMetaData();
	}

	/**
	 * Defaults to true, so a 404 is passed to the interceptor unless a subclass opts out.
	 */
	protected boolean serverEndPointMandatory = true;

	/**
	 * 是否必须要求要有一个服务地址存在
	 */
	public boolean isServerEndPointMandatory() {
		return serverEndPointMandatory;
	}

	/**
	 * 设置当HttpRemoter中的服务地址不存在的情况下是否需要处理这个请求
	 */
	protected void setServerEndPointMandatory(boolean serverEndPointMandatory) {
		this.serverEndPointMandatory = serverEndPointMandatory;
	}

	/**
	 * 封装请求类型，请求路径和参数
	 * 
	 */
	public abstract void genMetaData();

	/**
	 * 获取请求参数,用于Key-Pair方式传递参数
	 * 
	 * @return key-value pair
	 */
	public abstract Pair[] getParams();

	/**
	 * 获取纯的JSON对象方式请求参数
	 * 
	 * @return pure json object
	 */
	public JSONObject getPureJSON() throws Exception {
		return null;
	}

	public String getActionPath() {
		// Type 0 is prefixed with the app action context, and any other type with "/", for example
		// type 2 and "a/b" give "/a/b".
		return (type == 0 ? ShellContextParamsModule
				.getInstance().getAppActionContext() : "/") + actionPath;
	}

	protected void setActionPath(String actionPath) {
		this.actionPath = actionPath;
	}

	public boolean isPureJSONRequestMode() {
		return mode == MODE_PURE_JSON;
	}

	public static final int MODE_KEY_VALUE = 1;
	public static final int MODE_PURE_JSON = 2;
	protected int mode = MODE_KEY_VALUE;
	protected String actionPath; // Http工程的相对路径
	protected int type; // 请求消息类型

	/**
	 * 获取请求类型
	 * 
	 * @return request type
	 */
	public int getType() {
		return this.type;
	}

	protected void setType(int type) {
		this.type = type;
	}

	protected void setTypeAndAction(int type, String actionPath) {
		this.type = type;
		this.actionPath = actionPath;
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * The overloads below convert with String.valueOf, so p("n", 3) holds the value "3" and p("f",
	 * true) holds "true".
	 */
	public static Pair p(String k, String v) {
		return new Pair(k, v);
	}

	public static Pair p(String k, int v) {
		return p(k, String.valueOf(v));
	}

	public static Pair p(String k, boolean v) {
		return p(k, String.valueOf(v));
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Types 0 and 1 get the first label, and every other type, including -1, gets the second.
		sb.append("type:"
				+ (type == 0 || type == 1 ? "EAS端"
						: "云端"));
		sb.append(" actionPath");
		sb.append(":" + actionPath);
		try {
			// Any exception from building the params or JSON is printed, and the string is
			// returned without that part.
			sb.append(mode == MODE_KEY_VALUE ? " params:"
					+ Arrays.asList(getParams()) : getPureJSON().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
