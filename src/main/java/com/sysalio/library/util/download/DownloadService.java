/*
 * Downloads the url carried as each start intent's data, keeps one cancellable call per url, and
 * forwards progress and outcome to a replaceable DownLoadCallback. onStartCommand passes the url
 * to DownloadManager.addHandler. addHandler asks DownloadUtil for the call and wraps its progress
 * listener and result handler so that those events reach the callback on the main thread.
 * deleteHandler cancels one url's call and removes it from the shared map. onStart fires only when
 * that map is empty at add time, and onStop only when it is empty after a removal.
 */
package com.sysalio.library.util.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.squareup.okhttp.Call;
import com.sysalio.library.util.progress.listener.ProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A service that downloads the url of each start intent (its data) and reports through the
 * DownLoadCallback of its DownloadManager.
 */
public class DownloadService extends Service {
    private DownloadManager mDownloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every start intent shares this manager and its map
        // of calls.
        mDownloadManager = new DownloadManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getDataString() != null) {
            mDownloadManager.addHandler(intent.getDataString());
        }
        // Not sticky, so after the process is killed the service is not recreated just to resume
        // downloads.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null tells the system no client may bind.
        return null;
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Runs the downloads and hands their events to the callback on the main thread.
     */
    public static class DownloadManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        /**
         * Holds one call per url; adding the same url again replaces the stored call without
         * cancelling the earlier one. Entries leave the map only through deleteHandler, not when a
         * download finishes.
         */
        private final Map<String, Call> mCalls = new HashMap<String, Call>();
        private DownLoadCallback mCallback = new DownLoadCallback();
        private File mFile;

        public void setDownLoadCallback(DownLoadCallback callback) {
            mCallback = callback;
        }

        /**
         * The file of the latest download.
         */
        public File getFile() {
            return mFile;
        }

        public void addHandler(final String url) {
            // Overwritten on each add, so getFile reflects the url added most recently, not the
            // one that finished most recently.
            mFile = DownloadUtil.getFile(url);
            if (mCalls.isEmpty()) {
                mCallback.onStart();
            }
            mCallback.onAdd(url, false);
            final long start = SystemClock.elapsedRealtime();
            mCalls.put(url, DownloadUtil.getInstance().download(new ProgressListener() {
                @Override
                public void onProgress(final long currentBytes, final long totalBytes, boolean done) {
                    // Average speed since this add, in bytes per second; the max with 1 avoids
                    // dividing by zero on a report within the first millisecond. For example,
                    // 500000 bytes after 2000 ms gives 250000.
                    final long speed = currentBytes * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                    // onProgress runs on the download's worker thread, so the callback is posted
                    // to the main looper.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onLoading(url, totalBytes, currentBytes, speed);
                        }
                    });
                }
            }, url, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // DownloadUtil sends what 1 after the file is written and -1 on any failure;
                    // onFinish follows in both cases.
                    if (msg.what == 1) {
                        mCallback.onSuccess(url);
                    } else {
                        mCallback.onFailure(url, "下载失败");
                    }
                    mCallback.onFinish(url);
                }
            }));
        }

        /**
         * Stops the url's download; when none is left the callback is told to stop.
         */
        public void deleteHandler(String url) {
            // A url that was never added or was already removed skips the cancel and goes straight
            // to the empty check.
            Call call = mCalls.remove(url);
            if (call != null) {
                call.cancel();
            }
            if (mCalls.isEmpty()) {
                mCallback.onStop();
            }
        }
    }
}
