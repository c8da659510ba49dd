/*
 * Runs the first registration screen, which takes a phone number and an on-screen image captcha,
 * checks them locally, then posts the number to the user-register URL. Setup runs in
 * onAfterOnCreate: the title bar, the field lookups, then showView, which draws a captcha and
 * keeps its text in realCode. Pressing Next validates the input and calls postRequest. The network
 * result comes back through httpSuccess or httpFailed, which post a message to myHandler.
 * onUIHandler then either opens CodeActivity with the number and closes this screen, or shows the
 * error text.
 */
package com.sysalio.shopping.ui.activity.mycenter.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.Code;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册 1
 */

public class RegisterActivity extends BaseActivity implements OnClickListener {
    /**
     * Set to this in onAfterOnCreate and used as the context for analytics events; it is null
     * before that runs.
     */
    Context mContext;
    private CleanableEditText input_Phone_number, et_phoneCode;
	private ImageView iv_showCode;
	private Button btn_Next;
	private String phoneNumber;//电话号码
	/**
	 * Text of the captcha image currently shown. It is replaced whenever a new image is drawn, so
	 * the Next check always compares against the latest image.
	 */
	private String realCode;

	private void initActionBar() {
		ImageView title_Left = (ImageView) findViewById(R.id.title_Left);
		title_Left.setVisibility(View.VISIBLE);
		title_Left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView et_title = (TextView) findViewById(R.id.title_tv);
		et_title.setText(getResources().getString(R.string.wirte_phone_number));
	}

    private void initView() {
        input_Phone_number = (CleanableEditText) findViewById(R.id.input_Phone_number);
        et_phoneCode = (CleanableEditText) findViewById(R.id.et_phoneCode);
        iv_showCode = (ImageView) findViewById(R.id.iv_showCode);
        btn_Next = (Button) findViewById(R.id.btn_Next);
        // Clearing either field only logs an analytics event; the typed values are read later,
        // when Next is pressed.
        input_Phone_number.setCleanableCallback(1, new CleanableEditText.CleanableCallback() {
            @Override
            public void onCleaned() {
                MobclickAgent.onEvent(mContext, "RegisterPoneAbandonFrequency");
            }
        });
        et_phoneCode.setCleanableCallback(1, new CleanableEditText.CleanableCallback() {
            @Override
            public void onCleaned() {
                MobclickAgent.onEvent(mContext, "RegisterSecurityAbandonFrequency");
            }
        });
    }

	private void showView() {
        MobclickAgent.onEvent(mContext, "RegisterSecurityFrequency");
		// getCode is read after createBitmap, so realCode is taken only once the new image has
		// been made.
		Bitmap bitmap = Code.getInstance().createBitmap();
		iv_showCode.setImageBitmap(bitmap);
		realCode = Code.getInstance().getCode();
		// Click handling is attached only after the first captcha exists, so Next can never
		// compare input against an unset realCode.
		iv_showCode.setOnClickListener(this);
		btn_Next.setOnClickListener(this);
	}

	private void postRequest() {
		showLoading();
		// A fresh params object is built for each request. The reply goes to httpOkHandler, which
		// leads to httpSuccess or httpFailed below.
		params = new RequestParams();
		params.put("phoneNumber", phoneNumber);
		params.put("forgetPassword", "");
		asyncHttpClient.request(HttpRequestUrl.getUserRegister(), params, httpOkHandler);
	}

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        // The layout must be set before initActionBar and initView, because both look up views by
        // id and would get null otherwise.
        setContentView(R.layout.activity_register_1);
        mContext = this;
        initActionBar();
        initView();
        showView();
    }

    @Override
    public void httpFailed(String url, String failedMsg, String errCode) {
        super.httpFailed(url, failedMsg, errCode);
        Message mesage = new Message();
        mesage.what = -1;
        // Prefers the server message and falls back to the error code. For example, failedMsg ""
        // with errCode "500" shows "500".
        mesage.obj = !TextUtils.isEmpty(failedMsg) ? failedMsg : errCode;
        myHandler.sendMessage(mesage);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Runs for every message, which undoes the showLoading started in postRequest whether the
        // request succeeded or failed.
        hideLoading();
        switch (msg.what) {
            case 0:
                // Passes the number captured when Next was pressed, not what the field holds now.
                CodeActivity.callMe(this, phoneNumber, "");
                finish();
                break;
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void httpSuccess(String url, int status, Object response) {
        super.httpSuccess(url, status, response);
        // Any success, whatever its url, status or body, moves on to the code screen.
        myHandler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册页面");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, "RegisterWantFrequency");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册页面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
	    switch (v.getId()) {
            case R.id.iv_showCode:
                MobclickAgent.onEvent(mContext, "RegisterSecurityFrequency");
                Bitmap bitmap = Code.getInstance().createBitmap();
                iv_showCode.setImageBitmap(bitmap);
                realCode = Code.getInstance().getCode();
                break;
            case  R.id.btn_Next:
                // Checks run in order: empty number, then mobile format, then captcha. The first
                // failure shows a toast and no request is sent. The captcha match ignores case, so
                // "ab3k" matches "AB3K".
                phoneNumber = input_Phone_number.getText().toString();
                String codeString = et_phoneCode.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showFaileToast(R.string.phone_number_can_not_be_null);
                } else if (!StringUtil.isMobileNO(phoneNumber)) {
                    showFaileToast(R.string.please_write_right_phone);
                } else if (!codeString.equalsIgnoreCase(realCode)) {
                    showFaileToast("验证码错误");
                } else {
                    postRequest();// 成功跳转页面
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts this screen with no extras; it needs no input from the caller.
     */
    public static void callMe(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}
}
