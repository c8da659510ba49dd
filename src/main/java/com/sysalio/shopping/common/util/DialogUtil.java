/*
 * Builds, shows and returns a two-button SweetAlert confirmation dialog. Each button hands the
 * dialog to the matching DialogOnClickListener method and then closes it, so callers only react to
 * the choice and never dismiss the dialog themselves.
 */
package com.sysalio.shopping.common.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 确认对话框.
 */
public class DialogUtil {

	/**
	 * 显示一个带取消和确认按钮的对话框; 按下按钮时先通知 listener, 再关闭对话框.
	 */
	public static SweetAlertDialog showAlertDialog(Context context, String title, String content, String cancelText,
			String confirmText, final DialogOnClickListener listener) {
		SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setCancelText(cancelText);
		dialog.setConfirmText(confirmText);
		// Makes the cancel button visible so both choices are offered.
		dialog.showCancelButton(true);
		dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// listener must not be null, since it is called before the dismiss on the next
				// line.
				listener.onCancelClick(sweetAlertDialog);
				// The dismiss always follows the listener call, so a listener cannot keep the
				// dialog open.
				sweetAlertDialog.dismiss();
			}
		});
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				listener.onConfirmClick(sweetAlertDialog);
				sweetAlertDialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	public interface DialogOnClickListener {
		void onConfirmClick(SweetAlertDialog sweetAlertDialog);

		void onCancelClick(SweetAlertDialog sweetAlertDialog);
	}
}
