/*
 * Lets the user type a refund reason and submits it with the order id and the user's token to the
 * refund endpoint. The HTTP callbacks do not touch the UI themselves. They pass a message code to
 * myHandler, -1 for failure and 0 for success, and onUIHandler reacts to it. On success it
 * broadcasts state changes for whichever list positions the launching intent supplied, then closes
 * the screen.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RefundActivity extends BaseActivity implements View.OnClickListener {

	private Button btnSubmit, feedOk;

	private EditText refundEdit;

	private String refundEditString;

	private Context mContext;

	/**
	 * A value of -1 means the launching intent gave no index, and onUIHandler then skips the
	 * matching broadcast.
	 */
	private int orderIndex = -1;
	private int shippedIndex = -1;

	/**
	 * Being static, this field is shared by every instance, and each onAfterOnCreate overwrites it
	 * with the "ordreId" extra, so postRequest sends the id from the most recently created screen.
	 */
	private static String mOid;

	private void initActionBar() {
		ImageView iv_back = (ImageView) findViewById(R.id.profile_user_indicate_back_img);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}

		});
		TextView titleTex = (TextView) findViewById(R.id.text_title);
		titleTex.setText(getResources().getString(R.string.refund_apply));

	}

	private void initView() {
		refundEdit = (EditText) findViewById(R.id.refund_edit);
		feedOk = (Button) findViewById(R.id.feed_ok);
		btnSubmit = (Button) findViewById(R.id.feed_ok);
	}

	private void showView() {
		feedOk.setOnClickListener(this);
	}

	/**
	 * Tells a receiver to set the row at orderIndex to the given status. It relies on mContext,
	 * which is assigned in onAfterOnCreate.
	 */
	private void sendUpdateOrder(final int orderIndex, final String statue) {
		Intent intent = new Intent();
		intent.setAction("action_update_orderstate");
		intent.putExtra("statue", statue);
		intent.putExtra("orderIndex", orderIndex);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Asks a receiver to remove the row at shippedIndex, also sent through mContext.
	 */
	private void sendShippedOrder(int shippedIndex) {
		Intent intent = new Intent();
		intent.setAction("action_delete_shipped");
		intent.putExtra("shippedIndex", shippedIndex);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Expects onClick to have stored a non-empty reason in refundEditString first. When no user is
	 * logged in, an empty token is sent.
	 */
	private void postRequest() {
		showLoading();
		params = new RequestParams();
		params.put("note", refundEditString); // 退订原因
		params.put("oid", mOid); // 订单号
		params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication
				.getUser(mContext).getToken());
		asyncHttpClient.request(HttpRequestUrl.getMyRefund(), params, httpOkHandler);
	}

	@Override
	public void httpFailed(String url, String errorMsg, String errorCode) {
		super.httpFailed(url, errorMsg, errorCode);
		Message message = new Message();
		message.what = -1;
		// Prefer errorMsg, and fall back to errorCode when errorMsg is null or empty.
		message.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
		myHandler.sendMessage(message);
	}

	@Override
	public void httpSuccess(String url, int code, Object content) {
		super.httpSuccess(url, code, content);
		// Only the refund URL counts as success here, and the response content is not inspected.
		if (HttpRequestUrl.getMyRefund().equals(url)) {
			myHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		// The key is spelled "ordreId" and has to match whatever the sender used.
		mOid = getIntent().getStringExtra("ordreId");

		orderIndex = getIntent().getIntExtra("orderIndex", -1);
		shippedIndex = getIntent().getIntExtra("shippedIndex", -1);

		// Must be set before any broadcast is sent, because both send methods use it.
		mContext = this;
		// 初始化[title]
		initActionBar();
		// 初始化各个控件
		initView();
		showView();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.feed_ok:
			refundEditString = refundEdit.getText().toString();
			// An empty reason shows a failure toast and sends no request.
			if (TextUtils.isEmpty(refundEditString)) {
				showFaileToast(R.string.refund_login);
			} else {
				postRequest();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onUIHandler(Message message) {
		super.onUIHandler(message);
		// The loading indicator is hidden for every message code, including unknown ones.
		hideLoading();
		switch (message.what) {
		case -1:
			if (message.obj != null) {
				ToastUtil.showToastFailPic(message.obj.toString());
			}
			break;
		case 0:
			// For example, a screen opened with orderIndex 3 and no shippedIndex sends only the
			// REFUNDING update for row 3 and then finishes.
			if (orderIndex != -1) {
				sendUpdateOrder(orderIndex, "REFUNDING");
			}

			if (shippedIndex != -1) {
				sendShippedOrder(shippedIndex);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("申请退款页面");
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("申请退款页面");
		MobclickAgent.onPause(this);
	}

}
