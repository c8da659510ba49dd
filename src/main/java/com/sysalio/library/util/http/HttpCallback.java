package com.sysalio.library.util.http;

/**
 * 请求结果回调, 全部在主线程调用: onStart, 然后 onSuccess 或 onFailure, 最后 onFinish.
 * url 为发起请求时传入的地址, 原样返回.
 */
public abstract class HttpCallback {

	public void onStart(String url) {
	}

	/** HTTP 2xx: body 为响应正文 */
	public abstract void onSuccess(String url, int statusCode, String body);

	/**
	 * 失败: 连接失败时 statusCode 为0, body 为null, error 为异常;
	 * 服务器返回非2xx时 statusCode 为其状态码, body 为正文, error 为null.
	 */
	public abstract void onFailure(String url, int statusCode, String body, Throwable error);

	public void onFinish(String url) {
	}
}
