/*
 * Lazily creates one factory holding one AsyncHttpClient; getInstance is synchronized so that
 * concurrent first calls still yield a single instance.
 */
package com.sysalio.library.util.http;

/**
 * 提供全局唯一的 AsyncHttpClient.
 */
public class HttpClientFactory {
	private static HttpClientFactory instance;
	private final AsyncHttpClient httpClient = new AsyncHttpClient();

	private HttpClientFactory() {
	}

	public static synchronized HttpClientFactory getInstance() {
		if (instance == null) {
			instance = new HttpClientFactory();
		}
		return instance;
	}

	public AsyncHttpClient getHttpClient() {
		return httpClient;
	}
}
