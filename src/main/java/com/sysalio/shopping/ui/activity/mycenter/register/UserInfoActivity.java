/*
 * Runs the last registration step, which takes a nickname and a password entered twice, checks
 * them, and submits the nickname, phone number and encoded password to the user-info URL. When
 * that succeeds, it logs in at once with the same number and password, saves the returned user and
 * opens MainActivity on its user-center tab. Both requests share httpOkHandler, and httpSuccess
 * tells them apart by url. The messages run in a chain: 0 starts the login, 1 opens the main
 * screen, and -1 shows an error from either request. The password kept by isCheckData and the
 * static phoneNumber are shared by both requests.
 */
package com.sysalio.shopping.ui.activity.mycenter.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.MD5Util;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册3
 */

public class UserInfoActivity extends BaseActivity implements OnClickListener {
    Context mContext;
	private CleanableEditText nickName, passwordCode, ok_passwordCode;
	private Button btn_OK;
	private String nick;
	private String password, ok_password;
	/**
	 * Static, so every instance shares one value. callMe sets it, and onAfterOnCreate overwrites
	 * it from the intent extra.
	 */
	private static String phoneNumber;
	/**
	 * Reused only to launch MainActivity once login has succeeded.
	 */
	private Intent intent;

	/**
	 * Stores the number both in the static field and as an intent extra.
	 */
	public static void callMe(Context context, String phone) {
		phoneNumber = phone;
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("phoneNumber", phone);
		context.startActivity(intent);
	}

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_register_3);
        // Read back from the intent, so a screen the system restores still has the number.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        mContext = this;
        MobclickAgent.onEvent(mContext, "RegisterAccountFrequency");
        initActionBar();
        initView();
        showView();
    }

    private void initActionBar() {
        ImageView title_Left = (ImageView) findViewById(R.id.title_Left);
        title_Left.setVisibility(View.VISIBLE);
        title_Left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "RegisterAccountAbandonFrequency");
                finish();
            }
        });
        TextView et_title = (TextView) findViewById(R.id.title_tv);
        et_title.setText(getResources().getString(R.string.Personal_information));
    }

    private void initView() {
        nickName = (CleanableEditText) findViewById(R.id.et_nick);
        // Detaches the widget's exposed watcher from the nickname field only; the two password
        // fields keep theirs.
        nickName.removeTextChangedListener(nickName.watcher);
        passwordCode = (CleanableEditText) findViewById(R.id.input_password);
        ok_passwordCode = (CleanableEditText) findViewById(R.id.input_ok_password);
        btn_OK = (Button) findViewById(R.id.btn_OK);
    }

	private void showView() {
		btn_OK.setOnClickListener(this);
	}

	private void postRequest() {
        params = new RequestParams();
        params.put("nickName", nick);
        params.put("phoneNumber", phoneNumber);
        // The pullKey result is Base64-encoded with NO_WRAP, so the value carries no line breaks.
        // postLoginRequest encodes it the same way, so both requests send the same password value.
        String encPassWord = MD5Util.pullKey(password);
        params.put("password", new String(Base64.encode(encPassWord.getBytes(), Base64.NO_WRAP)));
        asyncHttpClient.request(HttpRequestUrl.getUserInfo(), params, httpOkHandler);
    }

    @Override
    public void httpFailed(String url, String failedMsg, String errCode) {
        super.httpFailed(url, failedMsg, errCode);
        Message mesage = new Message();
        mesage.what = -1;
        mesage.obj = !TextUtils.isEmpty(failedMsg) ? failedMsg : errCode;
        myHandler.sendMessage(mesage);
    }

    @Override
    public void httpSuccess(String url, int status, Object response) {
        super.httpSuccess(url, status, response);
        hideLoading();
        // Both requests report success here. The url decides whether to start the login (0) or
        // finish (1); a success for any other url posts no message.
        if (HttpRequestUrl.getUserInfo().equals(url)) {
            myHandler.sendEmptyMessage(0);
        }
        if (HttpRequestUrl.getUserLogin().equals(url)) {
            // The response text is parsed as UserInfo JSON and saved before message 1 is sent, so
            // the user is already stored when MainActivity opens.
            UserInfo userInfo = baseGson.fromJson(response.toString(), UserInfo.class);
            SysalioApplication.saveUser(this, userInfo);
            myHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Runs for every message, which clears the loading state shown by postLoginRequest as well
        // as after errors.
        hideLoading();
        switch (msg.what) {
            case 0:
                // Logs in with the password kept from isCheckData and the shared phoneNumber.
                postLoginRequest();
                break;
            case 1:
                intent = new Intent();
                intent.setClass(mContext, MainActivity.class);
                // Asks MainActivity to open on its user-center tab.
                intent.putExtra("flag", MainActivity.USER_CENTER_FLAG);
                startActivity(intent);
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("填写用户资料");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("填写用户资料");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_OK:
                if (isCheckData()) {
                    postRequest();
                }
                break;

            default:
                break;
        }
    }

	// ---------------验证数据----------------------
	private boolean isCheckData() {
		// The fields are copied into nick, password and ok_password before any check, so they hold
		// the typed values even when a check fails.
		nick = nickName.getText().toString();
		password = passwordCode.getText().toString();
		ok_password = ok_passwordCode.getText().toString();
		if (TextUtils.isEmpty(nick)) {
			showFaileToast("昵称不能为空");
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			showFaileToast("请输入密码");
			return false;
		} else if (password.length() < 6 || password.length() > 20) {
			showFaileToast("密码长度在6-20个字符之间");
			return false;
		}
		if (TextUtils.isEmpty(ok_password)) {
			showFaileToast("请输入确认密码");
			return false;
		} else {
			// The comparison is exact and case-sensitive, so "abc123" and "ABC123" are rejected as
			// different.
			if (!password.equals(ok_password)) {
				showFaileToast("两次输入的密码不一样");
				return false;
			}
		}
		return true;
	}

	private void postLoginRequest() {
        showLoading();
        params = new RequestParams();
        // The phone number serves as the login name.
        params.put("userName", phoneNumber);
        String encPassWord = MD5Util.pullKey(password);
        params.put("password", new String(Base64.encode(encPassWord.getBytes(), Base64.NO_WRAP)));
        // Adds the device value from MainActivity and the fixed system name "android" to the
        // credentials.
        params.put("device", MainActivity.getDevice());
        params.put("systemName", "android");
        asyncHttpClient.request(HttpRequestUrl.getUserLogin(), params, httpOkHandler);
    }
}
