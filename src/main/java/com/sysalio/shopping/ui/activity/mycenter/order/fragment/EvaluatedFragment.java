/*
 * Shows the user's orders fetched from the order-list endpoint with state 3, in a pull-to-refresh
 * list with load-more paging and buttons for logistics, order details and evaluation.
 * startRequest, startRefresh and loadMore send the same request and differ only in the page
 * number. httpSuccess then either replaces or extends myOrderList and signals the handler.
 * onUIHandler stops the refresh animation and hands the list to the adapter. The inherited statue
 * field picks replace (1) or append (2), so it must be set before a response arrives.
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
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.DateUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.ViewLogisticsActivity;
import com.sysalio.shopping.ui.adapter.MyOrderAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价Frgment
 */
public class EvaluatedFragment extends BaseFragment implements BGARefreshDelegate, OnItemChildClickListener {

    BGARefreshLayout evaluateRefresh;
    private RecyclerView evaluateRecyclerview;
    private RelativeLayout order_toast_relayout;
    private Context mContext;
    private LayoutInflater inflater;
    private View myEvaluatedView;
    /**
     * Owned by this fragment and handed to the adapter on every successful load. Replacing loads
     * clear it in place and load-more appends to it, so the same list object is kept throughout.
     */
    private List<MyCenterOrder> myOrderList = new ArrayList<>();
    MyOrderAdapter myOrderAdapter;

    /**
     * One-based page number sent as currentPage. It is reset to 1 on refresh or when the fragment
     * is shown again, raised by load-more, and lowered again when a load-more request fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the server and also the test for the last page: a page that returns fewer
     * rows than this, for example 7 of 10, sets isHasMore to false.
     */
    private int lineSize = 10;
    /**
     * Reused buffer for the products of the order being evaluated. It is cleared before each fill,
     * so it only ever holds one order's items.
     */
    private ArrayList<IndividualEvaluated> _Evaluateds = new ArrayList<>();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Row of the last clicked button, or -1 before any click. It goes into the evaluation and
     * order-info intents, and a broadcast carrying it back lets the receiver remove that row.
     */
    private int evaluateIndex = -1;

    /**
     * 跳转评价页面(多商品评价)
     */
    private void evaluationRequest(String orderId, ArrayList<String> pids, ArrayList<IndividualEvaluated>
            _Evaluateds) {
        Intent intent = new Intent(mContext, com.sysalio.shopping.ui.activity.mycenter.order.activity
                .EvaluatedActivity.class);
        Bundle bundle = new Bundle();
        // The product list travels as a Serializable in the bundle, which putExtras merges into
        // the intent. The plain string under the same key is written first and is replaced by that
        // merge.
        bundle.putSerializable("evaluateds", _Evaluateds);
        intent.putExtra("evaluateds", "evaluateds");
        intent.putExtra("ordreId", orderId);
        intent.putExtra("evaluateIndex", evaluateIndex);
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * 初始化广播
     */
    private void initBroadCast() {
        // The receiver is registered in onCreateView and unregistered in onDestroyView. Each view
        // lifetime therefore registers it once, and a new receiver instance replaces the field
        // each time.
        mBroadcastReceiver = new EvaluatedBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_delete_evaluated");
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化view
     */
    private void initView() {

        order_toast_relayout = (RelativeLayout) myEvaluatedView.findViewById(R.id
                .order_toast_relayout);
        evaluateRefresh = (BGARefreshLayout) myEvaluatedView.findViewById(R.id.evaluate_refresh);
        evaluateRecyclerview = (RecyclerView) myEvaluatedView.findViewById(R.id.evaluate_recyclerview);

        evaluateRefresh.setDelegate(this);
        View headView = inflater.inflate(R.layout.refresh_head_view, null);
        // The second argument to setCustomHeaderView is passed as false.
        evaluateRefresh.setCustomHeaderView(headView, false);
        evaluateRefresh.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));
        // The adapter keeps its own data reference, which is set through setDatas in onUIHandler.
        // The click callbacks read rows from both the adapter and myOrderList by the same
        // position.
        myOrderAdapter = new MyOrderAdapter(getActivity(), 5);
        myOrderAdapter.setOnItemChildClickListener(this);
        evaluateRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        evaluateRecyclerview.addItemDecoration(new ItemDividerDecoration(mContext));
        evaluateRecyclerview.setAdapter(myOrderAdapter);
    }

    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        super.httpFailed(url, errorMsg, errorCode);
        // A failed load-more gives its page back, so the next pull-up asks for that page again.
        if (statue == 2 && HttpRequestUrl.getMyOrderAll().equals(url)) {
            currentPage--;
        }
        // what = -1 marks a failure for onUIHandler. The error message is shown when it is non-empty,
        // otherwise the code is.
        Message message = new Message();
        message.what = -1;
        message.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String url, int code, Object object) {
        super.httpSuccess(url, code, object);
        // Only the order-list URL is handled. A response from any other URL leaves the list and
        // handler untouched.
        if (url.equals(HttpRequestUrl.getMyOrderAll())) {
            List<MyCenterOrder> moreOrders = baseGson.fromJson(object.toString(), new
                    com.google.gson.reflect.TypeToken<List<MyCenterOrder>>() {
            }.getType());
            // Replacing load: the old rows are dropped even when the new page is empty, and the
            // empty view then shows through message 0.
            if (statue == 1) {
                myOrderList.clear();
                if (moreOrders.size() > 0) {
                    myOrderList.addAll(moreOrders);
                    if (moreOrders.size() < lineSize) {
                        isHasMore = false;
                    }
                } else {
                    isHasMore = false;
                }
                myHandler.sendEmptyMessage(0);
            }
            // Appending load: rows are added after the existing ones. With 10 rows shown and a
            // second page of 4, the list has 14 and paging stops.
            if (statue == 2) {
                if (moreOrders.size() > 0) {
                    myOrderList.addAll(myOrderList.size(), moreOrders);
                    if (moreOrders.size() < lineSize) {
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
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Marks the request as an append before it is sent, so httpSuccess and onUIHandler treat
        // the result as a next page.
        statue = 2;
        if (isHasMore) {
            // A non-positive page, which a failed first load-more can leave behind, restarts at 1
            // instead of stepping from it.
            if (currentPage > 0) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            loadMore();
            return true;
        } else {
            // No request is sent. The "no more data" footer shows for one second, and returning
            // false tells the layout that loading did not start.
            evaluateRefresh.showNoMoreData(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    evaluateRefresh.showNoMoreData(false);
                }
            }, 1000);
            return false;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging so the refresh asks for page 1. The replace mode and isHasMore are set
        // right after the request is queued, before its asynchronous answer is handled.
        currentPage = 1;
        startRefresh();
        statue = 1;
        isHasMore = true;
        evaluateRefresh.showNoMoreData(false);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Stored before the switch so that every branch, and a later broadcast, can refer to the
        // clicked row.
        evaluateIndex = position;
        switch (view.getId()) {
            case R.id.order_double_button_left:        //查看商品物流
            {
                Intent intent = new Intent(mContext, ViewLogisticsActivity.class);

                String mlogisticsSn = myOrderList.get(position).getOrders().getLogisticsSn();

                String mlogisticsType = myOrderList.get(position).getOrders().getLogisticsType();

                intent.putExtra("mlogisticsSn", mlogisticsSn);
                intent.putExtra("mlogisticsType", mlogisticsType);
                mContext.startActivity(intent);
            }

            break;

            case R.id.order_double_button_right:   //评价
            {
                String orderId = myOrderAdapter.getItem(position).getOrders()
                        .getOid();
                // Builds one entry per product in the order. Every entry shares the order's pay
                // time, converted by DateUtil.dateToLong, with the product's own id, name and
                // icon.
                _Evaluateds.clear();
                for (int j = 0; j < myOrderList.get(position).getProducts()
                        .size(); j++) {

                    IndividualEvaluated individualEvaluated = new IndividualEvaluated();
                    individualEvaluated.setmPid(myOrderList.get(position).getProducts()
                            .get(j).getPid());
                    String time = DateUtil.dateToLong
                            (myOrderList.get(position).getOrders().getPayTime());
                    individualEvaluated.setInDtate(time);
                    individualEvaluated.setInName
                            (myOrderList.get(position).getProducts().get(j).getName());
                    individualEvaluated.setInImgUrl
                            (myOrderList.get(position).getProducts().get(j).getIcon());
                    _Evaluateds.add(individualEvaluated);
                }
                // Product ids come from the adapter's row, while the entries above come from
                // myOrderList at the same position. Both must describe the same order.
                evaluationRequest(orderId, myOrderAdapter.getItem
                        (position).getPids(), _Evaluateds);
            }
            break;
            case R.id.product_icon_linear: {
                Intent intent = new Intent(mContext, OrderInfoActivity.class);
                // Order details are opened with the clicked order's id, its logistics fields and
                // the row index, under the same extra keys as the other screens.
                MyCenterOrder myOrder = myOrderAdapter.getDatas().get(position);
                MyCenterOrder.MyCenterOrders orders = myOrder.getOrders();
                intent.putExtra("ordreId", orders.getOid());
                intent.putExtra("evaluateIndex", evaluateIndex);
                intent.putExtra("mlogisticsSn", myOrderAdapter.getDatas().get(position).getOrders().getLogisticsSn());
                intent.putExtra("mlogisticsType", myOrderAdapter.getDatas().get(position).getOrders().getLogisticsType());
                mContext.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Same parameters as startRequest and startRefresh. When no user is logged in, an empty
        // token is sent instead of a call on null.
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
                .getToken());
        params.put("state", "" + 3);
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        // The root view is built only once, on the first onCreate. This first creation also starts
        // the initial page-1 request in replace mode.
        if (myEvaluatedView == null) {
            myEvaluatedView = inflater.inflate(R.layout.my_order_layout, null);
            mContext = inflater.getContext();
            initView();
            statue = 1;
            startRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) myEvaluatedView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        // Registration happens here, not in onCreate, so it pairs with the unregister in
        // onDestroyView.
        initBroadCast();

        return myEvaluatedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销广播
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is requested again as a replacing
        // load, from page 1 with paging re-enabled.
        if (!hidden) {
            statue = 1;
            currentPage = 1;
            isHasMore = true;
            startRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待评价列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("待评价列表");
    }

    /**
     * UI线程控制刷新
     */
    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);

        // The loading indicator shown by startRequest is hidden for both success and failure
        // messages.
        hideLoading();
        if (statue == 1) {

            // The refresh or load-more animation is ended one second later, chosen by the current
            // statue. A failed request ends the same animation as a successful one.
            evaluateRefresh.postDelayed(new Runnable() {

                @Override
                public void run() {
                    evaluateRefresh.endRefreshing();

                }
            }, 1000);
        }
        if (statue == 2) {
            evaluateRefresh.postDelayed(new Runnable() {

                @Override
                public void run() {
                    evaluateRefresh.endLoadingMore();

                }
            }, 1000);
        }

        // -1 carries the error text from httpFailed, and 0 means myOrderList has been updated.
        switch (msg.what) {
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }

                break;
            case 0:
                myOrderAdapter.setDatas(myOrderList);
                // The empty-state layout and the refresh list swap visibility, so exactly one of
                // them is shown after each successful load.
                if (myOrderList.size() > 0) {
                    order_toast_relayout.setVisibility(View.GONE);
                    evaluateRefresh.setVisibility(View.VISIBLE);

                } else {

                    order_toast_relayout.setVisibility(View.VISIBLE);
                    evaluateRefresh.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 开始请求数据接口
     */
    public void startRequest() {
        // Unlike startRefresh and loadMore, this shows the loading indicator. It is used for the
        // first load and when the fragment becomes visible.
        showLoading();
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
                .getToken());
        params.put("state", "" + 3);
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }

    /**
     * 手动刷新
     */
    private void startRefresh() {
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
                .getToken());
        params.put("state", "" + 3);
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(), params, httpOkHandler);
    }

    /**
     * 删除评论广播
     */
    public static class EvaluatedBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the fragment so that a broadcast can edit its adapter. It is registered for the
         * "action_delete_evaluated" action.
         */
        final EvaluatedFragment evaluatedFragment;

        public EvaluatedBroadcastReceiver(EvaluatedFragment evaluatedFragment) {
            this.evaluatedFragment = evaluatedFragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int index = intent.getIntExtra("evaluateIndex", -1);
            // Indexes outside the adapter's current rows, including the default -1 when the extra
            // is absent, are ignored. This keeps a late broadcast from removing the wrong row or
            // going out of range.
            if (index >= 0 && index < evaluatedFragment.myOrderAdapter.getDatas().size()) {
                evaluateOrderStatue(index);
            }
        }

        /**
         * 待评价订单状态更改
         */
        private void evaluateOrderStatue(int i) {
            // The row is removed through the adapter, using the position carried in the broadcast.
            evaluatedFragment.myOrderAdapter.removeItem(i);

        }
    }


}
