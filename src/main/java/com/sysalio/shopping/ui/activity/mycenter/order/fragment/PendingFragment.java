/*
 * Shows the user's orders requested with state 0 as a paged, pull-to-refresh list, and lets each
 * row be cancelled, paid or opened in detail. Each request sets statue to say whether the reply
 * replaces the list (1) or is appended to it (2). httpSuccess and httpFailed fold replies into
 * myOrderList, currentPage and isHasMore, then pass a message code to onUIHandler, which ends the
 * refresh animation and updates the adapter. pendingIndex remembers the row last clicked, so a
 * cancel reply or an "action_delete_pending" broadcast can remove that row. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, so those two must stay paired.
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

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.ItemDividerDecoration;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import com.sysalio.shopping.ui.adapter.MyOrderAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款
 */

public class PendingFragment extends BaseFragment
        implements BGARefreshDelegate, OnItemChildClickListener {

    /**
     * Built once in initView; its getDatas list is what click positions and broadcast indexes
     * refer to.
     */
    MyOrderAdapter myOrderAdapter;
    BGARefreshLayout pendingRefeshView;


    private LayoutInflater inflater;
    private View myPendingView;
    private RecyclerView pendingRecyclerview;

    private Context mContext;

    private RelativeLayout order_toast_relayout;
    /**
     * One-based page number sent to the server; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent as lineSize; a reply shorter than this marks the last page.
     */
    private int lineSize = 10;
    /**
     * Orders gathered across pages; cleared on a replace reply, extended on a load-more reply,
     * then handed whole to the adapter.
     */
    private List<MyCenterOrder> myOrderList = new ArrayList<MyCenterOrder>();


    /**
     * Order id of the row last acted on, set in onItemChildClick.
     */
    private String mOid = "";
    private Double mTotalPrice;

    private PendingBroadcast mBroadcastReceiver;
    /**
     * Mirrors the hidden flag passed to onHiddenChanged and starts as true.
     */
    private boolean isHiden = true;

    /**
     * Adapter position of the last clicked row, or -1 when none is pending; it tells the cancel
     * reply and the delete broadcast which row to remove.
     */
    int pendingIndex = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(getActivity());

        // The view is inflated only once per fragment instance, so the list survives view
        // recreation; the first page is requested here in replace mode.
        if (myPendingView == null) {

            myPendingView = inflater.inflate(R.layout.my_pending_payment_view, null);
            mContext = inflater.getContext();

            initView();

            statue = 1;
            startRequest();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached view may still sit in the container of an earlier onCreateView, and a view
        // that still has a parent cannot be added to a new one, so the old parent's children are
        // removed first.
        ViewGroup parent = (ViewGroup) myPendingView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }



        // A new receiver is registered on each onCreateView and unregistered in onDestroyView,
        // which keeps one receiver per view cycle.
        initBroadCast();
        return myPendingView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters through the same context that registered it in initBroadCast.
        mContext.unregisterReceiver(mBroadcastReceiver);

    }



    private void initBroadCast() {
        mBroadcastReceiver = new PendingBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_delete_pending");
        mContext.registerReceiver(mBroadcastReceiver,filter);
    }

    public class PendingBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Index of a row to drop, sent with "action_delete_pending"; a missing extra (-1) or
            // an index outside the adapter's list is ignored, so a stale index cannot throw.
            int index = intent.getIntExtra("pendingIndex",-1);
            if (index >= 0 && index < myOrderAdapter.getDatas().size()) {
                myOrderAdapter.removeItem(index);
                pendingIndex = -1;
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible, the list is requested again in replace mode, from
        // page 1 with paging re-enabled.
        isHiden = hidden;
        if (!isHiden) {

           statue = 1;
           currentPage = 1;
           isHasMore = true;
           startRequest();
        }
    }

    /**
     * Makes this fragment the refresh delegate, installs the header view and refresh holder, and
     * binds the adapter (mode 2) to a vertical list with dividers; it runs once, from onCreate.
     */
    private void initView() {

        pendingRefeshView = (BGARefreshLayout) myPendingView.findViewById(R.id.pendingRefeshView);

        pendingRecyclerview = (RecyclerView) myPendingView
                .findViewById(R.id.pendingRecyclerview);

        order_toast_relayout = (RelativeLayout) myPendingView
                .findViewById(R.id.order_toast_relayout);

        pendingRefeshView.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        View moreView = inflater.inflate(R.layout.layout_loading_more,null);
        pendingRefeshView.setCustomHeaderView(moreView, false);
        NormalRefreshViewHolder refreshViewHolder = new NormalRefreshViewHolder(mContext, true);
        pendingRefeshView.setRefreshViewHolder(refreshViewHolder);

        myOrderAdapter = new MyOrderAdapter(getActivity(), 2);

        myOrderAdapter.setOnItemChildClickListener(this);

        // recyclerView 初始化
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        pendingRecyclerview.setLayoutManager(layoutManager);

        pendingRecyclerview.addItemDecoration(new ItemDividerDecoration(mContext));


        pendingRecyclerview.setAdapter(myOrderAdapter);
    }

    /**
     * Asks for page currentPage of state 0 orders using the stored user's token, or an empty token
     * when no user is stored, and shows the loading indicator that onUIHandler later hides.
     */
    private void startRequest() {


        showLoading();

        params = new RequestParams();


        params.put("token",
                SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken());
        params.put("state", 0+"");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params,
                httpOkHandler);


    }

    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        super.httpFailed(url, errorMsg, errorCode);
        // A failed load-more gives its page back, so the next pull-up asks for that page again.
        if (statue == 2 && HttpRequestUrl.getMyOrderAll().equals(url)) {
            // Example: with page 2 loaded, a pull-up raises currentPage to 3 before sending; if
            // that request fails, this returns it to 2.
            currentPage--;
        }

        // Failures go out as message code -1, which onUIHandler shows as a failure toast when obj
        // is not null.
        Message msg = new Message();
        msg.what = -1;
        // The error message is preferred; the code is used only when the message is empty.
        msg.obj = !TextUtils.isEmpty(errorMsg)?errorMsg:errorCode;
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object infos) {
        super.httpSuccess(url, code, infos);

        // The request URL tells list responses apart from cancel responses.
        if (HttpRequestUrl.getMyOrderAll().equals(url)) {

            // The payload is parsed by Gson as a JSON array of MyCenterOrder, using a TypeToken to
            // keep the list's element type.
            List<MyCenterOrder> orders = baseGson.fromJson(infos.toString(),
                    new TypeToken<List<MyCenterOrder>>() {
                    }.getType());
            // Replace mode clears the list first, so an empty reply leaves the empty-state notice
            // showing. Example: with lineSize 10, a reply of 7 orders fills the list and sets
            // isHasMore to false, so the next pull-up only flashes the no-more notice.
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
            // Append mode adds the new orders after the existing ones; an empty or short page ends
            // paging the same way.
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

        // -- 取消订单
        if(HttpRequestUrl.getMyCenterCancel().equals(url)){
            // Code 2 makes onUIHandler remove the row at pendingIndex.
            myHandler.sendEmptyMessage(2);
        }
    }



    /**
     * Sends the same request as startRequest but without calling showLoading; it is used by
     * pull-down refresh.
     */
    private void startRefresh() {



        params = new RequestParams();


        params.put("token",
                SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken());
        params.put("state", 0+"");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");

        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params,
                httpOkHandler);


    }

    /**
     * Sends the already raised currentPage; the reply is appended because statue is 2 by then.
     */
    private void loadMore() {

        params = new RequestParams();


        params.put("token",
                SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken());
        params.put("state", 0+"");
        params.put("currentPage", currentPage + "");
        params.put("lineSize", lineSize + "");
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params,
                httpOkHandler);
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts at page 1 in replace mode, turns paging back on and clears the
        // no-more notice.
        currentPage = 1;
          statue = 1;
        startRefresh();

        isHasMore = true;
        pendingRefeshView.showNoMoreData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        boolean isLast = true;

        statue = 2;
        if (isHasMore) {
            if (currentPage > 0) {
                currentPage = currentPage + 1;
            } else {
                currentPage = 1;
            }
            loadMore();
        } else {

            // With no pages left, the no-more notice shows for one second and is then cleared by
            // the posted runnable.
            pendingRefeshView.showNoMoreData(true);
            Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 结束上拉刷新...
                    pendingRefeshView.showNoMoreData(false);
                }
            };
            handler.postDelayed(runnable, 1000);

            isLast = false;
        }

        return isLast;
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);

        // Every message, success or failure, hides the loading indicator and, one second later,
        // ends whichever animation statue says is running.
        hideLoading();

        if(statue == 1){
            pendingRefeshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingRefeshView.endRefreshing();
                }
            }, 1000);

        }

        if(statue == 2){
            pendingRefeshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pendingRefeshView.endLoadingMore();
                }
            }, 1000);
        }

        switch (msg.what) {

            case 0:

                // The adapter always gets the whole gathered list, so replace and append replies
                // are both shown through this one call; an empty list swaps the list view for the
                // order_toast_relayout notice.
                myOrderAdapter.setDatas(myOrderList);

                if (myOrderList.size() > 0) {
                    order_toast_relayout.setVisibility(View.GONE);
                    pendingRefeshView.setVisibility(View.VISIBLE);
                } else {
                    order_toast_relayout.setVisibility(View.VISIBLE);
                    pendingRefeshView.setVisibility(View.GONE);
                }

                break;

            case 2:
                // The cancelled order's row is found by the position saved at click time, after
                // which pendingIndex goes back to -1.
                ToastUtil.showToastOkPic("订单取消成功!");
                myOrderAdapter.removeItem(pendingIndex);
                pendingIndex = -1;
                break;
            case -1:
                if(msg.obj != null){
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
        }
    }

    //取消订单
    private void pendingCancelPost(String oid){
        showLoading();

        // -- 取消
        RequestParams params = new RequestParams();
        params.put("token",
                SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken());
        params.put("oid", oid);

        asyncHttpClient
                .request(HttpRequestUrl
                        .getMyCenterCancel(), params,
                        httpOkHandler);

    }


    /**
     * Opens PayOrderActivity with the order id, total price and row index.
     */
    private void pendingPost(String oid, Double totalPrice) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), PayOrderActivity.class);

        intent.putExtra("oid", oid);
        intent.putExtra("pendingIndex",pendingIndex);
        intent.putExtra("totalPrice", totalPrice);

        startActivity(intent);

    }

    @Override
    public void onItemChildClick(View view, int position) {
         // The clicked position is saved before dispatch, so a cancel reply that arrives later
         // still knows which row it belongs to.
         this.pendingIndex = position;
        switch (view.getId()) {

            case R.id.order_double_button_left:

                // The left button sends a cancel request for this row's order id.
                mOid = myOrderAdapter.getDatas().get(pendingIndex).getOrders().getOid();

                pendingCancelPost(mOid);
                break;
            case R.id.order_double_button_right:
                // The right button opens payment with this row's order id and total price.
                mOid = myOrderAdapter.getDatas().get(pendingIndex).getOrders().getOid();
                mTotalPrice = myOrderAdapter.getDatas().get(pendingIndex).getOrders()
                        .getTotalPrice();
                pendingPost(mOid, mTotalPrice);
                break;

            case R.id.product_icon_linear:

                // Opens the order detail screen with the order id under "ordreId", the row index
                // and the order's logistics number and type.
                Intent intent = new Intent(mContext,
                        OrderInfoActivity.class);

                intent.putExtra("ordreId",
                        myOrderAdapter.getDatas().get(pendingIndex).getOrders()
                                .getOid());
                intent.putExtra("pendingIndex",pendingIndex);

                intent.putExtra("mlogisticsSn",
                        myOrderAdapter.getDatas().get(pendingIndex).getOrders()
                                .getLogisticsSn());
                intent.putExtra("mlogisticsType",
                        myOrderAdapter.getDatas().get(pendingIndex).getOrders()
                                .getLogisticsType());

                mContext.startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so each visible span is
        // recorded as one pair.
        MobclickAgent.onPageStart("待付款订单列表");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待付款订单列表");
    }
}
