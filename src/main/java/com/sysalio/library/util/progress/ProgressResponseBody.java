package com.sysalio.library.util.progress;

import com.e.a.ai;
import com.e.a.ay;

import com.sysalio.library.util.progress.listener.ProgressListener;

import d.aa;
import d.i;
import d.p;

/**
 * 携带ResponseBody和进度监听ProgressListener
 */
 public class ProgressResponseBody extends ay {
    final ay responseBody;
    final ProgressListener listener;
    private i bufferedSource;

    public ProgressResponseBody(ay responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    private aa wrapSource(aa source) {
        return new ProgressSource(this, source);
    }

    @Override
    public ai a() {
        return responseBody.a();
    }

    /**
     * The value returned here is reported to the listener as the total on every read.
     */
    @Override
    public long b() {
        return responseBody.b();
    }

    @Override
    public i c() {
        // Wrapped once and cached, so repeated calls share one source and bytes are counted once.
        if (bufferedSource == null) {
            bufferedSource = p.a(wrapSource(responseBody.c()));
        }
        return bufferedSource;
    }
}
