package com.sysalio.library.util.download;

/**
 * Events of the DownloadService's downloads, delivered on the main thread. Override the ones
 * needed.
 */
public class DownLoadCallback {

    public void onStart() {
    }

    public void onAdd(String url, Boolean isInterrupt) {
    }

    public void onLoading(String url, long totalSize, long currentSize, long speed) {
    }

    public void onSuccess(String url) {
    }

    public void onFailure(String url, String strMsg) {
    }

    public void onFinish(String url) {
    }

    public void onStop() {
    }
}
