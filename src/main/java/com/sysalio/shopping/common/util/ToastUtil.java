package com.sysalio.shopping.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalio.shopping.R;
import com.sysalio.shopping.SysalioApplication;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
    private static Toast mFailToast;
    private static Toast mOkToast;

    //计时器
    private static Timer mTimer;
    //计时器任务
    private static TimerTask mCycleTask;

    //释放Timer
    private static void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mCycleTask != null) {
            mCycleTask.cancel();
        }
    }

    /**
     * Builds a new long toast on each call, anchored at the bottom center, unlike the reused
     * centered toasts below.
     */
    public static void showToast(String text, Context context) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * msgId must name a string resource of the given context.
     */
    public static void showToastResources(int msgId, Context context) {
        String msg = context.getResources().getString(msgId);
        showToast(msg, context);
    }

    /**
     * A centered short toast with the failure icon above the text.
     */
    public static void showToastFailPic(String text) {
        mFailToast = iconToast(mFailToast, text, R.drawable.toast_fail_icon);
        mFailToast.show();
    }

    /**
     * Same as above, with its own toast instance and the OK icon.
     */
    public static void showToastOkPic(String text) {
        mOkToast = iconToast(mOkToast, text, R.drawable.toast_ok_icon);
        mOkToast.show();
    }

    /**
     * Instance method, but it cancels the shared static toasts.
     */
    public void cancelToast() {
        if (mOkToast != null) {
            mOkToast.cancel();
        }
        if (mFailToast != null) {
            mFailToast.cancel();
        }
    }

    /**
     * Shares mFailToast and its icon with showToastFailPic.
     */
    public void showToast(String text) {
        mFailToast = iconToast(mFailToast, text, R.drawable.toast_fail_icon);
        mFailToast.show();
    }

    /**
     * From targetSdk 30 a text toast has no view to put the icon in (getView() is null), and a toast
     * with a view of its own takes no new text, so each call builds a new toast with the icon above
     * the text and cancels the one shown before.
     */
    private static Toast iconToast(Toast old, String text, int icon) {
        if (old != null) {
            old.cancel();
        }
        Context context = SysalioApplication.getApplication();
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = new LinearLayout(context);
        toastView.setOrientation(LinearLayout.VERTICAL);
        toastView.setGravity(Gravity.CENTER);
        toastView.setBackgroundColor(0xCC000000);
        toastView.setPadding(30, 20, 30, 20);
        ImageView mImageView = new ImageView(context);
        mImageView.setImageResource(icon);
        toastView.addView(mImageView);
        TextView message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setText(text);
        toastView.addView(message);
        toast.setView(toastView);
        return toast;
    }
}
