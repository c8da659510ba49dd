/*
 * Forwards sends, posts and removals to a static ExecHandler on the main looper, which reaches the
 * callback only through a WeakReference.
 */
package com.sysalio.shopping.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler, 只弱引用回调: 消息队列不会因为未处理的消息而持有界面.
 * 回调由本对象强引用, 本对象随持有它的界面一起释放.
 */
public class WeakHandler {
	/**
	 * The only strong reference to the callback here; without it an anonymous callback could be
	 * collected right after construction.
	 */
	private final Handler.Callback mCallback;
	private final ExecHandler mExec;

	public WeakHandler() {
		this(null);
	}

	public WeakHandler(Handler.Callback callback) {
		mCallback = callback;
		mExec = new ExecHandler(new WeakReference<Handler.Callback>(callback));
	}

	public final boolean sendMessage(Message msg) {
		return mExec.sendMessage(msg);
	}

	public final boolean sendEmptyMessage(int what) {
		return mExec.sendEmptyMessage(what);
	}

	public final boolean post(Runnable r) {
		return mExec.post(r);
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		return mExec.postDelayed(r, delayMillis);
	}

	public final void removeCallbacks(Runnable r) {
		mExec.removeCallbacks(r);
	}

	private static class ExecHandler extends Handler {
		private final WeakReference<Handler.Callback> mCallback;

		ExecHandler(WeakReference<Handler.Callback> callback) {
			// Bound to the main looper, so a WeakHandler can be made on any thread and its
			// messages always run on the UI thread.
			super(Looper.getMainLooper());
			mCallback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			// A collected callback means the message is silently dropped; posted Runnables run
			// regardless.
			Handler.Callback callback = mCallback.get();
			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
	}
}
