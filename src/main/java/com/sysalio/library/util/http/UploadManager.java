/*
 * Uploads a file together with form fields as a multipart POST, optionally reporting the bytes
 * written. The request goes to the shared AsyncHttpClient's execute, so results reach the
 * HttpCallback on the main thread. init must run before getInstance returns a manager.
 */
package com.sysalio.library.util.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.sysalio.library.util.progress.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 文件上传: multipart/form-data, 文件和参数一起发送, 结果同 AsyncHttpClient 交给 HttpCallback.
 */
public class UploadManager {
	private static UploadManager instance;

	private UploadManager() {
	}

	public static synchronized void init() {
		if (instance == null) {
			instance = new UploadManager();
		}
	}

	/**
	 * Returns null until init has been called.
	 */
	public static UploadManager getInstance() {
		return instance;
	}

	/**
	 * @param fileField 文件的表单字段名
	 * @param listener 上传进度, 可为null
	 */
	public void uploadFile(String url, String fileField, File file, RequestParams params, HttpCallback callback,
			ProgressListener listener) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Map.Entry<String, String> e : params.snapshot().entrySet()) {
			builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		// The file part is added after all params, typed as generic binary and named by its file
		// name.
		builder.addFormDataPart(fileField, file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
		RequestBody body = builder.build();
		if (listener != null) {
			// The body is wrapped only when a listener is given; without one, the multipart body
			// is written directly.
			body = new ProgressRequestBody(body, listener);
		}
		HttpClientFactory.getInstance().getHttpClient().execute(url, new Request.Builder().url(url).post(body).build(),
				callback);
	}

	/** 写出请求体时统计已发送的字节数 */
	private static class ProgressRequestBody extends RequestBody {
		private final RequestBody body;
		private final ProgressListener listener;

		ProgressRequestBody(RequestBody body, ProgressListener listener) {
			this.body = body;
			this.listener = listener;
		}

		@Override
		public MediaType contentType() {
			return body.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return body.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			final long total = contentLength();
			Sink counting = new ForwardingSink(sink) {
				long written;

				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					written += byteCount;
					// done becomes true when the written count reaches the total. For example,
					// with a total of 10240 written in chunks of 8192 and 2048, this reports
					// (8192, false) and then (10240, true). These calls run on the thread writing
					// the request, not on the main thread.
					listener.onProgress(written, total, written == total);
				}
			};
			BufferedSink buffered = Okio.buffer(counting);
			body.writeTo(buffered);
			// The flush pushes the last buffered bytes through the counting sink, so the final
			// progress report is made before writeTo returns.
			buffered.flush();
		}
	}
}
