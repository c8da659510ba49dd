/*
 * Turns HttpCallback results into HttpProcessListener calls by reading the server's JSON envelope
 * of code, message and data. Transport failures, non-2xx replies, unparsable bodies and nonzero
 * codes all become httpFailed with a message and a code string. Only code 0 reaches httpSuccess.
 */
package com.sysalio.shopping.common.http;

import android.content.Context;

import com.sysalio.library.util.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口应答的分发: 服务器回复 {"code": 0, "message": "...", "data": ...}.
 * code 为0时把 data 部分交给 httpSuccess (对象/数组为其JSON文本, 字符串为原文, 无data为null),
 * 否则把 message 交给 httpFailed. url 为发起请求时的地址, 界面据此区分请求.
 */
public class HttpOkHandler extends HttpCallback {
	public static final String NO_NETWORK = "当前网络不可用，请检查网络";

	protected final HttpProcessListener listener;
	protected final Context context;

	public HttpOkHandler(HttpProcessListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onSuccess(String url, int statusCode, String body) {
		int code;
		String message;
		Object data;
		try {
			JSONObject root = new JSONObject(body);
			code = root.getInt("code");
			message = root.optString("message");
			data = root.opt("data");
		} catch (JSONException e) {
			// When the body is not a JSON object with an integer code, the HTTP status is passed
			// as the code instead of a server code.
			listener.httpFailed(url, "数据解析异常", String.valueOf(statusCode));
			return;
		}
		if (code != 0) {
			listener.httpFailed(url, message, String.valueOf(code));
			return;
		}
		String text = null;
		if (data != null && data != JSONObject.NULL) {
			// For example, data {"id":1} yields its JSON text, data 5 yields "5", and JSON null is
			// treated as absent.
			text = data instanceof JSONObject || data instanceof JSONArray ? data.toString() : String.valueOf(data);
		}
		listener.httpSuccess(url, code, text);
	}

	@Override
	public void onFailure(String url, int statusCode, String body, Throwable error) {
		// Status 0 is what AsyncHttpClient passes when no response was read.
		if (statusCode == 0) {
			listener.httpFailed(url, NO_NETWORK, NO_NETWORK);
		} else {
			listener.httpFailed(url, "服务器异常(" + statusCode + ")", String.valueOf(statusCode));
		}
	}

	/**
	 * 请求结果的接收者, 在主线程回调.
	 */
	public interface HttpProcessListener {
		void httpSuccess(String url, int code, Object data);

		void httpFailed(String url, String msg, String code);

		void onFileSuccess(String url);
	}
}
