/*
 * Lists the user's saved delivery addresses and lets them add, edit, delete or mark one as
 * default. When opened with confirmflag "1", it also lets them pick an address for ConfirmOrder.
 * Every server call goes through params and asyncHttpClient. httpSuccess tells replies apart by
 * URL and posts what=0 (list loaded), 1 (deleted) or 2 (default set) to myHandler, while
 * httpFailed posts -1. onUIHandler applies these on screen by refreshing the adapter, pruning the
 * deleted row, or reloading the list after a default change. myCenterAdressList is given to the
 * adapter once in showView and afterwards only cleared and refilled, never reassigned.
 */
package com.sysalio.shopping.ui.activity.mycenter.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.MyCenterAdress;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.adapter.MyCenterOrderAdressListAdapter;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class MyAddressActivity extends BaseActivity {

    //actionbar
    private ImageView actionbar_Left;//回退
    /**
     * Shared by delete and set-default. It is set just before each of those requests; delAid keeps
     * the deleted row's id for message 1, so a set-default tap before the reply does not change it.
     */
    int maid;//点击删除item的id
    int delAid;
    private ListView address_all_list;//地址list
    ArrayList<MyCenterAdress> myCenterAdressList = new ArrayList<>();//地址
    private MyCenterOrderAdressListAdapter myCenterOrderAdressListAdapter;//地址adapter

    /**
     * The "-1" start value is replaced in onAfterOnCreate by the intent extra, which is null when
     * the extra is missing.
     */
    private String confirmflag="-1";//订单
    /**
     * Set in onAfterOnCreate before the first postRequest, which uses it for the network check and
     * the user lookup.
     */
    private Context mContext;
    public View mLastSelectView;
    /**
     * Both are read from the launching intent on every onResume and default to 0 when the extras
     * are missing.
     */
    private int addressId;
    private int flagType;
    /**
     * 删除地址
     */
    final void deleteAddress (String aid) {
        // Fresh params, so only token and aid go out; no loading indicator is shown for this call.
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(this).getToken());
        params.put("aid", aid);
        asyncHttpClient.request(HttpRequestUrl.getMyCenterAdressDelete(), params, httpOkHandler);
    }

    private void initActionBar() {
        actionbar_Left =(ImageView) findViewById(R.id.id_imgbtn_left);
        actionbar_Left.setVisibility(View.VISIBLE);
        actionbar_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView actionTitle = (TextView) findViewById(R.id.id_tv_title);
        actionTitle.setText(getResources().getString(R.string.title_my_address_manager));
        TextView actionRight = (TextView) findViewById(R.id.id_tv_right);
        // The right-hand text opens the add screen with flag "2"; the edit path below uses flag
        // "1".
        actionRight.setText(getResources().getString(R.string.title_my_add_address));
        actionRight.setEnabled(true);
        actionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//添加收获地址
                Intent intent =new Intent();
                intent.setClass(MyAddressActivity.this,MyaddAddressInfoActivity.class);
                intent.putExtra("flag","2");

                startActivity(intent);
            }
        });
    }



    private void initView(){
        address_all_list= (ListView) findViewById(R.id.id_myaddress_list);
    }

    /**
     * 全部地址
     */
    private void postRequest() {
        // Without a network the request is skipped with a toast and no loading indicator appears.
        if(NetworkStateUtil.isNetworkAvailable(mContext)) {
            showLoading();
            // Unlike the other requests, this one adds token to the existing params object instead
            // of creating a new one.
            params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
            asyncHttpClient.request(HttpRequestUrl.getMyCenterAdressAll(), params, httpOkHandler);
        }else{
            showFaileToast("当前网络不可用");
        }
    }

    /**
     * 设置默认
     */
    final void postdefaultRequest(){
        // Sends maid, set by setDefault just before this call, as a decimal string, e.g. 12
        // becomes "12".
        params =new RequestParams();
        params.put("aid",String.valueOf(maid));
        params.put("token", SysalioApplication.getUser(this).getToken());
        asyncHttpClient.request(HttpRequestUrl.getMyCenterDefaultAdress(), params, httpOkHandler);
    }


    private void showView() {
        myCenterOrderAdressListAdapter =new MyCenterOrderAdressListAdapter(this, myCenterAdressList,
                new MyCenterOrderAdressListAdapter.Callback() {
                    @Override
                    public void setDefault(int position,boolean checked) {
                        // Only a check, not an uncheck, triggers a request; the position indexes
                        // myCenterAdressList.
                        if(checked){
                            maid = myCenterAdressList.get(position).getAid();
                            postdefaultRequest();

                        }
                    }
                    @Override
                    public void setDel(View v) {
                        // The tapped view's tag holds the row position; the row's aid goes into
                        // both maid and delAid before the request.
                        delAid = maid=myCenterAdressList.get((int) v.getTag()).getAid();
                        deleteAddress(maid+"");//删除地址
                    }

                    @Override
                    public void setEdit(View v) {
                        // Copies the row's fields into extras for the edit screen; flag "1" and
                        // the title mark this as an edit rather than an add.
                        Intent intent = new Intent(MyAddressActivity.this,MyaddAddressInfoActivity.class);
                        intent.putExtra("aid",String.valueOf(myCenterAdressList.get((int)v.getTag()).getAid()));//id
                        intent.putExtra("phoneNumber",(myCenterAdressList.get((int)v.getTag()).getPhoneNumber()));//phone
                        intent.putExtra("zipcode",(myCenterAdressList.get((int)v.getTag()).getZipcode()));//zipcode
                        intent.putExtra("region",(myCenterAdressList.get((int)v.getTag()).getRegion()));//region
                        intent.putExtra("idcardIdcard",(myCenterAdressList.get((int)v.getTag()).getIdcard()));//idcard
                        intent.putExtra("address",(myCenterAdressList.get((int)v.getTag()).getAddress()));//address
                        intent.putExtra("receiveName",(myCenterAdressList.get((int)v.getTag()).getReceiveName()));//receiveName
                        intent.putExtra("areaId",(myCenterAdressList.get((int)v.getTag()).getAreaId()));//areaid
                        intent.putExtra("flag","1");
                        intent.putExtra("title","修改地址");
                        startActivity(intent);
                    }
                });
        address_all_list.setAdapter(myCenterOrderAdressListAdapter);
        // Rows open ConfirmOrder only when confirmflag is exactly "1"; otherwise, or when it is
        // absent, tapping a row does nothing.
        if ("1".equals(confirmflag)){
            address_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent =new Intent(MyAddressActivity.this,ConfirmOrder.class);
                    intent.putExtra("addressId",String.valueOf(myCenterAdressList.get(i).getAid()));
                    intent.putExtra("phone",myCenterAdressList.get(i).getPhoneNumber());
                    intent.putExtra("name",myCenterAdressList.get(i).getReceiveName());
                    // Region and street address are joined with no separator, e.g. "A区" + "5号"
                    // gives "A区5号".
                    intent.putExtra("address",myCenterAdressList.get(i).getRegion()+myCenterAdressList.get(i).getAddress());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
    @Override
    public void httpFailed(String url, String msg, String code) {
        super.httpFailed(url, msg, code);
        Message message =new Message();
        message.what=-1;
        message.obj=!TextUtils.isEmpty(msg) ? msg : code;

        // A failed delete, like any failure, shows its message and keeps the row.
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object res) {
        super.httpSuccess(url, code, res);
        // Replies are routed by comparing the request URL, so each branch must match the URL its
        // request used.
        if(HttpRequestUrl.getMyCenterAdressAll().equals(url)){
            // Gson builds an ArrayList for a List target type, which this cast relies on.
            ArrayList<MyCenterAdress> addresses = (ArrayList<MyCenterAdress>)baseGson.fromJson(res.toString(), new TypeToken<List<MyCenterAdress>>(){}.getType());
                // The stored list is replaced by the server's, an empty one included.
                myCenterAdressList.clear();
                myCenterAdressList.addAll(addresses);
                myHandler.sendEmptyMessage(0);
        }

        // Delete and set-default replies carry no data used here; they only signal the UI step.
        if(HttpRequestUrl.getMyCenterAdressDelete().equals(url)){
            myHandler.sendEmptyMessage(1);
        }
        if(HttpRequestUrl.getMyCenterDefaultAdress().equals(url)){
            myHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);

        mContext =this;

        // Read before showView, which decides from it whether rows open ConfirmOrder.
        confirmflag=this.getIntent().getStringExtra("confirmflag") ;

        initActionBar();

        initView();

        showView();

        // Runs after showView, so the adapter exists when message 0 asks it to refresh.
        postRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called when an intent reaches this existing instance; only "update" equal to 1 reloads,
        // and a missing extra gives -1 and does nothing.
        int res = intent.getIntExtra("update",-1 );
        if(res == 1){
            postRequest();
        }
    }
    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Every message clears the loading indicator, including delete and default replies, which
        // never showed one.
        this.hideLoading();
        switch (msg.what) {
            case -1://请求失败
                if (null != msg.obj) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0://请求成功
                // The list was already refilled in httpSuccess; this only redraws it.
                myCenterOrderAdressListAdapter.notifyDataSetChanged();
                break;
            case 1://删除成功
                showSuccessToast("删除成功");
                // Removes every row in the adapter's _list whose aid equals delAid.
                for (int i=0;i<myCenterOrderAdressListAdapter._list.size();i++){
                    if(delAid == myCenterOrderAdressListAdapter._list.get(i).getAid()){
                        myCenterOrderAdressListAdapter._list.remove(i);
                    }
                }
                myCenterOrderAdressListAdapter.notifyDataSetChanged();
                break;
            case 2://设置默认成功
                showSuccessToast("设置成功!");
                // The full list is reloaded because the default flags of several rows may change;
                // the refresh on the next line runs before that reply, and the new data appears
                // when message 0 arrives.
                postRequest();
                myCenterOrderAdressListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("收货地址管理");
        MobclickAgent.onResume(this);
        // flagType and addressId are taken again from the intent each time the screen resumes.
        if (null!= getIntent()){
           flagType = getIntent().getIntExtra("flag",0);
            addressId = getIntent().getIntExtra("addressId", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the page name passed to onPageStart in onResume.
        MobclickAgent.onPageEnd("收货地址管理");
        MobclickAgent.onPause(this);
    }
}
