/*
 * Receives bytes read so far, total length, and an end-of-stream flag.
 */
package com.sysalio.library.util.progress.listener;

/**
 *响应主体(ResponseBody)的回调监听
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
