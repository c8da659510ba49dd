/*
 * Lets the user enter a verification code for a phone number, ask for it again after a 60-second
 * countdown, and, once the server accepts it, opens the next step of either registration or
 * password reset. forgetType "yes" selects the reset path, both in the forgetPassword request
 * parameter and in the screen opened on success. httpSuccess and httpFailed turn results into
 * handler messages (0 accepted, 1 resent, -1 failed) that onUIHandler acts on. The countdown is a
 * self-reposting runnable on a WeakHandler that lowers sendCount once per second.
 */
package com.sysalio.shopping.ui.activity.mycenter.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserSetNewPasswordAcitvity;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.sysalio.shopping.ui.base.WeakHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 类说明：输入验证码
 */
public class CodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView register_toast;
    private CleanableEditText input_Code_number;
    /**
     * Static so callMe can set them before the activity exists; onAfterOnCreate then overwrites
     * both from the intent.
     */
    private static String phoneNumber;
    private static String forgetType = "";
    private Button btn_OK;
    TextView countDown;//重新发送倒计时
    /**
     * Seconds left before the resend control is enabled again.
     */
    int sendCount = 60;
    /**
     * Last entered code, sent by postRequest.
     */
    private String phoneCode = "";

    /**
     * Values are handed over in the intent's extras, which onAfterOnCreate reads back into the
     * static fields, so a screen the system restores gets them again.
     */
    public static void callMe(Context context, String phone, String passwordType) {
        phoneNumber = phone;
        forgetType = passwordType;
        context.startActivity(new Intent(context, CodeActivity.class).putExtra("phoneNumber", phone)
                .putExtra("forgetType", passwordType));
    }

    WeakHandler handler = new WeakHandler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The next tick is posted first; when the count reaches 0, removeCallbacks cancels
                // that pending post and the countdown stops. From 60, the first tick shows 59 and
                // the sixtieth shows 0, then immediately 重新发送.
                handler.postDelayed(this, 1000);
                countDown.setText(String.format("重新发送(%ss)", Integer.toString(--sendCount)));
                if (sendCount == 0 && handler != null) {
                    countDown.setEnabled(true);
                    countDown.setText("重新发送");
                    handler.removeCallbacks(runnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 描述：初始化ActionBar
     */
    private void initActionBar() {
        ImageView liftImage = (ImageView) findViewById(R.id.img_back);
        liftImage.setVisibility(View.VISIBLE);
        liftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.title_code));
    }

    private void initView() {
        register_toast = (TextView) findViewById(R.id.register_toast);
        input_Code_number = (CleanableEditText) findViewById(R.id.input_Code_number);
        countDown = (TextView) findViewById(R.id.countDown);
        btn_OK = (Button) findViewById(R.id.btn_OK);

        // The phone number fills the prompt, and the countdown starts one second after the screen
        // is set up.
        register_toast.setText(String.format(getResources().getString(R.string.title_register_toast), phoneNumber));
        handler.postDelayed(runnable, 1000);
    }

    private void postResendRequest() {
        showLoading();
        // A new RequestParams per request keeps keys from an earlier request, such as code, from
        // being sent again.
        params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        // Any forgetType other than "yes" sends an empty forgetPassword.
        if (forgetType.equals("yes")) {
            params.put("forgetPassword", "yes");
        } else {
            params.put("forgetPassword", "");
        }
        // A resend goes to the register URL; httpSuccess tells it apart by URL and posts message
        // 1.
        asyncHttpClient.request(HttpRequestUrl.getUserRegister(), params, httpOkHandler);
    }

    private void postRequest() {
        showLoading();
        params = new RequestParams();
        params.put("phoneNumber", phoneNumber);
        params.put("code", phoneCode);
        if (forgetType.equals("yes")) {
            params.put("forgetPassword", "yes");
        } else {
            params.put("forgetPassword", "");
        }
        // The code goes to the code URL; on success httpSuccess posts message 0.
        asyncHttpClient.request(HttpRequestUrl.getUserCode(), params, httpOkHandler);
    }

    private void showView() {
        btn_OK.setOnClickListener(this);
        countDown.setOnClickListener(this);
    }

    @Override
    public void httpFailed(String url, String failedMsg, String errCode) {
        super.httpFailed(url, failedMsg, errCode);
        Message msg = new Message();
        msg.what = -1;
        // An empty failure message falls back to the error code.
        msg.obj = !TextUtils.isEmpty(failedMsg) ? failedMsg : errCode;
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object response) {
        super.httpSuccess(url, code, response);
        // Loading is hidden here and again in onUIHandler; a failure hides it only in onUIHandler.
        hideLoading();
        if (HttpRequestUrl.getUserCode().equals(url)) {
            myHandler.sendEmptyMessage(0);
        }
        if (HttpRequestUrl.getUserRegister().equals(url)) {
            myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        forgetType = getIntent().getStringExtra("forgetType");
        initActionBar();
        initView();
        showView();
    }


    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();
        switch (msg.what) {
            case 0:
                // A reset continues to UserSetNewPasswordAcitvity; otherwise registration
                // continues to UserInfoActivity, each with the phone number.
                if (forgetType.equals("yes")) {
                    UserSetNewPasswordAcitvity.callMe(this, phoneNumber);
                } else {
                    UserInfoActivity.callMe(this, phoneNumber);
                }
                // Stops the countdown before finishing, so the runnable stops posting ticks to the
                // closed screen.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                finish();
                break;
            case 1:
                ToastUtil.showToastOkPic("重新发送成功!");
                break;
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case -2:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("注册获取验证码");
        // Page and session tracking start here and are ended in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册获取验证码");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //重新获取验证码
            case R.id.countDown:
                // The runnable first runs 1000 ms later, so setting sendCount to 60 after posting
                // still takes effect before the first tick. The control stays disabled until the
                // count reaches 0.
                countDown.setEnabled(false);
                handler.postDelayed(runnable, 1000);
                sendCount = 60;
                postResendRequest();
                break;
            case R.id.btn_OK:
                phoneCode = input_Code_number.getText().toString();
                // An empty code only shows a toast; no request is sent.
                if (TextUtils.isEmpty(phoneCode)) {
                    showFaileToast("输入验证码不能为空");
                } else {
                    postRequest();
                }
                break;
        }
    }
}
