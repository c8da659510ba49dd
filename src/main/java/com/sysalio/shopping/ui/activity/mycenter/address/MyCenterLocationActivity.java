/*
 * Lets the user pick a region one level at a time and passes the chosen path to
 * MyaddAddressInfoActivity. Each request sends the current father id, and the response replaces
 * the list. onUIHandler then advances index, so index values 2, 3 and 4 mean the list shows the
 * first, second and third level. Each tap appends the tapped name and a space to stringBuffer and
 * moves father to that entry's area id, and a failed request removes the last name again. A tap at
 * the third level, or on one of three listed ids at the first level, ends the flow.
 */
package com.sysalio.shopping.ui.activity.mycenter.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Locationsfather;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.adapter.MyLocationListAdapter;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCenterLocationActivity extends BaseActivity {
    private ListView myListView;
    private ImageView actionbar_Left;//后退按钮
    MyLocationListAdapter locationListAdapter;
    /**
     * Area id sent as the father parameter. "0" asks for the top level, and each tap at the first
     * or second level replaces it with the tapped entry's id.
     */
    String father = "0";
    /**
     * Starts at 1 and goes up by one on each successful load, so the first load makes it 2.
     * onItemClick reads it to know which level is on screen.
     */
    int index = 1;
    /**
     * Names picked so far, each followed by one space, e.g. "A B " after two picks. It is sent as
     * the locations extra.
     */
    StringBuffer stringBuffer = new StringBuffer();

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
        TextView title = (TextView) findViewById(R.id.actionbar_Title);
        title.setText(getResources().getString(R.string.myaccountchoiceaddress));
    }


    private void initView() {
        myListView = (ListView) findViewById(R.id.mylistview);
        // httpSuccess clears and refills the adapter's _locationsfathers list, so a tap position
        // always indexes into the latest response.
        locationListAdapter = new MyLocationListAdapter(this);
        myListView.setAdapter(locationListAdapter);
        myListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (index == 2) {
                    stringBuffer.append(locationListAdapter._locationsfathers.get(position).getName()+" ");
                    father = locationListAdapter._locationsfathers.get(position).getAreaId();
                    // These three first-level ids go straight to the address form with the single
                    // name collected, skipping the two lower levels.
                    if (father.equals("710000")||father.equals("810000")||father.equals("820000")){
                        Intent intent =  new Intent(MyCenterLocationActivity.this,MyaddAddressInfoActivity.class);
                        intent.putExtra("locations",stringBuffer.toString());
                        intent.putExtra("areaid",father);
                        startActivity(intent);
                        // Finishing removes the picker from the back stack once the path has been
                        // handed over.
                        finish();
                    }else {
                        postCityRequest();
                    }
                } else if (index == 3) {
                    stringBuffer.append(locationListAdapter._locationsfathers.get(position).getName()+" ");
                    father = locationListAdapter._locationsfathers.get(position).getAreaId();
                    postDistrictRequest();
                } else if (index == 4) {
                    stringBuffer.append(locationListAdapter._locationsfathers.get(position).getName()+" ");
                    String areaid =  locationListAdapter._locationsfathers.get(position).getAreaId();
                    Intent intent =  new Intent(MyCenterLocationActivity.this,MyaddAddressInfoActivity.class);
                    intent.putExtra("locations",stringBuffer.toString());
                    intent.putExtra("areaid",areaid);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * postCityRequest, postDistrictRequest and postRequest send the same request. The level is
     * carried only by father and index.
     */
    final void postCityRequest() {
        // Without a network only a toast is shown, no request goes out, and index stays where it
        // was.
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            params.put("father", father);
            params.put("token", SysalioApplication.getUser(this).getToken());
            // The same endpoint serves every level, and the father value decides which children
            // come back.
            asyncHttpClient.request(HttpRequestUrl.getMyCenterLocation(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    final void postDistrictRequest() {
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            params.put("father", father);
            params.put("token", SysalioApplication.getUser(this).getToken());
            asyncHttpClient.request(HttpRequestUrl.getMyCenterLocation(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    /**
     * Used once at creation, while father still holds "0", to load the top level.
     */
    private void postRequest() {
        if (NetworkStateUtil.isNetworkAvailable(this)) {
            showLoading();
            params = new RequestParams();
            params.put("father", father);
            params.put("token", SysalioApplication.getUser(this).getToken());
            asyncHttpClient.request(HttpRequestUrl.getMyCenterLocation(), params, httpOkHandler);
        } else {
            showFaileToast("当前网络不可用");
        }
    }

    @Override
    public void httpFailed(String url, String error, String failcode) {
        super.httpFailed(url, error, failcode);
        // The error text is preferred; failcode is sent only when error is null or empty.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = !TextUtils.isEmpty(error) ? error : failcode;
        myHandler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void httpSuccess(String url, int code, Object content) {
        // The content's text is parsed as a JSON array of Locationsfather. Gson builds an
        // ArrayList for a List type, so the cast holds.
        super.httpSuccess(url, code, content);
//            返回三级地址
        ArrayList<Locationsfather> list = (ArrayList<Locationsfather>) baseGson.fromJson(
                content.toString(),
                new TypeToken<List<Locationsfather>>() {
                }.getType());
        // An empty result leaves the previous entries in the adapter.
        if (list.size() > 0) {
            locationListAdapter._locationsfathers
                    .clear();
            locationListAdapter._locationsfathers
                    .addAll(list);
        }
        // Message 0 lets onUIHandler refresh the list and advance index.
        myHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.mycenterlocation);
        // httpSuccess writes into the adapter that initView creates, so this response must be
        // handled after initView has run.
        postRequest();
        initActionBar();//设置话actionbar
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd("地址选择");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart("地址选择");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();
        switch (msg.what) {
            case 0:
                locationListAdapter.notifyDataSetChanged();
                // index advances only on success, so it keeps matching the level now shown. After
                // the first load it is 2.
                index++;
                break;
            case -1:
                // Drops the name the failed pick appended, so tapping an area again adds it once.
                stringBuffer.setLength(stringBuffer.lastIndexOf(" ", stringBuffer.length() - 2) + 1);
                if (msg.obj != null)
                    ToastUtil.showToastFailPic(msg.obj.toString());
                break;
        }

    }
}
