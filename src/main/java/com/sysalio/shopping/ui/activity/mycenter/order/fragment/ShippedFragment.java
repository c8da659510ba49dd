/*
 * Shows a paged, pull-to-refresh list of the user's orders, requested with state "1", and removes
 * a row when a matching broadcast names its index. The inherited statue flag ties each request to
 * its response: 1 means page 1 replaces the list, 2 means the next page is appended, and
 * onUIHandler also uses it to stop the matching spinner. Results reach httpSuccess or httpFailed,
 * which post message 0 or -1 to myHandler so onUIHandler updates the adapter, the empty-state
 * panel or an error toast. A tapped row's position is kept in shippedIndex and sent to
 * OrderInfoActivity; the receiver removes the row at the index carried by an
 * "action_delete_shipped" broadcast.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.ItemDividerDecoration;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.RefundActivity;
import com.sysalio.shopping.ui.adapter.MyOrderAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShippedFragment extends BaseFragment implements BGARefreshDelegate, OnItemChildClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private View myShippedView;
    BGARefreshLayout shippedRefeshView;
    private RecyclerView shippedRecyclerview;
    private RelativeLayout order_toast_relayout;
    MyOrderAdapter myOrderAdapter;
    /**
     * The fragment's own copy of all loaded pages: it is cleared on a page-1 response, grown on
     * load-more, and handed to the adapter on every message 0.
     */
    private List<MyCenterOrder> myOrderList = new ArrayList<>();
    private ShippedBroadcastReceiver mBroadcastReceiver;
    /**
     * One-based page number sent as currentPage: reset to 1 on refresh or when the fragment is
     * shown again, raised on load-more, lowered again when a load-more fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent as lineSize; a response with fewer orders than this marks the end of the
     * list.
     */
    private int lineSize = 10;
    /**
     * Position of the last tapped row, or -1 once a row has been removed.
     */
    private int shippedIndex = -1;

    //注册订单状态改变的广播接收者
    private void initBroadCast() {
        mBroadcastReceiver = new ShippedBroadcastReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_shipped");
        // The registration is made in onCreateView and undone in onDestroyView, so each view
        // lifetime holds one registration.
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    private void initView() {
        shippedRefeshView = (BGARefreshLayout) myShippedView.findViewById(R.id.my_shipped_refesh);
        shippedRecyclerview = (RecyclerView) myShippedView.findViewById(R.id.my_shipped_recyclerview);
        order_toast_relayout = (RelativeLayout) myShippedView.findViewById(R.id.order_toast_relayout);

        shippedRefeshView.setDelegate(this);

        View headerView = inflater.inflate(R.layout.shipped_header, null);
        shippedRefeshView.setCustomHeaderView(headerView, false);
        NormalRefreshViewHolder header = new NormalRefreshViewHolder(mContext,true);
        shippedRefeshView.setRefreshViewHolder(header);

        myOrderAdapter = new MyOrderAdapter(getActivity(),3);
        // Taps on item children come back to onItemChildClick with the row position.
        myOrderAdapter.setOnItemChildClickListener(this);
        shippedRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        shippedRecyclerview.addItemDecoration(new ItemDividerDecoration(mContext));
        shippedRecyclerview.setAdapter(myOrderAdapter);
    }


    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();
        // The spinner is closed one second after any response; statue picks the pull-down refresh
        // (1) or the load-more footer (2).
        if (statue == 1) {
            shippedRefeshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shippedRefeshView.endRefreshing();
                }
            }, 1000);
        }
        if (statue == 2) {
            shippedRefeshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    shippedRefeshView.endLoadingMore();
                }
            }, 1000);
        }
        switch (msg.what) {

            case 0:
                myOrderAdapter.setDatas(myOrderList);
                // An empty result hides the refresh layout and shows order_toast_relayout instead.
                if (myOrderList.size() > 0) {
                    order_toast_relayout.setVisibility(View.GONE);
                    shippedRefeshView.setVisibility(View.VISIBLE);
                } else {
                    order_toast_relayout.setVisibility(View.VISIBLE);
                    shippedRefeshView.setVisibility(View.GONE);
                }
                break;
            case -1:
                // obj holds the server's error message or, when that is empty, its code.
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(getActivity());
        // The view is built once per fragment instance and reused by later onCreateView calls, so
        // setup and the first page-1 request run only here.
        if (null == myShippedView) {
            myShippedView = inflater.inflate(R.layout.fragment_my_order, null);
            mContext = inflater.getContext();
            initView();
            statue = 1;
            startRequest();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached view may still be attached to the container from an earlier onCreateView;
        // clearing that parent's children lets it be returned again.
        ViewGroup parent = (ViewGroup) myShippedView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initBroadCast();
        return myShippedView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 隐藏Fragment时会调用该方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible resets paging and re-enables load-more, then reloads page 1, which
        // replaces the list.
        if (!hidden) {
            statue = 1;
            currentPage = 1;
            isHasMore = true;
            startRequest();
        }
    }


    @Override
    public void onItemChildClick(View view, int position) {
        // The position is stored before the switch, so it is also available to refundOrderRequest.
        shippedIndex = position;
        switch (view.getId()) {
            case R.id.product_icon_linear:
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                // Order id, logistics number and logistics type are read from the adapter's data
                // at the tapped position.
                intent.putExtra("ordreId", myOrderAdapter.getDatas().get(position).getOrders().getOid());
                intent.putExtra("mlogisticsSn", myOrderAdapter.getDatas().get(position).getOrders().getLogisticsSn());
                intent.putExtra("mlogisticsType", myOrderAdapter.getDatas().get(position).getOrders().getLogisticsType());
                intent.putExtra("shippedIndex", shippedIndex);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * startRequest, startRefresh and loadMore send the same parameters to the same URL; only
     * startRequest shows the loading indicator.
     */
    public void startRequest() {
        showLoading();
        // An empty token is sent when no user is returned.
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("state", "1");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }

    @Override
    public void httpFailed(String url, String errorMsg, String code) {
        super.httpFailed(url, errorMsg, code);
        // A failed load-more gives its page back, so the next pull-up asks for that page again.
        if (statue == 2 && HttpRequestUrl.getMyOrderAll().equals(url)) {
            currentPage--;
        }
        Message msg = new Message();
        msg.what = -1;
        msg.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : code;
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object object) {
        super.httpSuccess(url, code, object);

        // Only responses to the order-list URL are handled; the body is parsed as a JSON list of
        // MyCenterOrder.
        if (HttpRequestUrl.getMyOrderAll().equals(url)) {
            List<MyCenterOrder> orders = baseGson.fromJson(object.toString(), new TypeToken<List<MyCenterOrder>>() {
            }.getType());
            // With lineSize 10, a refresh returning 7 orders replaces the list with those 7 and
            // clears isHasMore; returning exactly 10 leaves it set, so pulling up asks for page 2.
            if (statue == 1) {
                myOrderList.clear();
                if (orders.size() > 0) {
                    myOrderList.addAll(orders);
                    if (orders.size() < lineSize) {
                        isHasMore = false;
                    }
                } else {
                    isHasMore = false;
                }
                myHandler.sendEmptyMessage(0);
            }
            // Load-more appends at the end: a list of 10 plus a second page of 4 gives 14 rows and
            // clears isHasMore.
            if (statue == 2) {
                if (orders.size() > 0) {
                    myOrderList.addAll(myOrderList.size(), orders);

                    if (orders.size() < lineSize) {
                        isHasMore = false;
                    }
                } else {
                    isHasMore = false;
                }
                myHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts at page 1 and hides any no-more notice; statue 1 makes the
        // response replace the list.
        currentPage = 1;
        startRefresh();
        statue = 1;
        isHasMore = true;
        shippedRefeshView.showNoMoreData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        statue = 2;
        if (isHasMore) {
            // Keeps the requested page at 1 or more; normally page 1 becomes 2 here before
            // loadMore sends it.
            if (currentPage > 0) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            // Returning true reports that loading started; onUIHandler ends it one second after
            // the response.
            loadMore();
            return true;
        } else {
            // With no more data, the no-more notice shows for one second and false is returned
            // without sending a request.
            shippedRefeshView.showNoMoreData(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    shippedRefeshView.showNoMoreData(false);
                }
            }, 1000);
            return false;
        }
    }

    /**
     * Opens RefundActivity with the order id and the current shippedIndex.
     */
    private void refundOrderRequest(String orderId) {
        Intent intentRefund = new Intent();
        intentRefund.setClass(mContext, RefundActivity.class);
        intentRefund.putExtra("ordreId", orderId);
        intentRefund.putExtra("shippedIndex", shippedIndex);
        mContext.startActivity(intentRefund);
    }

    /**
     * Called by the receiver with an index it has already checked; resetting shippedIndex to -1
     * marks that no tapped row is pending.
     */
    final void shippedOrderStatue(int index) {
        myOrderAdapter.removeItem(index);
        shippedIndex = -1;
    }


    private void startRefresh() {
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("state", "1");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }

    private void loadMore() {
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("state", "1");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls bracket the time the list is in the foreground for analytics.
        MobclickAgent.onPageStart("待发货列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待发货列表");
    }

    public static class ShippedBroadcastReceiver extends BroadcastReceiver {

        /**
         * Holds a strong reference to the fragment so onReceive can reach its adapter.
         */
        final ShippedFragment fragment;

        public ShippedBroadcastReceiver(ShippedFragment fragment) {
            this.fragment=fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an index yields -1 and is ignored; the size check also skips
            // stale indices, such as 5 when only 3 rows remain.
            int shippedIndex = intent.getIntExtra("shippedIndex", -1);
            if(shippedIndex >= 0 && shippedIndex < fragment.myOrderAdapter.getDatas().size()) {
                fragment.shippedOrderStatue(shippedIndex);
            }
        }
    }
}
