/*
 * Lets a user set a new password for a phone number and sends it to the server. A tap on the
 * confirm button checks both entries, and then postRequest posts the phone number with the
 * transformed password. The reply reaches httpSuccess or httpFailed, which save a UserInfo or pack
 * the error text, and each posts a Message to myHandler. onUIHandler then hides the loading
 * indicator and either closes the screen or shows the error toast.
 */
package com.sysalio.shopping.ui.activity.mycenter.userset;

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
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.MD5Util;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.db.Preference;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description 设置新密码界面
 */
public class UserSetNewPasswordAcitvity extends BaseActivity implements
		OnClickListener {
    private CleanableEditText passwordCode;
    private CleanableEditText ok_passwordCode;
    private Button btn_OK;
    /**
     * Static, so every instance of this screen shares one value. callMe sets it before launch, and
     * onAfterOnCreate sets it again from the intent.
     */
    private static String phoneNumber;
    private String password;
    private String ok_password;
    private UserInfo userInfo;

    /**
     * The phone number goes in the intent, and onAfterOnCreate reads it back into the static field
     * that postRequest and httpSuccess read, so a screen the system restores still has it.
     */
    public static void callMe(Context context, String phone) {
	phoneNumber = phone;
	context.startActivity(new Intent(context,
		UserSetNewPasswordAcitvity.class).putExtra("phoneNumber", phone));
}
    /**
     * The left action-bar icon is made visible and closes the screen when tapped.
     */
    private void initActionBar() {
	ImageView actionbar_Left = (ImageView) findViewById(R.id.actionbar_Left);
	actionbar_Left.setVisibility(View.VISIBLE);
	actionbar_Left.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		UserSetNewPasswordAcitvity.this.finish();
	    }
	});
	TextView title = (TextView) findViewById(R.id.actionbar_Title);
	title.setText(this.getResources().getString(
		R.string.user_setactivity_setnewpasswordtext));
    }
    private void initView() {
	passwordCode = (CleanableEditText) findViewById(R.id.usersetnewpassword);
	ok_passwordCode=(CleanableEditText) findViewById(R.id.usersetokpassword);
	btn_OK = (Button) findViewById(R.id.user_set_password_btn);
    }
    private void postRequest() {
	// The loading indicator stays up until onUIHandler hides it, after both success and failure.
	// params, asyncHttpClient and httpOkHandler are not declared in this class, so they are
	// inherited.
	showLoading();
	params = new RequestParams();
	params.put("phoneNumber", phoneNumber);

	// The password goes through MD5Util.pullKey, then Base64 with NO_WRAP, so the posted
	// value has no line breaks.
	String encPassWord = MD5Util.pullKey(password);
	params.put("password", new String(Base64.encode(encPassWord.getBytes(), Base64.NO_WRAP)));
	asyncHttpClient
		.request(HttpRequestUrl.getUserSetnewpwd(), params, httpOkHandler);
    }
    private void showView() {
	btn_OK.setOnClickListener(this);
    }
    @Override
    public void httpFailed(String url, String errMsg, String errCode) {
	super.httpFailed(url, errMsg, errCode);
	Message msg = new Message();
	msg.what = -1;
	// A non-empty error message takes priority over the code. The code is shown only when no
	// message came back.
	msg.obj = TextUtils.isEmpty(errMsg) ? errCode : errMsg;
	myHandler.sendMessage(msg);
    }
    @Override
    public void httpSuccess(String url, int code, Object content) {
	super.httpSuccess(url, code, content);
	// The response code and content are not read. The saved UserInfo holds only the phone number,
	// as its username.
	userInfo = new UserInfo();
	userInfo.setUsername(phoneNumber);
	Preference.saveUser(UserSetNewPasswordAcitvity.this, userInfo);
	// The message what=0 makes onUIHandler close the screen.
	myHandler.sendEmptyMessage(0);
    }
    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
	super.onAfterOnCreate(savedInstanceState);
	setContentView(R.layout.user_setnewpwd_modifiactivity);
	// If the extra is missing, this sets the shared field to null.
	phoneNumber = getIntent().getStringExtra("phoneNumber");
	initActionBar();
	initView();
	showView();
    }
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	    case R.id.user_set_password_btn:
		    password=passwordCode.getText().toString();
		    ok_password=ok_passwordCode.getText().toString();
		    // The checks run in order (empty new password, new password length, confirmation
		    // length, equality), and only the first failure is shown. For example, "abc12" (5
		    // characters) stops at the length check, while "abcdef" against "abcdeg" passes both
		    // length checks and fails on equality.
		    if (TextUtils.isEmpty(password)) {
			showFaileToast("新密码不能为空");
			} else if (password.length() < 6
			|| password.length() > 20) {
		    showFaileToast("密码长度在6-20个字符之间");
		} else if (ok_password.length() < 6
			|| ok_password.length() > 20) {
		    showFaileToast("密码长度在6-20个字符之间");
		} else {
		    if(password.equals(ok_password)){
		    postRequest();
		    }else{
			showFaileToast("两次输入的密码不一致，请重新输入!");
		    }
		}
		break;
	default:
	    break;
	}
    }
    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("设置新密码"); // （页面名称）
	MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("设置新密码"); // （页面名称）
	MobclickAgent.onResume(this);
    }
    @Override
    protected void onUIHandler(Message msg) {
	super.onUIHandler(msg);
	// This runs before the switch, so the loading indicator is removed for every message.
	hideLoading();
	switch (msg.what) {
	case 0:
	    finish();
	    break;
	case -1:
	    if (msg.obj != null) {
		ToastUtil.showToastFailPic(msg.obj.toString());
	    }
	    break;
	}
    }
}
