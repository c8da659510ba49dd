/*
 * Sends HTTP requests on the shared OkHttp client and reports each one to an HttpCallback on the
 * main thread: first onStart, then onSuccess or onFailure, then onFinish. request builds a
 * form-encoded POST from a copy of the params. execute, which UploadManager also uses, runs any
 * prepared request.
 */
package com.sysalio.library.util.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 异步 HTTP 请求 (OkHttp): 参数以表单 POST 发送, 结果在主线程交给 HttpCallback.
 */
public class AsyncHttpClient {

	/**
	 * 发送请求. params 在调用时复制, 之后修改或替换它不影响本次请求.
	 */
	public void request(String url, RequestParams params, HttpCallback callback) {
		FormEncodingBuilder form = new FormEncodingBuilder();
		for (Map.Entry<String, String> e : params.snapshot().entrySet()) {
			// Null values go out as empty fields.
			form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		execute(url, new Request.Builder().url(url).post(form.build()).build(), callback);
	}

	void execute(final String url, Request request, final HttpCallback callback) {
		// onStart is posted before the call is enqueued, so on the main looper it runs ahead of
		// the result posts.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callback.onStart(url);
			}
		});
		HttpClientManager.getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, final IOException e) {
				main.post(new Runnable() {
					public void run() {
						callback.onFailure(url, 0, null, e);
						callback.onFinish(url);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				final int code = response.code();
				final boolean ok = response.isSuccessful();
				String text;
				try {
					// The whole body is read here, on OkHttp's worker thread. A read error is
					// reported like a connection failure, with status 0 and no body.
					text = response.body().string();
				} catch (final IOException e) {
					onFailure(response.request(), e);
					return;
				}
				final String body = text;
				main.post(new Runnable() {
					public void run() {
						if (ok) {
							callback.onSuccess(url, code, body);
						} else {
							callback.onFailure(url, code, body, null);
						}
						callback.onFinish(url);
					}
				});
			}
		});
	}
}
