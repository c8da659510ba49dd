/*
 * A factory builds the loading dialog. createDialog applies the ProgressDialog style and the
 * dialog_loading layout, blocks dismissal by outside taps, and hides the message line when msg is
 * null or empty.
 */
package com.sysalio.shopping.ui.appwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sysalio.shopping.R;

/**
 * 加载中对话框: 转圈和一行可选的提示文字.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @param msg 提示文字, 为空时不显示
	 */
	public static LoadingDialog createDialog(Context context, String msg) {
		LoadingDialog dialog = new LoadingDialog(context, R.style.ProgressDialog);
		dialog.setContentView(R.layout.dialog_loading);
		// Back can still cancel it; only taps outside the dialog are ignored.
		dialog.setCanceledOnTouchOutside(false);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_loading_msg);
		if (TextUtils.isEmpty(msg)) {
			tvMsg.setVisibility(View.GONE);
		} else {
			tvMsg.setText(msg);
		}
		return dialog;
	}
}
