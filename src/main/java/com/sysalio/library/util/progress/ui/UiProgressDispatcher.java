/*
 * Connects ProgressHandler to UIProgressListener: each dispatch method, already running on the
 * main thread, forwards its arguments to the matching onUIStart, onUIProgress or onUIFinish hook
 * when the listener is non-null.
 */
package com.sysalio.library.util.progress.ui;

import com.sysalio.library.util.progress.handler.ProgressHandler;

class UiProgressDispatcher extends ProgressHandler {

    /**
     * Passes the listener up to be held weakly, binding this dispatcher to the main looper.
     */
    public UiProgressDispatcher(UIProgressListener listener) {
        super(listener);
    }

    @Override
    public void dispatchStart(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
        if (listener != null) {
            listener.onUIStart(currentBytes, totalBytes, done);
        }
    }

    @Override
    public void dispatchProgress(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
        if (listener != null) {
            listener.onUIProgress(currentBytes, totalBytes, done);
        }
    }

    @Override
    public void dispatchFinish(UIProgressListener listener, long currentBytes, long totalBytes, boolean done) {
        if (listener != null) {
            listener.onUIFinish(currentBytes, totalBytes, done);
        }
    }

}
