/*
 * Runs as a download service that shows progress in a status-bar notification and hands the
 * finished file to the package installer. onCreate registers one callback object on the inherited
 * download manager, and that callback drives everything afterwards. onStart builds and posts the
 * notification, onLoading rewrites its percentage text and bar, onSuccess cancels it and calls
 * installApk, onFailure only cancels it, and onStop ends the service. The notification and its
 * manager are fields set by setUpNotification and read by the later callbacks, so progress updates
 * depend on onStart having run first.
 */
package com.sysalio.shopping.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.sysalio.library.util.download.DownLoadCallback;
import com.sysalio.library.util.download.DownloadService;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;

public class UploadDownUtil extends DownloadService {

    // 定义通知栏展现的内容信息 工具
    private NotificationManager mNotificationManager;
    // 定义通知栏展现的内容信息
    Notification mNotification;
    /**
     * Fixed ID so every notify and cancel call targets the same single notification, replacing it
     * rather than stacking new entries.
     */
    private static final int NOTIFY_ID = 0;
    /**
     * Last computed percentage, in the range 0 to 100 while currentSize does not exceed totalSize.
     */
    private int progress;

    @Override
    public void onCreate() {
        super.onCreate();

        // Every download event from the inherited manager is routed to downLoadCallback below;
        // without this line no notification or install would happen.
        getDownloadManager().setDownLoadCallback(downLoadCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Both start entry points only delegate to the superclass and add no behavior of their
        // own.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    /**
     * Builds the ongoing notification with a custom layout and posts it; it also initialises
     * mNotificationManager and mNotification, which the progress and result callbacks later read.
     */
    private void setUpNotification() {
        int icon = R.drawable.ic_sysalio;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        // 通知栏管理工具
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知栏显示所用到的Icon，拉动状态栏是显示的信息
        // 实例化通知栏
        mNotification = new Notification(icon, tickerText, when);
        // The ongoing flag keeps the notification in place while the download runs; onSuccess
        // later swaps it for auto-cancel.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        // onLoading reuses this layout's text view to show the percentage and fills its progress
        // bar.
        RemoteViews contentView = new RemoteViews(this.getPackageName(),
                R.layout.download_view);
        contentView.setTextViewText(R.id.content_view_text1, "啊啦海购 正在下载...");
        mNotification.contentView = contentView;

        // 点击通知栏跳入的Activity
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tapping opens an ACTION_VIEW intent with no data; FLAG_UPDATE_CURRENT reuses any
        // existing pending intent with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }


    /**
     * Starts the installer only when the downloaded file exists, but always deletes the handler
     * for the URL and stops the service afterwards.
     */
    private void installApk(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A new-task flag is required when an activity is started from a service context rather
        // than from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getDownloadManager().getFile().exists()) {
            i.setDataAndType(
                    Uri.parse("file://" + getDownloadManager().getFile().toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
        }
        getDownloadManager().deleteHandler(url);
        stopSelf();

    }

    /**
     * Callback registered in onCreate; it reads and writes the notification fields of the
     * enclosing service.
     */
    private DownLoadCallback downLoadCallback = new DownLoadCallback() {
        @Override
        public void onStart() {
            super.onStart();
            setUpNotification();
        }

        @Override
        public void onAdd(String url, Boolean isInterrupt) {
            super.onAdd(url, isInterrupt);
        }

        @Override
        public void onLoading(String url, long totalSize, long currentSize,
                              long speed) {
            super.onLoading(url, totalSize, currentSize, speed);

            // 更新下拉状态栏的进度信息
            progress = (int) (((float) currentSize / (float) totalSize) * 100);
            Log.i("downLoad", "downLoad-----进度" + progress);
            RemoteViews contentview = mNotification.contentView;
            contentview.setTextViewText(R.id.content_view_text1,
                    progress + "%");
            contentview.setProgressBar(R.id.content_view_progress, 100,
                    progress, false);
            // 为了尽快更新通知栏，需手动调用notify方法
            mNotificationManager.notify(NOTIFY_ID, mNotification);
        }

        @Override
        public void onSuccess(String url) {
            super.onSuccess(url);
            Log.i("downLoad", "downLoad-----下载完毕后变换通知形式");
            // Resets the notification to an auto-cancel form with plain completed text, then
            // cancels the posted notification with the same ID before installing.
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotification.contentView = null;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            PendingIntent contentIntent = PendingIntent.getActivity(SysalioApplication.getApplication(),
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification.setLatestEventInfo(SysalioApplication.getApplication(),
                    "下载完成", "文件已下载完毕", contentIntent);
            mNotificationManager.cancel(NOTIFY_ID);
            // 安装文件
            installApk(url);
        }

        @Override
        public void onFailure(String url, String strMsg) {
            super.onFailure(url, strMsg);
            // Failure only removes the notification; the service keeps running until onStop or
            // installApk calls stopSelf.
            mNotificationManager.cancel(NOTIFY_ID);
        }

        @Override
        public void onFinish(String url) {
            super.onFinish(url);
        }

        @Override
        public void onStop() {
            super.onStop();
            // Ends the service when the manager reports a stop, separately from the stopSelf in
            // installApk.
            stopSelf();
        }
    };

}
