/*
 * Delivers progress messages on the main thread by mapping message codes to three abstract
 * dispatch methods. Code 2 means start, 1 progress and 3 finish; each message's obj must be a
 * ProgressInfo, and any other code falls through to Handler's default handling. The listener is
 * held through a WeakReference, so queued messages do not keep it alive; once it has been
 * collected, messages are dropped silently.
 */
package com.sysalio.library.util.progress.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sysalio.library.util.progress.model.ProgressInfo;
import com.sysalio.library.util.progress.ui.UIProgressListener;

import java.lang.ref.WeakReference;

/**
 *进度回调通用抽象类
 */
public abstract class ProgressHandler extends Handler {

    private final WeakReference<UIProgressListener> listenerRef;

    public ProgressHandler(UIProgressListener listener) {
        // Binding to the main looper makes every dispatch run on the UI thread, whichever thread
        // posts the message.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    public abstract void dispatchStart(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

    public abstract void dispatchProgress(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

    public abstract void dispatchFinish(UIProgressListener listener, long currentBytes, long totalBytes, boolean done);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The reference is read for each message, since the listener may be collected
                // between one message and the next.
                UIProgressListener listenerProgress = listenerRef.get();
                if (null != listenerProgress) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchProgress(listenerProgress, progressInfo.getCurrentBytes(), progressInfo.getTotalBytes(), progressInfo.isDone());
                }
                break;
            case 2:
                UIProgressListener listenerStart = listenerRef.get();
                if (null != listenerStart) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchStart(listenerStart, progressInfo.getCurrentBytes(), progressInfo.getTotalBytes(), progressInfo.isDone());
                }
                break;
            case 3:
                UIProgressListener listenerFinish = listenerRef.get();
                if (null != listenerFinish) {
                    ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                    dispatchFinish(listenerFinish, progressInfo.getCurrentBytes(), progressInfo.getTotalBytes(), progressInfo.isDone());
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
