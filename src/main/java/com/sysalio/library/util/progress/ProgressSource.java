package com.sysalio.library.util.progress;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import java.io.IOException;

/**
 * do not need care the source is whether end.
 */
class ProgressSource extends ForwardingSource {

    /**
     * bytes read until now.
     */
    long totalBytesRead = 0L;
    final ProgressResponseBody body;

    ProgressSource(ProgressResponseBody body, Source source) {
        super(source);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // On -1 the total stays unchanged, but the listener is still called with done true, once
        // for every read after the end.
        long bytesRead = super.read(sink, byteCount);
        // returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // 实时回调进度监听
        if (body.listener != null) {
            // The total is queried again on each read rather than stored.
            body.listener.onProgress(totalBytesRead, body.responseBody.contentLength(), bytesRead == -1);
        }
        return bytesRead;
    }
}
