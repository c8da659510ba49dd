package com.sysalio.library.util.progress;

import d.aa;
import d.f;
import d.l;

import java.io.IOException;

/**
 * do not need care the source is whether end.
 */
class ProgressSource extends l {

    /**
     * bytes read until now.
     */
    long totalBytesRead = 0L;
    final ProgressResponseBody body;

    ProgressSource(ProgressResponseBody body, aa source) {
        super(source);
        this.body = body;
    }

    @Override
    public long a(f sink, long byteCount) throws IOException {
        // On -1 the total stays unchanged, but the listener is still called with done true, once
        // for every read after the end.
        long bytesRead = super.a(sink, byteCount);
        // returns the number of bytes read, or -1 if this source is exhausted.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        // 实时回调进度监听
        if (body.listener != null) {
            // The total is queried again on each read rather than stored.
            body.listener.onProgress(totalBytesRead, body.responseBody.b(), bytesRead == -1);
        }
        return bytesRead;
    }
}
