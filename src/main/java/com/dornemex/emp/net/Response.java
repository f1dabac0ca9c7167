/*
 * Holds a server reply whose JSON carries success, error and errorCode, plus optional data. decode
 * parses those header fields and calls the subclass's decodeBody only when data is non-null.
 * Client-side failures set errorCode -1 through raiseException. The type copied from the request
 * drives isFakeMessage and isEMPServerMessage.
 */
package com.dornemex.emp.net;

import android.util.Log;

import org.json.JSONObject;

public abstract class Response implements Message {

	protected final String TAG = getClass().getSimpleName();
	public static final int CODE_CLIENT_ERROR = -1;
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_ERROR = 1;

	protected String error = "";
	protected boolean success;
	protected int errorCode;
	private int type; // 消息类型
	protected boolean exception; // 服务器请求过程中是否发生异常
	protected String exceptionMsg; // 服务器请求过程中的异常信息
	protected int exceptionStatusCode; // 服务器请求异常时的HTTP状态码

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isFakeMessage() {
		return getType() == -1;
	}

	public boolean isEMPServerMessage() {
		// True for any type except 2, including -1 and 1.
		return getType() != 2;
	}

	public boolean isServerEndPointMissing() {
		// HttpRemoter sets this status only for non-200 replies, so only an HTTP 404 counts as a
		// missing endpoint.
		return exceptionStatusCode == 404;
	}

	/**
	 * 服务端验证，默认返回OpResult.OK
	 */
	public OpResult validate() {
		return OpResult.OK;
	}

	public int getExceptionStatusCode() {
		return exceptionStatusCode;
	}

	public void setExceptionStatusCode(int exceptionStatusCode) {
		this.exceptionStatusCode = exceptionStatusCode;
	}

	/**
	 * 根据业务需求解析body，需要处理data相关业务数据
	 */
	protected abstract void decodeBody(JSONObject body) throws Exception;

	/**
	 * 解析消息
	 */
	public void decode(byte[] msgBytes) throws Exception {
		// A response already marked as failed refuses to decode, which HttpRemoter reports as a
		// format error.
		if (isException()) {
			throw new MessageException("消息错误：" + error);
		}
		JSONObject msgJson = decodeHeader(msgBytes);
		// isNull is true for a missing key or a JSON null; decodeBody receives the whole message,
		// not just data.
		if (!msgJson.isNull("data")) {
			decodeBody(msgJson);
		}
	}

	/**
	 * 处理消息header,包括success、error、errorCode
	 */
	public JSONObject decodeHeader(byte[] msgBytes) throws Exception {
		String content = new String(msgBytes, "UTF-8");
		Log.i(HttpRemoter.TAG, "返回消息(" + this.getClass().getSimpleName() + "):"
				+ content);
		JSONObject jo = new JSONObject(content);
		// All three header keys must be present, since these getters throw when a key is absent.
		success = jo.getBoolean("success");
		error = jo.getString("error");
		errorCode = jo.getInt("errorCode");
		// Replaces the value read for a JSON-null error only when success is false; a successful
		// reply keeps it as read.
		if (!success && jo.isNull("error")) {
			error = "服务器返回未知错误！";
		}
		return jo;
	}

	public boolean isSessionTimeout() {
		// errorCode 2 means a session timeout only when the response is not ok.
		return !isOk() && this.errorCode == 2;
	}

	public boolean isOk() {
		return !exception && success;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isException() {
		return exception;
	}

	public void setException(boolean isPacketError) {
		this.exception = isPacketError;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public void raiseException(String exceptionMsg) {
		// exceptionStatusCode is left unchanged.
		this.errorCode = CODE_CLIENT_ERROR;
		this.error = exceptionMsg;
		this.exception = true;
		this.exceptionMsg = exceptionMsg;
	}

}
