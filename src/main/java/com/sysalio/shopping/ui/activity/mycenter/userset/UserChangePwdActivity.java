/*
 * Changes the password: the user types the old password, the new one and a confirmation. Checks
 * run in a fixed order, and only the first failing check is shown. When all pass, postRequest
 * sends both passwords, each hashed with MD5Util.pullKey and Base64-encoded, together with the
 * user's token. On success the response text becomes the stored user's token and the screen
 * closes; on failure a toast shows the error.
 */
package com.sysalio.shopping.ui.activity.mycenter.userset;

import android.content.Context;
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
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.MD5Util;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户修改密码
 */
public class UserChangePwdActivity extends BaseActivity {
	
	private Button pwd_ok_btn;

	/**
	 * Refilled from the inputs on each OK press and read by postRequest.
	 */
	String oldPassword,newPassword,oldOrnewPassword;
	CleanableEditText edit_old_pwd_text,edit_new_pwd_text,edit_neworold_pwd_text;
	
	private void initActionBar() {
		ImageView btnBack = (ImageView) findViewById(R.id.tv_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.tv_title_msg);
		title.setText(getResources().getString(R.string.mycenter_usernamechange_title));
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		
		edit_old_pwd_text = (CleanableEditText) findViewById(R.id.edit_old_pwd_text);
        edit_new_pwd_text = (CleanableEditText) findViewById(R.id.edit_new_pwd_text);
        edit_neworold_pwd_text = (CleanableEditText) findViewById(R.id.edit_neworold_pwd_text);
        pwd_ok_btn = (Button) findViewById(R.id.num_ok_btn);
        
        pwd_ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				oldPassword = edit_old_pwd_text.getText().toString();
                newPassword = edit_new_pwd_text.getText().toString();
                oldOrnewPassword = edit_neworold_pwd_text.getText().toString();
                // The old password only has to be non-empty. The new one must also be 6 to 20
                // characters inclusive, so 6 and 20 pass while 5 and 21 fail. The confirmation is
                // compared only after those checks, so a 5-character new password gets the length
                // message even when the confirmation is empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    showFaileToast("请输入原密码!");
                } else if (TextUtils.isEmpty(newPassword)) {
                    showFaileToast("请输入新密码!");
                }else if (newPassword.length()<6||newPassword.length()>20) {
					showFaileToast("密码长度在6-20个字符之间");
				}else if (TextUtils.isEmpty(oldOrnewPassword)) {
                    showFaileToast("请确认新密码!");
                }else if( newPassword.equals(oldOrnewPassword)){
                	postRequest();
            	}else {
            		showFaileToast("两次输入密码不一致,请重新输入!");
                }
			}
		});
	}
	
	@Override
	protected void onAfterOnCreate(Bundle savedInstanceState) {
		super.onAfterOnCreate(savedInstanceState);
		this.setContentView(R.layout.ac_userchangpwd);
		initActionBar();
		initView();
	}

	final void postRequest(){
		showLoading();
		params = new RequestParams();
		// Each password goes through pullKey, then getBytes in the platform default charset, then
		// Base64 with NO_WRAP so the value carries no line breaks.
		final byte[] oldPass = MD5Util.pullKey(oldPassword).getBytes();
        final String w_oldPass = new String(Base64.encode(oldPass, Base64.NO_WRAP));
        params.put("old", w_oldPass);
        final byte[] pass = MD5Util.pullKey(newPassword).getBytes();
        final String w_Pass = new String(Base64.encode(pass, Base64.NO_WRAP));
		params.put("password", w_Pass);
		// getToken is called on the current user. UserCenterSetActivity opens this screen only
		// when getUser is non-null.
		params.put("token", SysalioApplication.getUser(this).getToken());
		asyncHttpClient.request(HttpRequestUrl.getMyCenterChangePwd(), params, httpOkHandler);
	}
	
	public static void callMe(Context context) {
		context.startActivity(new Intent(context, UserChangePwdActivity.class));
	}

	@Override
	public void httpFailed(String url, String messages, String code) {
		super.httpFailed(url, messages, code);
		Message msg=new Message();
		msg.what=-1;
		// Falls back to the code when the server sent no message text.
		msg.obj=TextUtils.isEmpty(messages)?code:messages;
		myHandler.sendMessage(msg);
	}

	@Override
	public void httpSuccess(String url, int code, Object response) {
		super.httpSuccess(url, code, response);
		UserInfo userInfo=SysalioApplication.getUser(this);
		// The response text replaces the token, and saveUser persists it, so the stored user holds
		// the token returned by this request.
		userInfo.setToken(response.toString());
		SysalioApplication.saveUser(this, userInfo);
		// Message 0 makes onUIHandler close the screen after hiding the loading indicator.
		myHandler.sendEmptyMessage(0);
	}

	/**
	 * 更新界面
	 */
	@Override
	protected void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		// Hidden for both outcomes, matching the showLoading call in postRequest.
		hideLoading();
		switch (msg.what) {
		case 0:
			finish();
			break;
		case -1:
			if (msg.obj!=null) {
				ToastUtil.showToastFailPic(msg.obj.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 统计分析
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The page name pairs with the onPageStart call in onResume.
		MobclickAgent.onPageEnd("修改密码");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改密码");
		MobclickAgent.onResume(this);
	}
}
