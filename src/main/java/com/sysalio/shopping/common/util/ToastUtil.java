package com.sysalio.shopping.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sysalio.shopping.SysalioApplication;

import java.util.Timer;
import java.util.TimerTask;

public class ToastUtil {
    private static Toast mSuccessToast;
    private static Toast mFaileToast;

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
     * The toast is created once with the application context and then reused. Later calls only
     * replace the text and duration, so the centered gravity and icon from the first call stay.
     * The cast assumes the default toast view is a LinearLayout.
     */
    public static void showToastFailPic(String text) {
        if (mSuccessToast == null) {
            mSuccessToast = Toast.makeText(SysalioApplication.getApplication(), text, Toast.LENGTH_SHORT);
            mSuccessToast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = (LinearLayout) mSuccessToast.getView();

            ImageView mImageView = new ImageView(SysalioApplication.getApplication().getApplicationContext());
            mImageView.setImageResource(2130837842);
            toastView.addView(mImageView, 0);
        } else {
            mSuccessToast.setText(text);
            mSuccessToast.setDuration(Toast.LENGTH_SHORT);
        }
        mSuccessToast.show();
    }

    /**
     * Same reuse rule as above, with its own toast instance and icon.
     */
    public static void showToastOkPic(String text) {
        if (mFaileToast == null) {
            mFaileToast = Toast.makeText(SysalioApplication.getApplication(), text, Toast.LENGTH_SHORT);
            mFaileToast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = (LinearLayout) mFaileToast.getView();

            ImageView mImageView = new ImageView(SysalioApplication.getApplication().getApplicationContext());
            mImageView.setImageResource(2130837769);
            toastView.addView(mImageView, 0);
        } else {
            mFaileToast.setText(text);
            mFaileToast.setDuration(Toast.LENGTH_SHORT);
        }
        mFaileToast.show();
    }

    /**
     * Instance method, but it cancels the shared static toasts.
     */
    public void cancelToast() {
        if (mFaileToast != null) {
            mFaileToast.cancel();
        }
        if (mSuccessToast != null) {
            mSuccessToast.cancel();
        }
    }

    /**
     * Shares mSuccessToast with showToastFailPic. Whichever runs first builds the toast, and the
     * other only changes its text.
     */
    public void showToast(String text) {
        if (mSuccessToast == null) {
            mSuccessToast = Toast.makeText(SysalioApplication.getApplication(), text, Toast.LENGTH_SHORT);
            mSuccessToast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = (LinearLayout) mSuccessToast.getView();

            ImageView mImageView = new ImageView(SysalioApplication.getApplication().getApplicationContext());
            mImageView.setImageResource(2130837842);
            toastView.addView(mImageView, 0);
        } else {
            mSuccessToast.setText(text);
            mSuccessToast.setDuration(Toast.LENGTH_SHORT);
        }
        mSuccessToast.show();
    }
}
