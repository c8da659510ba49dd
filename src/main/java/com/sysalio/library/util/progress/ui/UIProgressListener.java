/*
 * Turns progress callbacks, which arrive on the thread reading the body, into start, progress and
 * finish messages handled on the main thread, where subclasses implement onUIProgress and may
 * override the empty start and finish hooks.
 */
package com.sysalio.library.util.progress.ui;

import android.os.Handler;
import android.os.Message;

import com.sysalio.library.util.progress.listener.ProgressListener;
import com.sysalio.library.util.progress.model.ProgressInfo;

/**
 *进度回调基类，包括UI线程基类
 */
public abstract class UIProgressListener implements ProgressListener {

    /**
     * Never reset, so one instance reports start only for the first call it ever receives.
     */
    private boolean started = false;
    private final Handler mHandler = new UiProgressDispatcher(this);

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        //first call start
        if (!started) {
            started = true;
            Message message = Message.obtain();
            message.obj = new ProgressInfo(currentBytes, totalBytes, done);
            message.what = 2;
            mHandler.sendMessage(message);
        }
        // Posted on every call; because one handler queue runs first-in first-out, a first call
        // sends start then progress, and a call with done true sends progress then finish.
        Message message = Message.obtain();
        message.obj = new ProgressInfo(currentBytes, totalBytes, done);
        message.what = 1;
        mHandler.sendMessage(message);

        //finished
        if (done) {
            Message finishMessage = Message.obtain();
            finishMessage.obj = new ProgressInfo(currentBytes, totalBytes, done);
            finishMessage.what = 3;
            mHandler.sendMessage(finishMessage);
        }
    }

    public void onUIStart(long currentBytes, long totalBytes, boolean done) {

    }

    public abstract void onUIProgress(long currentBytes, long totalBytes, boolean done);


    public void onUIFinish(long currentBytes, long totalBytes, boolean done) {

    }

}
