/*
 * Shows a receiver form with name, phone, ID card, region and detail address. It either adds a new
 * address or, when the flag extra is "1", edits an existing one or makes it the default. initData
 * copies the launching extras, and initActionBar and showView branch on that flag. The region row
 * opens MyCenterLocationActivity, whose picked names and area id come back through onNewIntent.
 * Each submit passes isContentValid first, and httpSuccess matches the reply by URL and turns it
 * into a message that onUIHandler handles by moving to the next screen.
 */
package com.sysalio.shopping.ui.activity.mycenter.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.IDCardUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MyaddAddressInfoActivity extends BaseActivity {
    private ImageView actionbar_Left;//后退按钮
    private String maddress;
    private String mflag = "2";//来源  1 修改地址  3 订单确认过来  其他 新增地址
    private String mtitle;// 标题
    /**
     * Address id sent by the update and default requests. initData replaces the "1" default with
     * the aid extra.
     */
    private String maid = "1";
    private String mreceiveName;
    /**
     * Region text for update requests. It is set from the region extra, then from the picker's
     * locations extra.
     */
    private String mregion;
    private String midcardIdcard;
    private String mphoneNumber;
    private String mzipcode;
    /**
     * Area id sent by every add and update request. It comes from the areaId extra or, after a
     * pick, from the areaid extra.
     */
    private String mareaId;
    private LinearLayout ll_loaction_layout;
    private TextView right_set;
    private TextView title;
    private CleanableEditText edit_add_adress_text, edit_phone_number_text, edit_id_card_text, edit_add_adress_info_text;
    private TextView loaction_text;
    private RelativeLayout re_defaluete_layout;
    private Button adrees_ok_btn;


    /**
     * 初始化action bar
     */
    private void initActionBar() {
        //设置返回按钮
        actionbar_Left = (ImageView) findViewById(R.id.actionbar_Left);
        actionbar_Left.setVisibility(View.VISIBLE);
        actionbar_Left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置标题栏
        title = (TextView) findViewById(R.id.actionbar_Title);
        right_set = (TextView) findViewById(R.id.actionbar_two);
        // In edit mode the right action-bar text becomes a save button that validates and then
        // updates. In any other mode it gets no listener here.
        if (mflag.equals("1")) {
            title.setText(mtitle);
            right_set.setEnabled(true);
            right_set.setText(getResources().getString(R.string.myaccountsave));
            right_set.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isContentValid()) {
                        postUpdateRequest();
                    }
                }
            });
        } else {
            title.setText(getResources().getString(R.string.myaccountchoiceaddress));
        }
    }

    private void initData() {
        // Every field here, mflag included, takes getStringExtra's result, so an absent extra
        // becomes null. Because initActionBar, showView and onUIHandler call mflag.equals, callers
        // must pass a flag.
        maid = getIntent().getStringExtra("aid");
        mphoneNumber = getIntent().getStringExtra("phoneNumber");
        mzipcode = getIntent().getStringExtra("zipcode");
        mregion = getIntent().getStringExtra("region");
        midcardIdcard = getIntent().getStringExtra("idcardIdcard");
        maddress = getIntent().getStringExtra("address");
        mreceiveName = getIntent().getStringExtra("receiveName");
        mflag = getIntent().getStringExtra("flag");
        mtitle = getIntent().getStringExtra("title");
        mareaId = getIntent().getStringExtra("areaId");
    }

    private void initView() {
        edit_add_adress_text = (CleanableEditText) findViewById(R.id.edit_add_adress_text);
        // Only the receiver-name and detail-address fields lose the widget's watcher; the phone
        // and ID fields keep theirs.
        edit_add_adress_text.removeTextChangedListener(edit_add_adress_text.watcher);
        edit_phone_number_text = (CleanableEditText) findViewById(R.id.edit_phone_number_text);
        edit_id_card_text = (CleanableEditText) findViewById(R.id.edit_id_card_text);
        ll_loaction_layout = (LinearLayout) findViewById(R.id.ll_loaction_layout);
        re_defaluete_layout = (RelativeLayout) findViewById(R.id.re_defaluete_layout);
        loaction_text = (TextView) findViewById(R.id.loaction_text);
        edit_add_adress_info_text = (CleanableEditText) findViewById(R.id.edit_add_adress_info_text);
        edit_add_adress_info_text.removeTextChangedListener(edit_add_adress_info_text.watcher);
        adrees_ok_btn = (Button) findViewById(R.id.adrees_ok_btn);
        ll_loaction_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyaddAddressInfoActivity.this, MyCenterLocationActivity.class);
                // The picker ends by starting this activity with locations and areaid extras,
                // which onNewIntent reads.
                startActivity(intent);
            }
        });
        adrees_ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isContentValid()) {
                    postRequest();
                }
            }
        });
    }

    /**
     * Checks the fields in form order and stops at the first failure with one toast, so an empty
     * name hides any phone error. It returns true only when every check passes.
     */
    final boolean isContentValid() {
        boolean b = false;
        if (TextUtils.isEmpty(edit_add_adress_text.getText().toString())) {
            showFaileToast("收货人不能为空");
        } else if (TextUtils.isEmpty(edit_phone_number_text.getText().toString())) {
            showFaileToast(R.string.userphone);
        } else if (!StringUtil.isMobileNO(edit_phone_number_text.getText().toString())) {
            showFaileToast(R.string.userphoneerror);
        } else if (!IDCardUtil.isIDCard(edit_id_card_text.getText().toString().trim())) {
            showFaileToast("身份证格式不正确");
        } else if (TextUtils.isEmpty(loaction_text.getText().toString())) {
            showFaileToast("地区不能为空");
        } else if (TextUtils.isEmpty(edit_add_adress_info_text.getText().toString())) {
            showFaileToast("详细地址不能为空");
        } else {
            b = true;
        }
        return b;
    }

    final void postUpdateRequest() {
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            params.put("address", edit_add_adress_info_text.getText().toString());
            params.put("aid", maid);
            // Lower-case letters in the ID are sent as capitals, e.g. "x" as "X".
            params.put("idcard", edit_id_card_text.getText().toString().toUpperCase());
            params.put("phoneNumber", edit_phone_number_text.getText().toString());
            params.put("receiveName", edit_add_adress_text.getText().toString());
            // In the edit path, region and areaId come from fields filled by the extras or the
            // picker, not from the shown region text.
            params.put("region", mregion);
            params.put("token", SysalioApplication.getUser(this).getToken());
            params.put("areaId", mareaId);
            asyncHttpClient.request(HttpRequestUrl.getMyCenterUpdateAdress(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    final void postDefaultRequest() {
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            // Only the address id and token are sent; the form fields are checked but not posted.
            params.put("aid", maid);
            params.put("token", SysalioApplication.getUser(this).getToken());
            asyncHttpClient.request(HttpRequestUrl.getMyCenterDefaultAdress(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    /**
     * Add request. Unlike postUpdateRequest, the region here is taken from the displayed text.
     */
    final void postRequest() {
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            params.put("token", SysalioApplication.getUser(this).getToken());
            params.put("receiveName", edit_add_adress_text.getText().toString());
            params.put("phoneNumber", edit_phone_number_text.getText().toString());
            params.put("idcard", edit_id_card_text.getText().toString().toUpperCase());
            params.put("region", loaction_text.getText().toString());
            params.put("address", edit_add_adress_info_text.getText().toString());
            // mareaId is null here unless an areaId extra or a pick delivered through onNewIntent
            // set it.
            params.put("areaId", mareaId);
            asyncHttpClient.request(HttpRequestUrl.getMyCenterAdress(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    /**
     * 设置默认地址或修改地址
     */
    private void showView() {
        if (mflag.equals("1")) {
            // In edit mode the add button is hidden, and saving goes through the action-bar text
            // set up in initActionBar.
            adrees_ok_btn.setVisibility(View.GONE);
            re_defaluete_layout.setVisibility(View.INVISIBLE);
            edit_add_adress_text.setText(mreceiveName);
            edit_phone_number_text.setText(mphoneNumber);
            edit_id_card_text.setText(midcardIdcard);
            loaction_text.setText(mregion);
            edit_add_adress_info_text.setText(maddress);
            adrees_ok_btn.setText(getResources().getString(R.string.adddefaultadress));
            edit_add_adress_text.setTextColor(getResources().getColor(R.color.app_BG));
            edit_phone_number_text.setTextColor(getResources().getColor(R.color.app_BG));
            edit_id_card_text.setTextColor(getResources().getColor(R.color.app_BG));
            loaction_text.setTextColor(getResources().getColor(R.color.app_BG));
            edit_add_adress_info_text.setTextColor(getResources().getColor(R.color.app_BG));
            re_defaluete_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isContentValid()) {
                        postDefaultRequest();
                    }
                }
            });
        }
    }

    @Override
    public void httpFailed(String url, String error, String failcode) {
        super.httpFailed(url, error, failcode);
        Message msg = new Message();
        msg.what = -1;
        msg.obj = !TextUtils.isEmpty(error) ? error : failcode;
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object content) {
        super.httpSuccess(url, code, content);
        // Replies are told apart by comparing the URL with each endpoint. A URL that matches none
        // sends no message, so onUIHandler is not reached.
        if (HttpRequestUrl.getMyCenterAdress().equals(url)) {//添加地址
            Message msg = new Message();
            msg.what = 0;
            msg.obj = content.toString();
            myHandler.sendMessage(msg);
        } else if (HttpRequestUrl.getMyCenterUpdateAdress().equals(url)) {// 修改明细地址
            myHandler.sendEmptyMessage(1);
        } else if (HttpRequestUrl.getMyCenterDefaultAdress().equals(url)) {//默认明细地址
            myHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.newaddadress);
        // initData must run first, because initActionBar and showView read mflag and mtitle.
        // showView also needs the views that initView finds.
        initData();
        initActionBar();//设置话actionbar
        initView();
        showView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // These extras come from MyCenterLocationActivity: the space-separated picked names and
        // the last tapped area id. They replace the region and area id for both add and update.
        // The keys here are locations and areaid, in lower case, unlike the areaId key that
        // initData reads.
        mregion = intent.getStringExtra("locations");
        mareaId = intent.getStringExtra("areaid");
        loaction_text.setText(mregion);
        loaction_text.setTextColor(getResources().getColor(R.color.app_BG));
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd("添加地址详信息");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart("添加地址详信息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();
        switch (msg.what) {
            case 0:
                // Flag "3" returns to ConfirmOrder with addAddress set to "1"; any other flag goes
                // to MyAddressActivity with update set to 1.
                if (mflag.equals("3")) {
                    Intent intent = new Intent(MyaddAddressInfoActivity.this, ConfirmOrder.class);
                    intent.putExtra("addAddress", "1");
                    startActivity(intent);
                    finish();
                } else {
                    showSuccessToast("添加新地址成功!");
                    Intent intent = new Intent(MyaddAddressInfoActivity.this, MyAddressActivity.class);
                    // update is put as an int here, not a string; the same holds in the update and
                    // default branches below.
                    intent.putExtra("update", 1);
                    startActivity(intent);
                    finish();
                }

                break;
            case 1:
                showSuccessToast("修改成功!");
                Intent intent = new Intent(MyaddAddressInfoActivity.this, MyAddressActivity.class);
                intent.putExtra("update", 1);
                startActivity(intent);
                finish();
                break;
            case 2:
                showSuccessToast("设置成功!");
                Intent intent_otherset = new Intent(MyaddAddressInfoActivity.this, MyAddressActivity.class);
                intent_otherset.putExtra("update", 1);
                startActivity(intent_otherset);
                finish();
                break;
            case -1:
                // The text is the error or failcode chosen in httpFailed. A null value shows no
                // toast, although hideLoading has already run.
                if (msg.obj != null)
                    ToastUtil.showToastFailPic(msg.obj.toString());
                break;
        }
    }

}
