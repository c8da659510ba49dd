/*
 * Adds start and finish notifications to HttpOkHandler's result dispatch by overriding onStart and
 * onFinish. One listener object receives all the calls, and both notifications run on the main
 * thread around the success or failure call.
 */
package com.sysalio.shopping.common.http;

import android.content.Context;

/**
 * 与 HttpOkHandler 相同的应答分发, 另外在请求开始和结束时通知 httpStart / httpFinish.
 */
public class HttpResponseHandler extends HttpOkHandler {
	private final HttpResponseListener responseListener;

	public HttpResponseHandler(HttpResponseListener listener, Context context) {
		super(listener, context);
		this.responseListener = listener;
	}

	@Override
	public void onStart(String url) {
		responseListener.httpStart(url);
	}

	@Override
	public void onFinish(String url) {
		responseListener.httpFinish(url);
	}

	public interface HttpResponseListener extends HttpOkHandler.HttpProcessListener {
		void httpStart(String url);

		void httpFinish(String url);
	}
}
