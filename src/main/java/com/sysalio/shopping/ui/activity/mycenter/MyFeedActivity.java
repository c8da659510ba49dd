/*
 * Collects free-text feedback and an optional contact number, posts them to the feedback endpoint,
 * and closes the screen once the server accepts them. Tapping the confirm button copies both
 * fields into statusFeed and phone, and postRequest then sends them with a fixed type "0" and the
 * current user's token. The HTTP callbacks only post messages to myHandler, and onUIHandler turns
 * those messages into UI changes: it hides the loading indicator, shows a toast, and finishes on
 * success. A text watcher keeps a character counter in step with the feedback box.
 */
package com.sysalio.shopping.ui.activity.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/**
 * 意见反馈
 */
public class MyFeedActivity extends BaseActivity implements View.OnClickListener {
    EditText statusEdit;
    /**
     * Shows the current feedback length as "n/200", updated on every edit of statusEdit.
     */
    TextView chCounterText;
    private EditText phoneEdit;
    private Button feedOk;
    /**
     * Snapshots taken when the button is tapped; postRequest reads these rather than the edit
     * boxes.
     */
    private String phone;
    private String statusFeed;

    /**
     * Starts this screen from any Context without extras.
     */
    public static void callMe(Context c){
        c.startActivity(new Intent(c,MyFeedActivity.class));
    }

    /**
     * Shows the back image, which only finishes this screen, and sets the bar title.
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
        actionTitle.setText(getResources().getString(R.string.my_center_activity_feed));
    }

    private void initView() {
        chCounterText = (TextView) findViewById(R.id.id_tv_commit_comment_rate_count);//字数限制
        statusEdit = (EditText) findViewById(R.id.id_tv_et_feedback_status);
        phoneEdit = (EditText) findViewById(R.id.id_tv_et_feedback_phone);
        feedOk = (Button) findViewById(R.id.id_btn_info_edit_ok);
    }


    private void postRequest() {

        // The loading indicator is cleared only in onUIHandler, so both the success and the
        // failure callback must post to myHandler.
        this.showLoading();
        // A new RequestParams for each submit keeps values from an earlier attempt from carrying
        // over.
        params = new RequestParams();
        params.put("content", statusFeed);
        params.put("contact",phone);
        // Every submission from this screen is sent with type "0".
        params.put("type","0");
        // Without a logged-in user an empty token is sent instead of calling getToken on null.
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        asyncHttpClient.request(HttpRequestUrl.getMyCenterFeed(), params, httpOkHandler);
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        // The layout must be set before initActionBar and initView look up views, and showView
        // needs the views that initView assigns.
        setContentView(R.layout.activity_my_feed);
        initActionBar();
        initView();
        showView();
    }

    private void showView() {

        feedOk.setOnClickListener(this);
        statusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {//改变前

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {//改变中
                // Counts UTF-16 chars of the whole text, so "你好" shows "2/200"; the 200 is only
                // displayed and nothing here trims the text.
                String commentContent = statusEdit.getText().toString();
                chCounterText.setText(commentContent.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {//改变后

            }
        });
    }

    /**
     * Failures go through myHandler as what=-1. The message is preferred when it is non-empty,
     * else the code; if code is null too, onUIHandler shows no toast.
     */
    @Override
    public void httpFailed(String url, String msg, String code) {
        super.httpFailed(url, msg, code);
        Message message = new Message();
        message.what = -1;
        message.obj = !TextUtils.isEmpty(msg) ? msg : code;
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object res) {
        super.httpSuccess(url, code, res);
        // Any success, whatever the code or body, is reported as what=0.
        myHandler.sendEmptyMessage(0);

    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Runs before the switch, so every message, including an unknown what, clears the loading
        // indicator.
        this.hideLoading();
        switch (msg.what) {
            case -1://失败
                if (null != msg.obj) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0://成功
                ToastUtil.showToastOkPic("提交成功!");
                // Closes the screen after the success toast, returning to whatever opened it.
                finish();

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_info_edit_ok:
                statusFeed = statusEdit.getText().toString();
                phone = phoneEdit.getText().toString();
                // Only the feedback text is required; an empty contact field is sent as an empty
                // string.
                if (!TextUtils.isEmpty(statusFeed)) {
                    postRequest();
                }else{
                    showFaileToast(R.string.reg_mobile_is_empty);
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one passed to onPageStart in onResume, so the analytics start
        // and end calls pair up.
        MobclickAgent.onPageEnd("意见反馈");
        MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈");
        MobclickAgent.onResume(this);
    }

}
