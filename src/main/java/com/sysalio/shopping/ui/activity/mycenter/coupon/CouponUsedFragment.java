/*
 * Shows the signed-in user's used coupons in a vertical list, or a placeholder view when there are
 * none. Once the activity is created, onActivityCreated wires up the list and sends a coupon-list
 * request. The HTTP callbacks parse and filter the result into counList, then post a message to
 * myHandler. onUIHandler handles that message and switches between the list and the placeholder.
 * The filter reads proMoney from the hosting CouponActivity, so the fragment must be attached to
 * that activity. A new request is also sent each time the fragment is shown again after it has
 * resumed.
 */
package com.sysalio.shopping.ui.activity.mycenter.coupon;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Coupon;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 所使用的优惠券
 */
public class CouponUsedFragment extends BaseFragment implements OnItemChildClickListener {
    private FragmentActivity mContext;
    private View mainView;
    private RecyclerView couponRecyclerview;
    private TextView Userbtn;
    private View couponView;//缺省界面
    private TextView defaultBg;
    private RequestParams params;
    private Coupon mUsedCouponList;
    private CouponAdapter couAdapter;
    private boolean isHiden=true;
    private boolean isResume=false;
    /**
     * Coupons handed to the adapter; initUsed rebuilds the list on every successful response and
     * onUIHandler reads it.
     */
    List<Coupon.CouponEntity> counList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        // The inflated view is kept in a field and returned again when onCreateView runs a second
        // time, instead of being inflated anew.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_coupon, null);
        }
        return mainView;
    }
    /**
     * Rebuilds counList from the parsed response. When the host's proMoney is positive, only
     * coupons whose base price does not exceed it are kept: with proMoney 100 and base prices 50
     * and 150, only the 50 coupon remains. When proMoney is zero or negative, every coupon is
     * kept. A null response leaves the list empty.
     */
    private void initUsed(Coupon couponList){
        counList.clear();
        if (couponList!=null) {
            if (((CouponActivity) mContext).proMoney > 0) {
                for (int i = 0; i < couponList.getCouponList().size(); i++) {
                    //未使用金额判断条件
                    if (((CouponActivity) mContext).proMoney != 0 && ((CouponActivity) mContext).proMoney >= couponList.getCouponList().get(i).getBasePrice())
                        counList.add(couponList.getCouponList().get(i));
                }
            } else {
                counList.addAll(couponList.getCouponList());
            }
        }
    }
    private void initView() {
        couponRecyclerview = (RecyclerView) mainView.findViewById(R.id.coupon_recyclerview);
        couponView = mainView.findViewById(R.id.coupon_layout);
        defaultBg = (TextView) mainView.findViewById(R.id.coupon_default_background);
        couponRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // The adapter is created in USED mode; child clicks on its items come back to
        // onItemChildClick.
        couAdapter = new CouponAdapter(CouponActivity.USED,mContext);
        couAdapter.setOnItemChildClickListener(this);
        couponRecyclerview.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        couponRecyclerview.setAdapter(couAdapter);
    }
    private void startRequest() {
        showLoading();
        params = new RequestParams();
        // An empty token is sent when no user is stored.
        params.put("token", SysalioApplication.getUser(mContext)==null?"":(SysalioApplication.getUser(mContext).getToken()));
        params.put("type", "1");
        asyncHttpClient.request(HttpRequestUrl.getCouponList(), params, httpOkHandler);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();
        // Message -1 comes from httpFailed and carries the error code as text; message 0 comes
        // from httpSuccess after counList has been rebuilt.
        switch (msg.what) {
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0:
                // An empty result hides the list and shows the placeholder; in that case the
                // adapter is not given new data.
                if (counList.size()>0){
                    couAdapter.setDatas(counList);
                    couponView.setVisibility(View.GONE);
                    couponRecyclerview.setVisibility(View.VISIBLE);
                }else{
                    couponView.setVisibility(View.VISIBLE);
                    couponRecyclerview.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void httpFailed(String url, String msg, String code) {
        super.httpFailed(url, msg, code);
        Message message = new Message();
        message.what = -1;
        message.obj = code;
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object obj) {
        super.httpSuccess(url, code, obj);
        // Only the coupon-list URL is parsed, but message 0 is posted for any successful URL, so
        // the view is refreshed from the current counList either way.
        if (HttpRequestUrl.getCouponList().equals(url)) {
            mUsedCouponList = baseGson.fromJson(obj.toString(), Coupon.class);
            initUsed(mUsedCouponList);
        }
        myHandler.sendEmptyMessage(0);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已使用的优惠券");
    }
    @Override
    public void onResume() {
        super.onResume();
        isResume=true;
        MobclickAgent.onPageStart("已使用的优惠券");
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHiden = hidden;
        // Refetches when the fragment becomes visible, but only after onResume has run at least
        // once; the first fetch comes from onActivityCreated.
        if (!isHiden&&isResume) {
            startRequest();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the request so that couAdapter and the views exist when the
        // response message is handled.
        initView();
        startRequest();
    }

    @Override
    public void onItemChildClick(View childView, int childPosition) {

    }
}
