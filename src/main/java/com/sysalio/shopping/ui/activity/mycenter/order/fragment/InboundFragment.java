/*
 * Shows the user's orders as a paged list with pull-to-refresh, and lets the user view logistics,
 * open order details or confirm receipt for a row. Every list request sends state 2 through the
 * inherited params and asyncHttpClient. httpSuccess and httpFailed parse or report the result and
 * post a message code that onUIHandler turns into view changes. The inherited statue field carries
 * the request mode between these steps: 1 replaces the list with the first page and 2 appends the
 * next page. A confirmed receipt removes that row from the adapter, whether it comes from this
 * list or from the "action_delete_inbound" broadcast carrying an index.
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
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.RefreshLayout.ItemDividerDecoration;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.ViewLogisticsActivity;
import com.sysalio.shopping.ui.adapter.MyOrderAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class InboundFragment extends BaseFragment implements BGARefreshDelegate, OnItemChildClickListener {
    private RecyclerView inboundRecyclerview;
    BGARefreshLayout inboundRefeshView;
    MyOrderAdapter myOrderAdapter;
    private View myInboundView;
    private LayoutInflater inflater;
    private InboundBroadcastReceiver mBroadcastReceiver;
    /**
     * Backing list handed whole to the adapter on message 0; a response with statue 1 clears and
     * refills it, and one with statue 2 appends to it.
     */
    private List<MyCenterOrder> myOrderList = new ArrayList<>();
    private RelativeLayout order_toast_relayout;
    private Context mContext;
    String mOid = "";
    /**
     * Page number sent with each list request, starting at 1. Load-more raises it before sending
     * and httpFailed lowers it after a failed load-more. Example: after the first load it is 1, a
     * pull-up asks for 2, and if that fails it drops back to 1.
     */
    private int currentPage = 1;

    /**
     * 获取界面数据需要的参数 lineSize,currentPage
     */
    private int lineSize = 10;
    private ArrayList<IndividualEvaluated> _Evaluateds = new ArrayList<>();
    /**
     * Position of the last clicked row, or -1 when there is none. Message 1 removes this row once
     * the confirm-receipt request succeeds, and that removal sets it back to -1.
     */
    private int inboundIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        // The root view is built once and kept in a field, so the view tree, the adapter and the
        // first page request survive when the fragment's view is recreated. mContext must be set
        // before initView, which passes it to the layout manager, the divider and the refresh
        // holder.
        if (myInboundView == null) {
            myInboundView = inflater.inflate(R.layout.my_inbound_fragment, null);
            mContext=inflater.getContext();
            initView();
            statue = 1;
            startRequest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view object is returned every time, so any parent it kept from an earlier
        // attach is emptied first, letting it be added to the new container.
        ViewGroup parent = (ViewGroup) myInboundView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // Registering here pairs with the unregister in onDestroyView, so each created view holds
        // one registration.
        initBroadCast();
        return myInboundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Showing the fragment again reloads page 1 with statue 1, so the response replaces the list
     * rather than appending to it, and paging starts again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            statue=1;
            currentPage = 1;
            isHasMore = true;
            startRequest();
        }
    }

    /**
     * Holds the fragment explicitly and drops the row at the index sent in the "inboundIndex"
     * extra; a missing extra reads as -1.
     */
    public static class InboundBroadcastReceiver extends BroadcastReceiver {

        final InboundFragment fragment;

        public InboundBroadcastReceiver(InboundFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int inboundIndex = intent.getIntExtra("inboundIndex", -1);
            // Indexes outside the adapter's current data are ignored, so a stale index after a
            // reload cannot throw.
            if (inboundIndex >= 0 && inboundIndex < fragment.myOrderAdapter.getDatas().size()) {
                fragment.inboundOrderStatue(inboundIndex);
            }
        }

    }

    private void initBroadCast() {
        mBroadcastReceiver = new InboundBroadcastReceiver(InboundFragment.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_delete_inbound");
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void initView() {
        inboundRefeshView = (BGARefreshLayout) myInboundView.findViewById(R.id.inbound_Refresh);
        inboundRecyclerview = (RecyclerView) myInboundView.findViewById(R.id.inbound_fragment_recycler_view);
        order_toast_relayout= (RelativeLayout) myInboundView.findViewById(R.id.order_toast_relayout);
        inboundRefeshView.setDelegate(this);
        inboundRefeshView.setCustomHeaderView(inflater.inflate(R.layout.loadmore_header,null),false);
        inboundRefeshView.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));
        myOrderAdapter=new MyOrderAdapter(getActivity(), 4);
        // Taps on a row's child views come back to onItemChildClick with the row position.
        myOrderAdapter.setOnItemChildClickListener(this);
        inboundRecyclerview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        inboundRecyclerview.addItemDecoration(new ItemDividerDecoration(mContext));
        inboundRecyclerview.setAdapter(myOrderAdapter);
    }

    /**
     * 分页加载
     */
    private void loadMore() {
        // loadMore, startRefresh and startRequest send the same four parameters to the same URL,
        // so the page mode is decided only by what statue holds when the response arrives. The
        // token falls back to an empty string when no user is stored.
        params.put("token", SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "2");// 2待收货
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }

    /**
     * 下拉刷新
     */
    private void startRefresh() {
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "2");// 2待收货
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }

    /**
     * 第一次请求
     */
    private void startRequest() {
        // Only the first request shows the loading indicator; hideLoading at the top of
        // onUIHandler closes it.
        showLoading();
        params.put("token",SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("state", "2");// 2待收货
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getMyOrderAll(),params, httpOkHandler);
    }

    /**
     * 失败的
     */
    @Override
    public void httpFailed(String url, String errMsg, String errCode) {
        super.httpFailed(url, errMsg, errCode);
        // A failed load-more gives its page back, so the next pull-up asks for that page again.
        if (statue == 2 && HttpRequestUrl.getMyOrderAll().equals(url)) {
            currentPage--;
        }
        Message msg = new Message();
        msg.what = -1;
        // The toast text is errMsg, or errCode when errMsg is null or empty.
        msg.obj = !TextUtils.isEmpty(errMsg)?errMsg:errCode;
        myHandler.sendMessage(msg);
    }

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // hideLoading runs for every message code, including failures and confirm-receipt results.
        hideLoading();
        // statue picks whether the header or the footer animation is closed, after a 1000 ms
        // delay, so the one that started the request is the one ended.
        if (this.statue == 1){
            inboundRefeshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inboundRefeshView.endRefreshing();
                }
            },1000);
        }
        if (this.statue == 2){
            inboundRefeshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inboundRefeshView.endLoadingMore();
                }
            },1000);
        }
        switch (msg.what) {
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0:
                // The adapter always gets the whole list, so both the replace and the append paths
                // redraw from myOrderList. An empty list hides the refresh layout and shows the
                // empty-state panel.
                myOrderAdapter.setDatas(myOrderList);
                if (myOrderList.size()>0){
                    order_toast_relayout.setVisibility(View.GONE);
                    inboundRefeshView.setVisibility(View.VISIBLE);
                }else{
                    order_toast_relayout.setVisibility(View.VISIBLE);
                    inboundRefeshView.setVisibility(View.GONE);
                }

                break;
            case 1:
                // The index is checked again because the list may have been reloaded or shortened
                // before the confirm response arrived.
                if (inboundIndex >= 0 && inboundIndex < myOrderAdapter.getDatas().size()) {
                    inboundOrderStatue(inboundIndex);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void httpSuccess(String url, int code, Object response) {
        super.httpSuccess(url, code, response);
        if (HttpRequestUrl.getMyOrderAll().equals(url)) {
            // The response is read as a JSON array of MyCenterOrder from its string form.
            List<MyCenterOrder> list = baseGson.fromJson(response.toString(),
                    new TypeToken<List<MyCenterOrder>>() {
                    }.getType());
            // 下拉刷新处理
            if (statue == 1) {
                myOrderList.clear();
                if (list.size() >0) {
                    myOrderList.addAll(list);
                    // A page shorter than lineSize means there is nothing after it. Example: with
                    // lineSize 10, a page of 7 orders sets isHasMore false, so the next pull-up
                    // shows the no-more-data footer instead of asking for page 2.
                    if(list.size()<lineSize){
                        isHasMore=false;
                    }
                } else
                    isHasMore = false;
                myHandler.sendEmptyMessage(0);
            }
            // 加载更多
            if (statue == 2) {
                if (list.size() > 0) {
                    // New orders go after the existing ones, keeping the order in which the pages
                    // were fetched.
                    myOrderList.addAll(myOrderList.size(), list);
                    if(list.size()<lineSize){
                        isHasMore=false;
                    }
                } else
                    isHasMore = false;
                myHandler.sendEmptyMessage(0);
            }
        }
        // Success only posts message 1; the row is removed on the UI handler using the stored
        // inboundIndex.
        if (HttpRequestUrl.getMyConfirmreceiving().equals(url)) {
            myHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Append mode is set before the isHasMore check, so the response handlers treat the next
        // list result as a page to append.
        statue = 2;
        if (isHasMore) {
            // A page number of 0 or below restarts at page 1 instead of being incremented.
            // Example: 0 becomes 1, while 3 becomes 4.
            if (currentPage > 0) {
                currentPage = currentPage + 1;
            } else {
                currentPage = 1;
            }
            loadMore();
            return true;
        } else {
            // The no-more-data footer shows for 1000 ms, and returning false reports that no load
            // was started.
            inboundRefeshView.showNoMoreData(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inboundRefeshView.showNoMoreData(false);
                }
            }, 1000);
            return false;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh starts over from page 1 and allows paging again, hiding any no-more-data footer.
        currentPage =1;
        startRefresh();
        statue = 1;
        isHasMore = true;
        inboundRefeshView.showNoMoreData(false);
    }

    /**
     * item事件
     * v 点击事件的InboundIFragment view
     * inboundIndex 点击条目的position
     */
    @Override
    public void onItemChildClick(View v, int inboundIndex) {
        // The position is stored before the switch, so the confirm-receipt success path can find
        // this row later.
        this.inboundIndex = inboundIndex;
        switch (v.getId()) {
            // 查看物流
            case R.id.order_double_button_left:
                Intent logisticsIntent = new Intent(mContext, ViewLogisticsActivity.class);// 查看物流
                logisticsIntent.putExtra("mlogisticsSn", myOrderAdapter.getDatas().get(inboundIndex).getOrders().getLogisticsSn());
                logisticsIntent.putExtra("mlogisticsType", myOrderAdapter.getDatas().get(inboundIndex).getOrders().getLogisticsType());
                mContext.startActivity(logisticsIntent);
                break;

            // 确认收货
            case R.id.order_double_button_right:
                DialogUtil.showAlertDialog(mContext, "确认收货", "您确定收到货了吗？", "取消", "确认", new DialogUtil.DialogOnClickListener() {
                    @Override
                    public void onCancelClick(SweetAlertDialog sweetAlertDialog) {

                    }

                    @Override
                    public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
                        // The oid is read when the user confirms, from the adapter row at the
                        // clicked position.
                        mOid = myOrderAdapter.getDatas().get(inboundIndex).getOrders().getOid();
                        inboundPost(mOid);
                    }
                });
                break;

            case R.id.product_icon_linear:
                Intent myIntent = new Intent(mContext, OrderInfoActivity.class);
                // The detail screen receives the order id, this row's index and the logistics
                // fields, under the extra keys spelled as shown.
                myIntent.putExtra("ordreId", myOrderAdapter.getDatas().get(inboundIndex).getOrders().getOid());
                myIntent.putExtra("inboundIndex", this.inboundIndex);
                myIntent.putExtra("mlogisticsSn", myOrderAdapter.getDatas().get(inboundIndex).getOrders().getLogisticsSn());
                myIntent.putExtra("mlogisticsType", myOrderAdapter.getDatas().get(inboundIndex).getOrders().getLogisticsType());
                mContext.startActivity(myIntent);
                break;

            default:
                break;
        }
    }

    final void inboundPost(String mOid) {
        showLoading();
        // A fresh RequestParams is used instead of the shared params, so the paging fields are not
        // sent with the confirmation.
        RequestParams params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext)==null?"":SysalioApplication.getUser(mContext).getToken());
        params.put("oid", mOid);
        asyncHttpClient.request(HttpRequestUrl.getMyConfirmreceiving(), params, httpOkHandler);
    }

    /**
     * 确认收货成功
     */
    final void inboundOrderStatue(int inboundIndex) {
        // Resetting the index to -1 means a later message 1 with no new click removes nothing.
        myOrderAdapter.removeItem(inboundIndex);
        this.inboundIndex = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one in onResume, so analytics pairs the start and end of time
        // spent on this list.
        MobclickAgent.onPageEnd("待收货列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("待收货列表");
    }

}
