/*
 * A login screen built on fields and callbacks inherited from BaseActivity (params,
 * asyncHttpClient, httpOkHandler, baseGson, myHandler). onClick routes the back, register,
 * forgot-password and confirm taps. The confirm tap runs isCheckData, which reads and checks both
 * inputs, and then postRequest, which shows the loading view and posts the form. The network
 * answer arrives in httpSuccess or httpFailed, which only send myHandler a message with what 0 or
 * -1. onUIHandler then hides the loading view and either returns RESULT_OK and closes, or toasts
 * the failure.
 */
package com.sysalio.shopping.ui.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.common.util.MD5Util;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.register.RegisterActivity;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录: phone number and password; on success the user is saved and the screen closes with
 * RESULT_OK. Registering and password recovery start here.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound in initView and read only in isCheckData.
     */
    private CleanableEditText phoneText, passwordText;
    /**
     * Snapshots taken by isCheckData, so postRequest sends exactly the values that passed the
     * checks.
     */
    private String phone, password;

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.login_back);
        back.setOnClickListener(this);
        TextView register = (TextView) findViewById(R.id.login_register);
        register.setOnClickListener(this);
        TextView forget = (TextView) findViewById(R.id.login_forget);
        forget.setOnClickListener(this);
        Button ok = (Button) findViewById(R.id.login_ok);
        ok.setOnClickListener(this);
        phoneText = (CleanableEditText) findViewById(R.id.login_phone);
        passwordText = (CleanableEditText) findViewById(R.id.login_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_register:
                RegisterActivity.callMe(this);
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, RetrievePwdActivity.class));
                break;
            case R.id.login_ok:
                if (isCheckData()) {
                    postRequest();
                }
                break;
            default:
                break;
        }
    }

    private boolean isCheckData() {
        // The phone number is trimmed, so a field of only spaces fails the empty check below; the
        // password is not trimmed, so leading or trailing spaces stay part of it.
        phone = phoneText.getText().toString().trim();
        password = passwordText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showFaileToast(R.string.login_user_name_error);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            showFaileToast("请输入密码");
            return false;
        }
        return true;
    }

    /**
     * The password is sent as Base64 (no line breaks) of its MD5, as at registration.
     */
    private void postRequest() {
        showLoading();
        // A new RequestParams for each attempt, so no key from an earlier request is carried into
        // this one.
        params = new RequestParams();
        params.put("userName", phone);
        String encPassWord = MD5Util.pullKey(password);
        params.put("password", new String(Base64.encode(encPassWord.getBytes(), Base64.NO_WRAP)));
        params.put("device", MainActivity.getDevice());
        params.put("systemName", "android");
        // The answer comes back through httpOkHandler into httpSuccess or httpFailed, which match
        // it by this same URL.
        asyncHttpClient.request(HttpRequestUrl.getUserLogin(), params, httpOkHandler);
    }

    @Override
    public void httpSuccess(String url, int code, Object response) {
        super.httpSuccess(url, code, response);
        // The URL check keeps any other request's success from being handled as a login.
        if (HttpRequestUrl.getUserLogin().equals(url)) {
            // The whole response body is parsed as a UserInfo and saved before the UI is told; the
            // UI work waits for myHandler's message 0.
            UserInfo userInfo = baseGson.fromJson(response.toString(), UserInfo.class);
            SysalioApplication.saveUser(this, userInfo);
            myHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void httpFailed(String url, String failedMsg, String errCode) {
        super.httpFailed(url, failedMsg, errCode);
        // A failure carries the server message as obj, or errCode when that message is empty,
        // under what -1.
        Message message = new Message();
        message.what = -1;
        message.obj = !TextUtils.isEmpty(failedMsg) ? failedMsg : errCode;
        myHandler.sendMessage(message);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // The loading view is hidden for every message, including ones this switch ignores.
        hideLoading();
        switch (msg.what) {
            case 0:
                // Only a successful login returns RESULT_OK; leaving by the back icon finishes
                // without a result, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
                break;
            case -1:
                // obj is null when failedMsg is empty and errCode is null, and then no toast is
                // shown.
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name pairs with onPageEnd in onPause, so each visible period is reported as one
        // page view.
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }
}
