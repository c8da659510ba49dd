/*
 * Shows a paged list of the user's orders in every state and lets buttons on each row act on that
 * order. The first load, pull-to-refresh and load-more all post the same order-list request with
 * state "-1", a page number and a page size. httpSuccess and httpFailed turn each response into a
 * what code sent to myHandler, and onUIHandler applies that code to the adapter and views. The
 * inherited statue field, 1 for a fresh load and 2 for load-more, decides whether a page replaces
 * or extends myOrderList. Cancel and confirm-receipt change the state of the row remembered in
 * orderIndex, and a broadcast receiver lets other screens change a row's state by index.
 */
package com.sysalio.shopping.ui.activity.mycenter.order.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import com.sysalio.shopping.common.util.DateUtil;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.EvaluatedActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.RefundActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.ViewLogisticsActivity;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import com.sysalio.shopping.ui.adapter.MyOrderAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends BaseFragment implements BGARefreshDelegate, OnItemChildClickListener {
    MyOrderAdapter myOrderAdapter;
    private View myAllView;
    private RelativeLayout order_toast_relayout;
    private LayoutInflater inflater;
    private Context mContext;
    BGARefreshLayout refreshLayout;
    private RecyclerView orderRecycler;
    /**
     * Page number sent with every list request; it starts at 1, goes up by one per load-more and
     * is reset to 1 by pull-to-refresh.
     */
    private int currentPage = 1;
    /**
     * Page size sent as lineSize. A page with fewer rows than this is taken as the last one.
     */
    private int lineSize = 10;
    /**
     * Every order page loaded so far, in server order. A fresh load clears it and load-more
     * appends to it; message 0 then hands it to the adapter.
     */
    private List<MyCenterOrder> myOrderList = new ArrayList<MyCenterOrder>();
    private OrderBroadcastReceiver mBroadcastReceiver;
    /**
     * Reused buffer for the evaluation screen. It is cleared before each fill so that a second tap
     * on the same row does not keep the first tap's entries.
     */
    private ArrayList<IndividualEvaluated> _Evaluateds = new ArrayList<IndividualEvaluated>();
    /**
     * Adapter position of the last clicked row, -1 until a row is clicked. The success handlers
     * for cancel and confirm-receipt update this row, so it must still point at the row that sent
     * the request.
     */
    private int orderIndex = -1;


    /**
     * Lets another screen change one row's state by sending the index it was given in the
     * "orderIndex" extra together with the new state.
     */
    public class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int orderIndex = intent.getIntExtra("orderIndex", -1);
            String statue = intent.getStringExtra("statue");
            // The bounds check drops out-of-range indexes, including the -1 default used when the
            // extra is missing, because the adapter may have been reloaded since the index was
            // handed out.
            if (orderIndex >= 0
                    && orderIndex < myOrderAdapter.getDatas().size()) {
                updateOrderStatue(orderIndex, statue);
            }
        }
    }




    /**
     * 取消订单
     */
    private void pendingCancelPost(String orderId) {
        showLoading();
        RequestParams params = new RequestParams();
        // With no logged-in user an empty token is sent instead of calling getToken on null. The
        // other requests build their token the same way.
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("oid",orderId);
        // The answer arrives in httpSuccess, where this URL sends message 1 and the row at
        // orderIndex is marked CANCELED.
        asyncHttpClient.request(HttpRequestUrl.getMyCenterCancel(),params, httpOkHandler);
    }


    /**
     * 立即支付
     */
    private void pendingPost(String orderId,Double totalPrice) {
        Intent intent =new Intent();
        intent.setClass(getActivity(), PayOrderActivity.class);
        intent.putExtra("oid",orderId);
        intent.putExtra("totalPrice",totalPrice);
        startActivity(intent);
    }


    /**
     * 确认收货请求
     */
    final void inboundPost(String orderId) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("oid",orderId);
        // On success httpSuccess sends message 2, which marks the row at orderIndex as
        // NON_EVALUATE.
        asyncHttpClient.request(HttpRequestUrl.getMyConfirmreceiving(),params, httpOkHandler);
    }

    /**
     * 评价请求
     */
    private void evaluationRequest(String orderId,ArrayList<String> pids,ArrayList<IndividualEvaluated> _Evaluateds,int orderIndex) {
        Intent intent = new Intent(mContext, EvaluatedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("evaluateds", _Evaluateds);
        intent.putExtra("evaluateds", "evaluateds");
        intent.putExtra("ordreId", orderId);
        intent.putExtra("orderIndex", orderIndex);
        intent.putStringArrayListExtra("pids",pids);
        // putExtras runs after the string extra with the same "evaluateds" key, so the
        // serializable list in the bundle takes that key's place.
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 退款请求
     */
    private void refundOrderRequest(String orderId,int orderIndex) {
        Intent intent = new Intent();
        intent.setClass(mContext, RefundActivity.class);
        intent.putExtra("ordreId",orderId);
        intent.putExtra("orderIndex",orderIndex);
        mContext.startActivity(intent);
    }

    /**
     * 联系客服
     */
    private void customerServiceRequest() {
        // ACTION_DIAL opens the dialer with the support number filled in and leaves the call to
        // the user, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mContext.getString(R.string.customer_service_phone)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Changes the state only on the item the adapter holds and redraws that one row. The list is
     * not fetched again.
     */
    public void updateOrderStatue(int orderIndex, String statue) {
        myOrderAdapter.getItem(orderIndex).getOrders().setState(statue);
        myOrderAdapter.notifyItemChanged(orderIndex);
    }

    /**
     * 初始化广播
     */
    private void initBroadCast() {
        mBroadcastReceiver = new OrderBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Registered on the activity context each time onCreateView runs and unregistered in
        // onDestroyView.
        filter.addAction("action_update_orderstate");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    private void initView() {
        order_toast_relayout= (RelativeLayout) myAllView.findViewById(R.id.order_toast_relayout);
        refreshLayout= (BGARefreshLayout) myAllView.findViewById(R.id.all_refresh);
        orderRecycler=(RecyclerView)myAllView.findViewById(R.id.allorder_recycler);
        setListener();
    }

    /**
     * 加载下一页订单
     */
    private void loadMore() {
        // Sends the same parameters as startRefresh and startRequest. The caller has already moved
        // currentPage forward and set statue to 2, so the result is appended.
        RequestParams params = new RequestParams();
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "-1");
        params.put("currentPage", ""+currentPage);
        params.put("lineSize", ""+lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }

    private void startRefresh() {
        RequestParams params = new RequestParams();
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "-1");
        params.put("currentPage", ""+currentPage);
        params.put("lineSize", ""+lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }

    /**
     * Used only for the first load from onCreate. Unlike the refresh paths, it shows the loading
     * indicator, which onUIHandler hides again.
     */
    private void startRequest() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "-1");
        params.put("currentPage", ""+currentPage);
        params.put("lineSize", ""+lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }



    @Override
    public void httpFailed(String requestUrl, String errorMsg, String errorCode) {
        super.httpFailed(requestUrl, errorMsg, errorCode);
        // A failed load-more gives its page back, so the next pull-up asks for that page again.
        if (statue == 2 && HttpRequestUrl.getMyOrderAll().equals(requestUrl)) {
            currentPage--;
        }
        Message message = new Message();
        message.what = -1;
        // errorMsg is shown when present, otherwise errorCode. The failure goes through the
        // handler as message -1.
        message.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        myHandler.sendMessage(message);
    }


    @Override
    public void httpSuccess(String requestUrl, int code, Object body) {
        super.httpSuccess(requestUrl, code, body);
        if (requestUrl.equals(HttpRequestUrl.getMyOrderAll())) {
            // The body is parsed as a JSON array of orders. A page of 7 with lineSize 10 appends 7
            // rows and sets isHasMore false. A full page of 10 leaves isHasMore unchanged.
            List <MyCenterOrder> orders = baseGson.fromJson(body.toString(), new TypeToken<List<MyCenterOrder>>() {
            }.getType());
            // Fresh load: the old rows are dropped before the new page is added, so a refresh
            // never shows duplicates.
            if (statue ==1){
                myOrderList.clear();
                if (orders.size() > 0) {
                    myOrderList.addAll(orders);
                    if (orders.size()<lineSize)
                    isHasMore=false;
                }else {
                    isHasMore=false;
                }
                myHandler.sendEmptyMessage(0);
            }
            // Load-more: the page goes on the end of the list. An empty page only ends paging, so
            // the rows already shown stay.
            if (statue ==2) {
                if (orders.size() > 0) {
                    myOrderList.addAll(myOrderList.size(), orders);
                    if (orders.size()<lineSize)
                        isHasMore=false;
                } else {
                    isHasMore=false;
                }
                myHandler.sendEmptyMessage(0);
            }
        }

        // Cancel and confirm-receipt answers carry no list. They only send their own codes, which
        // onUIHandler uses to update the row at orderIndex.
        if (HttpRequestUrl.getMyCenterCancel().equals(requestUrl)) {
            myHandler.sendEmptyMessage(1);
        }

        if (HttpRequestUrl.getMyConfirmreceiving().equals(requestUrl)) {
            myHandler.sendEmptyMessage(2);
        }

    }


    @Override
    public void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Runs for every message code, so both successes and failures remove the loading
        // indicator.
        hideLoading();
        // The refresh or load-more animation is stopped one second later, chosen by statue and not
        // by the message code.
        if (statue ==1) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endRefreshing();
                }
            }, 1000);
        }
        if (statue ==2){
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                }
            }, 1000);
        }
        switch (msg.what){
            case 0:
                // A non-empty list shows the recycler and hides the empty-state layout. An empty
                // list shows the empty-state layout instead.
                myOrderAdapter.setDatas(myOrderList);
                if (myOrderList.size()>0){
                    order_toast_relayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }else {
                    order_toast_relayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
            case -1:
                if (msg.obj != null)
                    ToastUtil.showToastFailPic(msg.obj.toString());
                break;
            case 1:
                updateOrderStatue(orderIndex, "CANCELED");
                break;
            case 2:
                updateOrderStatue(orderIndex, "NON_EVALUATE");
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        inflater = LayoutInflater.from(mContext);
        // The view is inflated and the first request sent only while myAllView is null, so the
        // same view object is kept and reused by onCreateView.
        if (myAllView == null) {
            myAllView = inflater.inflate(R.layout.all_order_layout, null);
            initView();
            // statue must be 1 before the first request, or httpSuccess would neither fill the
            // list nor send message 0.
            statue =1;
            startRequest();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the receiver is removed each time the
        // view is torn down.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If the kept view is still attached to an earlier parent it must be detached before it is
        // returned, otherwise adding it again would fail. removeAllViewsInLayout clears every
        // child of that parent.
        ViewGroup parent = (ViewGroup) myAllView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        initBroadCast();
        return myAllView;
    }

    protected void setListener() {
        refreshLayout.setDelegate(this);
        refreshLayout.setCustomHeaderView(inflater.inflate(R.layout.refresh_footer_normal, null), false);
        refreshLayout.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));
        // The adapter, the divider and the vertical layout manager are set up once here, called
        // from initView during onCreate.
        myOrderAdapter = new MyOrderAdapter(getActivity(),1);
        myOrderAdapter.setOnItemChildClickListener(this);
        orderRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        orderRecycler.addItemDecoration(new ItemDividerDecoration(mContext));
        orderRecycler.setAdapter(myOrderAdapter);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        statue =2;
        // While pages remain, currentPage moves forward before the request. For example page 1
        // becomes 2, and a failed request puts it back to 1 in httpFailed. A value of 0 or below
        // is reset to 1.
        if (isHasMore) {
            if (currentPage > 0)
                currentPage++;
            else
                currentPage = 1;
            loadMore();
        } else {
            // With no pages left, the no-more-data hint shows for one second and false is
            // returned, because no request was sent.
            refreshLayout.showNoMoreData(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.showNoMoreData(false);
                }
            }, 1000);
            return false;
        }
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // Page 1, isHasMore true and a hidden no-more hint undo an earlier end of paging, so
        // load-more works again after a refresh.
        currentPage=1;
        startRefresh();
        statue =1;
        isHasMore=true;
        refreshLayout.showNoMoreData(false);
    }

    private void toOrderInfo(int orderIndex) {
        Intent intent = new Intent(mContext, OrderInfoActivity.class);
        // Reads the order from myOrderList, while toLogistics reads the adapter's data for the
        // same position.
        intent.putExtra("ordreId", myOrderList.get(orderIndex).getOrders().getOid());
        intent.putExtra("orderIndex", orderIndex);
        intent.putExtra("mlogisticsSn",myOrderList.get(orderIndex).getOrders().getLogisticsSn());
        intent.putExtra("mlogisticsType",myOrderList.get(orderIndex).getOrders().getLogisticsType());
        mContext.startActivity(intent);

    }
    private void toLogistics(int orderIndex) {
        Intent intent = new Intent(mContext, ViewLogisticsActivity.class);
        intent.putExtra("mlogisticsSn",myOrderAdapter.getDatas().get(orderIndex).getOrders().getLogisticsSn());
        intent.putExtra("mlogisticsType",myOrderAdapter.getDatas().get(orderIndex).getOrders().getLogisticsType());
        mContext.startActivity(intent);
    }

    @Override
    public void onItemChildClick(View view, final int parentPosition) {
        // Saved before the switch so that a later cancel or confirm-receipt response can find the
        // row.
        orderIndex=parentPosition;
        switch (view.getId()){
            case R.id.product_icon_linear://订单详情
                toOrderInfo(orderIndex);
                break;
            case R.id.order_single_button://联系客服
                // Only view type 8 acts on this button, by opening the dialer. View type 3 does
                // nothing.
                if (myOrderAdapter.getItemViewType(parentPosition) == 3){
                }
                if (myOrderAdapter.getItemViewType(parentPosition) == 8){
                    customerServiceRequest();
                }
                break;
            case R.id.order_double_button_left://取消订单，查看物流
                // The left button cancels the order for view type 2 and opens logistics for types
                // 4 and 5.
                if (myOrderAdapter.getItemViewType(parentPosition) == 2){
                    String orderId = myOrderAdapter.getDatas().get(parentPosition).getOrders().getOid();
                    pendingCancelPost(orderId);
                }
                if (myOrderAdapter.getItemViewType(parentPosition) == 4){
                    toLogistics(parentPosition);
                }
                if (myOrderAdapter.getItemViewType(parentPosition) == 5){
                    toLogistics(parentPosition);
                }

                break;
            case R.id.order_double_button_right://待付款->立即支付，配送中->确认收货，待评价->评价
                if (myOrderAdapter.getItemViewType(parentPosition) == 2){//待付款
                    String orderId = myOrderAdapter.getDatas().get(parentPosition).getOrders().getOid();
                    Double totalPrice = myOrderAdapter.getDatas().get(parentPosition).getOrders().getTotalPrice();
                    pendingPost(orderId, totalPrice);
                }
                // The confirm-receipt request is sent only from the dialog's confirm button.
                // Cancel closes the dialog and sends nothing.
                if (myOrderAdapter.getItemViewType(parentPosition) == 4){
                    DialogUtil.showAlertDialog(mContext, "确认收货", "您确定收到货了吗？",
                            "取消", "确认",
                            new DialogUtil.DialogOnClickListener() {
                                @Override
                                public void onCancelClick(SweetAlertDialog sweetAlertDialog) {

                                }

                                @Override
                                public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
                                    // The order id is read when the user confirms, not when the
                                    // button was tapped.
                                    String orderId = myOrderAdapter.getDatas().get(parentPosition).getOrders().getOid();
                                    inboundPost(orderId);
                                }
                            });
                }

                if (myOrderAdapter.getItemViewType(parentPosition) == 5){
                    String orderId = myOrderAdapter.getItem(parentPosition).getOrders().getOid();
                    _Evaluateds.clear();
                    for (int j = 0; j < myOrderList.get(parentPosition)
                            .getProducts().size(); j++) {
                        // One entry per product in the order. Each entry carries the product's
                        // pid, name and icon, and every entry gets the same order payment time,
                        // converted by DateUtil.dateToLong.
                        IndividualEvaluated individualEvaluated = new IndividualEvaluated();
                        individualEvaluated.setmPid(myOrderList.get(parentPosition)
                                .getProducts().get(j).getPid());
                        individualEvaluated.setInDtate(DateUtil.dateToLong(myOrderList.get(
                                parentPosition).getOrders().getPayTime()));
                        individualEvaluated.setInName(myOrderList.get(parentPosition)
                                .getProducts().get(j).getName());
                        individualEvaluated.setInImgUrl(myOrderList.get(parentPosition)
                                .getProducts().get(j).getIcon());
                        _Evaluateds.add(individualEvaluated);
                    }
                    // The order id and pids come from the adapter item and the product entries
                    // from myOrderList at the same position. orderIndex lets the evaluation screen
                    // refer back to this row.
                    evaluationRequest(orderId,myOrderAdapter.getItem(parentPosition).getPids(), _Evaluateds,orderIndex);
                }

                break;

        }

    }



    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started under the same page name.
        MobclickAgent.onPageEnd("全部订单列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("全部订单列表");
    }
}
