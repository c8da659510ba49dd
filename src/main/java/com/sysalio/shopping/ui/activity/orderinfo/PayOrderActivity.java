/*
 * Takes payment for one order, whose id, total and list positions arrive as intent extras. The
 * checked radio button picks bank-card or Alipay payment, and the confirm button posts the order
 * id and user token to the matching server URL. A bank-card reply becomes a what=0 message that
 * opens the returned URL in WebViewActivity. An Alipay reply is handed to the Alipay SDK on a
 * worker thread, and its result comes back as SDK_CLIENT_FLAG. Every result reaches onUIHandler
 * through myHandler, which hides the loading indicator and, on Alipay success, broadcasts
 * order-list updates before finishing.
 */
package com.sysalio.shopping.ui.activity.orderinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.alipay.PayResult;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;

public class PayOrderActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Its checked button sets PAY_TYPE through initPaytype, once in initView and again on every
	 * change.
	 */
	private RadioGroup payStatue;
	public static final String RSA_PRIVATE = "";
	private static final int SDK_CHECK_FLAG = 9;

	private ImageView actionbar_Left;
	private Button confirmPay;
	private TextView totalPay;

	/**
	 * Read only when the confirm button is pressed; it starts as BANK_PAY (0), and ALI_PAY is 1.
	 */
	private int PAY_TYPE = BANK_PAY;
	private static final int BANK_PAY = 0;
	private static final int ALI_PAY = BANK_PAY + 1;
	/**
	 * What-code 2 for the Alipay SDK result, kept apart from the 0 and -1 codes that onUIHandler
	 * also handles.
	 */
	private static final int SDK_CLIENT_FLAG = 2;
	private static final int SDK_WEB_FLAG = SDK_CLIENT_FLAG - 1;
	private int flag;

	Context mContext;

	private String mOrderId;
	private Double totalPrice;
	/**
	 * -1 means the caller gave no position, and a successful payment then skips the matching
	 * broadcast.
	 */
	private int orderIndex=-1;
    private int pendingIndex=-1;

	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		mOrderId = getIntent().getStringExtra("oid");
		// A missing extra gives 0, and initView writes the total label only when the price is
		// above 0, so the layout's own text stays.
		totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        orderIndex=getIntent().getIntExtra("orderIndex", -1);
        pendingIndex=getIntent().getIntExtra("pendingIndex", -1);
		mContext = PayOrderActivity.this;
		// initActionBar reads the title through mContext, so mContext must be set first.
		initActionBar();
		initView();
	}

	private void initData() {

	}

	private void initView() {
		totalPay = (TextView) findViewById(R.id.total_pay_tv);
		payStatue = (RadioGroup) findViewById(R.id.pay_statue_group);
		// Syncs PAY_TYPE with the layout's preselected button before the change listener is
		// attached below.
		initPaytype(payStatue.getCheckedRadioButtonId());
		confirmPay = (Button) findViewById(R.id.confirm_pay_btn);

		if (totalPrice > 0) {
			totalPay.setText("¥" + StringUtil.toPrice(totalPrice));
		}
		confirmPay.setOnClickListener(this);
		payStatue.setOnCheckedChangeListener(this);
	}

	private void initActionBar() {
		actionbar_Left = (ImageView) findViewById(R.id.actionbar_imagebtn_left);
		actionbar_Left.setVisibility(View.VISIBLE);
		actionbar_Left.setOnClickListener(this);
		((TextView) findViewById(R.id.actionbar_tv_title)).setText(mContext
				.getText(R.string.title_pay_order_info_actionbar));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_imagebtn_left:
			MobclickAgent.onEvent(mContext, "PayAbandonFrequency");
			finish();
			break;
        case R.id.confirm_pay_btn:
			MobclickAgent.onEvent(mContext,"PayConfirmFrequency");
            // PAY_TYPE holds the last radio choice; payRequest does nothing for any value other
            // than BANK_PAY or ALI_PAY.
            payRequest(PAY_TYPE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first, and the abandon event is still logged
		// afterwards, as for the action-bar back button.
		MobclickAgent.onEvent(mContext,"PayAbandonFrequency");
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		initPaytype(checkedId);
	}

	/**
	 * Any id other than the two buttons, such as -1 when nothing is checked, leaves PAY_TYPE as it
	 * was.
	 */
	private void initPaytype(int pid) {
		switch (pid) {
		case R.id.bank_card_rb:
			PAY_TYPE = BANK_PAY;
			break;
		case R.id.ali_pay_rb:
			PAY_TYPE = ALI_PAY;
		}
	}

	@Override
	public void httpFailed(String url, String msg, String code) {
		super.httpFailed(url, msg, code);
		Message message = new Message();
		message.what = -1;
		// The server message is shown when present; the code is used only when msg is null or
		// empty.
		message.obj = TextUtils.isEmpty(msg) ? code : msg;
		myHandler.sendMessage(message);
	}

	@Override
	public void httpSuccess(String url, int code, Object result) {
		super.httpSuccess(url, code, result);
		Message message = new Message();
		message.what = 0;
		// Only the bank-card reply is posted as what=0; its result becomes the weburl extra in
		// onUIHandler.
		if (HttpRequestUrl.getLianlianzhifuOrder().equals(url)) {
			message.obj = result;
			myHandler.sendMessage(message);
		}

		// The Alipay response is passed straight to the SDK. The loading indicator stays until the
		// SDK result arrives as SDK_CLIENT_FLAG. An empty response fails at once as message -1.
		if (HttpRequestUrl.getALIPAY().equals(url)) {
			if (!TextUtils.isEmpty(result.toString())) {
				pay(result.toString());
			} else {
				message.what = -1;
				message.obj = "支付失败";
				myHandler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// Runs for every message, so an empty or failed reply also clears the loading indicator.
		hideLoading();
		String resultInfo;
		switch (msg.what) {
		case 0:
			Intent myIntent = new Intent();
			myIntent.setClass(mContext, WebViewActivity.class);
			myIntent.putExtra("weburl", msg.obj != null ? msg.obj
							.toString() : "");
			// The key is spelled ordreId, and the receiving screen must read it under that
			// spelling.
			myIntent.putExtra("ordreId", mOrderId);
            myIntent.putExtra("orderIndex",orderIndex);
			myIntent.putExtra("pendingIndex",pendingIndex);
			myIntent.putExtra("webtitle", "连连支付");
			mContext.startActivity(myIntent);
			// The web page takes over payment, so this screen closes right after launching it.
			finish();
			break;
		case -1:
			if (msg.obj != null)
				ToastUtil.showToastFailPic(msg.obj.toString());
			break;
		case SDK_CLIENT_FLAG:
			PayResult payResult = new PayResult((String) msg.obj);

			resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtil.showToastOkPic("支付成功");
				// Broadcasts go out only for positions the caller supplied, so a caller without a
				// list sends none.
				if (orderIndex!=-1){
                    sendUpdateOrder(orderIndex, "NON_RECEIVING");
                }
				if (pendingIndex!=-1){
					sendPendingOrder(pendingIndex);
				}
				finish();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				ToastUtil.showToastOkPic("支付结果确认中");

			} else {
				ToastUtil.showToastFailPic( "支付失败");

			}
			break;
		default:
			break;
		}
	}

    /**
     * flag receives the caller's PAY_TYPE and shadows the field of the same name.
     */
    private void payRequest(int flag) {
		switch (flag) {
		case BANK_PAY:
			BankRequest();
			break;
		case ALI_PAY:
			startAliPay();
			break;

		default:
			break;
		}
	}

	private void BankRequest() {
		showLoading();
		// A fresh params object per request keeps keys from an earlier request out of this one.
		params = new RequestParams();
		// A logged-out user sends an empty token rather than none.
		params.put("token", SysalioApplication.getUser(mContext) == null ? ""
				: SysalioApplication.getUser(mContext).getToken());
		params.put("oid", mOrderId);
		asyncHttpClient.request(HttpRequestUrl.getLianlianzhifuOrder(),
				params, httpOkHandler);

	}

	private void startAliPay() {
		showLoading();
		params = new RequestParams();
		params.put("token", SysalioApplication.getUser(mContext) == null ? ""
				: SysalioApplication.getUser(mContext).getToken());
		params.put("oid", mOrderId);
		asyncHttpClient.request(HttpRequestUrl.getALIPAY(), params,
				httpOkHandler);
	}



	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay(final String payInfo) {
		// PayTask.pay returns only when the SDK finishes, so it runs on its own thread. Its result
		// string comes back through myHandler as SDK_CLIENT_FLAG, where PayResult parses it.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_CLIENT_FLAG;
				msg.obj = result;
				myHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

    //更新订单状态
    private void sendUpdateOrder(int orderIndex,String state){
        Intent myintent=new Intent();
        // Any receiver registered for this action gets the list position and the new state, here
        // NON_RECEIVING after an Alipay success.
        myintent.setAction("action_update_orderstate");
        myintent.putExtra("statue",state);
        myintent.putExtra("orderIndex", orderIndex);
        mContext.sendBroadcast(myintent);
    }

    //删除订单
    private void sendPendingOrder(int index){
        Intent myIntent=new Intent();
        // Carries only the position, so receivers must map it back to their own list.
        myIntent.setAction("action_delete_pending");
        myIntent.putExtra("pendingIndex", index);
        mContext.sendBroadcast(myIntent);

    }

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("支付页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("支付页面");
		MobclickAgent.onResume(this);
		// Logged on every resume, not only the first.
		MobclickAgent.onEvent(mContext, "ClearingAbandonFrequency");
	}
}
