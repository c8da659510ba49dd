/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress to a ProgressListener. Content
 * type and length come straight from the wrapped body, while source() puts the wrapped body's
 * source inside a ProgressSource, which adds each read to a running total and calls the listener,
 * and then buffers it.
 */
package com.sysalio.library.util.progress;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import com.sysalio.library.util.progress.listener.ProgressListener;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * 携带ResponseBody和进度监听ProgressListener
 */
 public class ProgressResponseBody extends ResponseBody {
    final ResponseBody responseBody;
    final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Created once and cached, so repeated source() calls share one stream and one running
        // byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }
}
