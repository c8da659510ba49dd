/*
 * Starts password recovery. The user enters a phone number, which is posted to the registration
 * endpoint with forgetPassword set to "yes", and on success the flow moves on to CodeActivity. The
 * click handler checks the input, postRequest builds a fresh parameter set, and the HTTP callbacks
 * post what=-1 or what=0 to myHandler. onUIHandler then turns those messages into a toast or a
 * move to the next screen. retrieve_Phone is stored at tap time and read again when the reply
 * arrives, so the number handed on is the one that was sent.
 */
package com.sysalio.shopping.ui.activity.mycenter;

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
import com.sysalio.shopping.ui.activity.mycenter.register.CodeActivity;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码
 */
public class RetrievePwdActivity extends BaseActivity {
    CleanableEditText phoneEdit;
    /**
     * Written by the button handler, then read by postRequest and again by onUIHandler on success.
     */
    String retrieve_Phone;
    private Button btn_Retrieve;

    /**
     * Shows the back image, which just finishes this screen, and sets the recovery title.
     */
    private void initActionBar() {
        ImageView bgLeft = (ImageView) findViewById(R.id.id_imgbtn_left);
        bgLeft.setVisibility(View.VISIBLE);
        bgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView actionTitle = (TextView) findViewById(R.id.id_tv_title);
        actionTitle.setText(getResources().getString(R.string.login_retrieve_password));
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        // The layout is set first, because initActionBar and initView look up views in it.
        setContentView(R.layout.activity_my_center_reset_password);
        initActionBar();
        initView();
    }

    /**
     * The text in phoneEdit is what gets sent as phoneNumber.
     */
    private void initView() {
        phoneEdit = (CleanableEditText) findViewById(R.id.id_cet_retrieve_phone);
        btn_Retrieve = (Button) findViewById(R.id.id_btn_retrieve_ok);
        btn_Retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrieve_Phone = phoneEdit.getText().toString();
                // Only emptiness is checked, so any non-empty text, such as "abc", is sent as the
                // number.
                if (TextUtils.isEmpty(retrieve_Phone)) {//判断手机号是否为空
                    showFaileToast(R.string.login_user_name_error);
                } else {
                    postRequest();
                }
            }
        });
    }


    /**
     * 找回密码
     */
    final void postRequest() {
        this.showLoading();
        // A fresh RequestParams keeps keys from other requests out of this one.
        params = new RequestParams();
        params.put("phoneNumber", retrieve_Phone);
        // Always "yes" here, and the same value is passed to CodeActivity on success.
        params.put("forgetPassword", "yes");
        asyncHttpClient.request(HttpRequestUrl.getUserRegister(), params, httpOkHandler);
    }

    @Override
    public void httpFailed(String url, String msg, String code) {
        super.httpFailed(url, msg, code);
        Message message = new Message();
        message.what = -1;
        // Prefers msg over the server code; no toast only when msg is empty and code is null.
        message.obj = !TextUtils.isEmpty(msg) ? msg : code;
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object res) {
        super.httpSuccess(url, code, res);
        // Any success moves on to the code screen, with or without a body.
        myHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Every message clears the loading indicator that postRequest showed.
        this.hideLoading();
        switch (msg.what) {
            case -1://请求失败
                if (null != msg.obj) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0://请求成功
                // Hands over the phone number that was sent together with the "yes" flag; finish()
                // then drops this screen, so backing out of CodeActivity does not return here.
                CodeActivity.callMe(this, retrieve_Phone, "yes");
                finish();
                break;
            default:
                break;
        }
    }


@Override
public void onPause() {
    super.onPause();
    // Matches the page name passed to onPageStart in onResume.
    MobclickAgent.onPageEnd("找回密码");
    MobclickAgent.onPause(this);
}
@Override
public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("找回密码");
    MobclickAgent.onResume(this);
}
}
