/*
 * Lazily builds one OkHttpClient shared by every caller, with a 15 s connect timeout and 30 s read
 * and write timeouts. It is synchronized so the client is configured once.
 */
package com.sysalio.library.util.http;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 全局共用的 OkHttp 客户端 (接口请求, 上传, Fresco 图片下载).
 */
public class HttpClientManager {
	private static OkHttpClient okHttpClient;

	public static synchronized OkHttpClient getOkHttpClient() {
		if (okHttpClient == null) {
			okHttpClient = new OkHttpClient();
			okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
			okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
			okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
		}
		return okHttpClient;
	}
}
