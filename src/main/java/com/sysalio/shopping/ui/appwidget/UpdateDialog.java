/*
 * Shows an update prompt and, on confirm, downloads the package from the constructor's URL while a
 * progress bar tracks the bytes. The URL is kept in the confirm button's tag until it is clicked.
 * startDownService passes a progress listener and the loadFinish Handler to DownloadUtil. The
 * handler closes the dialog and, for message 1 with a Uri, launches the package installer, or for
 * -1 shows a failure toast. In forced mode the ignore button replaces cancel, and pressing it ends
 * the app's process.
 */
package com.sysalio.shopping.ui.appwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.sysalio.library.util.download.DownloadUtil;
import com.sysalio.library.util.progress.ui.UIProgressListener;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;

/**
 * 软件更新对话框
 */
public class UpdateDialog extends Dialog implements OnProgressBarListener {

    private Context mContext;

    private TextView tvTitle;
    private TextView tvContent;

    Button btnConfirm;
    Button btnCancel;
    Button btnIgnore;
    NumberProgressBar numberProgressBar;
    private boolean isForced;

    /**
     * initView runs before mContext and isForced are stored; it needs only the inflated view and
     * the flag passed in.
     */
    public UpdateDialog(Context mContext, String url, boolean isForced) {
        super(mContext, R.style.ProgressDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_version_update, null);
        setContentView(view);
        initView(view, isForced);
        this.mContext = mContext;
        this.isForced = isForced;

        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        btnConfirm.setTag(url);

        btnCancel.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
        btnIgnore.setOnClickListener(clickListener);
    }

    private void initView(View view, boolean isForced) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnCancel = (Button) view.findViewById(R.id.btn_cancle);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnIgnore = (Button) view.findViewById(R.id.btn_ignore);

        // In forced mode the ignore button is shown and cancel is hidden. Otherwise cancel ends up
        // visible, and the ignore button keeps the visibility set in the layout.
        if (isForced) {
            btnIgnore.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.GONE);

        } else {
            btnCancel.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
        }

        numberProgressBar = (NumberProgressBar) view.findViewById(R.id.npb_progress);
        numberProgressBar.setOnProgressBarListener(this);
    }

    /**
     * Sets the title and body text before showing, so they are in place on first display.
     */
    public void showDialog(String title, String content) {
        tvTitle.setText(title);
        tvContent.setText(content);
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancle:
                    dismiss();
                    break;
                // After the download starts, all three buttons are hidden, so only the progress
                // bar remains and the download cannot be started again from this dialog.
                case R.id.btn_confirm:
                    startDownService(v.getTag().toString());
                    btnConfirm.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                    btnIgnore.setVisibility(View.GONE);
                    break;
                case R.id.btn_ignore:
                    android.os.Process.killProcess(android.os.Process.myPid()); // 不更新的话，杀死本进程
                    break;
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the installer start from a context that may not be an Activity.
     * The package Uri is sent with the APK MIME type, and the dialog is then dismissed.
     */
    final void installApk(Uri path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        this.dismiss();
    }

    @Override
    public void onProgressChange(int maxProgress, int progress) {

    }

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that builds the
     * dialog. It handles what 1 (done, with an optional Uri in obj) and -1 (failed); other codes
     * are ignored.
     */
    Handler loadFinish = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dismiss();
                    ToastUtil.showToastOkPic("下载完成");
                    if (null != msg.obj) {
                        installApk((Uri) msg.obj);
                    }
                    break;
                case -1:
                    dismiss();
                    ToastUtil.showToastFailPic("更新失败");
                    break;
            }
        }
    };

    /**
     * Does nothing for a null or empty URL. On start, the progress bar's max is set from the
     * content length. Each update sets the current byte count, and finish sets the full length so
     * the bar reads complete.
     */
    final void startDownService(String url) {
        UIProgressListener uiProgressResponseListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long totalBytes, boolean done) {
                numberProgressBar.setProgress((int) currentBytes);
            }

            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
                super.onUIStart(bytesRead, contentLength, done);
                numberProgressBar.setMax((int) contentLength);
            }

            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
                super.onUIFinish(bytesRead, contentLength, done);
                numberProgressBar.setProgress((int) contentLength);
            }
        };
        if (!TextUtils.isEmpty(url)) {
            DownloadUtil.getInstance().download(uiProgressResponseListener, url, loadFinish);
        }
    }
}
