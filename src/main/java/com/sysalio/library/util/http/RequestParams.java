/*
 * Ordered key-value form parameters. put replaces the value of an existing key but keeps that
 * key's position, and senders read a copy through snapshot.
 */
package com.sysalio.library.util.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 键值对, 同名键覆盖, 值可以为null (发送时为空串).
 */
public class RequestParams {
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	/** 请求发出时的副本, 之后对本对象的修改不影响已发出的请求 */
	Map<String, String> snapshot() {
		return new LinkedHashMap<String, String>(urlParams);
	}

	@Override
	public String toString() {
		return urlParams.toString();
	}
}
