/*
 * Shows the shopping cart as one flat list of rows grouped by delivery source, and sends item
 * quantity changes and deletes to the server. Each onResume clears refreshModels and requests the
 * cart list. A successful reply is parsed by analyticalJson and countProduct into header, item and
 * footer rows, which reach ShopcarAdapter on the UI thread through message 0. Row clicks arrive in
 * onItemChildClick, which stores the clicked row and its group header in fields that the later
 * network callbacks and onUIHandler read. Quantity changes wait 200 ms on a Timer so only the last
 * tap in a burst is sent, and successful deletes and edits also adjust the global
 * SysalioApplication.SHOPCAR_NUMBER.
 */
package com.sysalio.shopping.ui.activity.shopcar;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ShopcarBottomData;
import com.sysalio.shopping.modle.bean.ShopcarData;
import com.sysalio.shopping.modle.bean.ShopcarItemData;
import com.sysalio.shopping.modle.bean.ShopcarTopData;
import com.sysalio.shopping.modle.bean.ShopingCarChild;
import com.sysalio.shopping.modle.bean.ShopingCarChild.Shopcar;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.adapter.ShopcarAdapter;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 购物车Activity
 */
public class ShopCarActivity extends BaseActivity implements View.OnClickListener, BGARefreshDelegate, OnItemChildClickListener, OnRecyclerItemClickListener {
    private ImageView actionbar_Left;
    private TextView actionbar_Right;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;
    ShopcarAdapter mAdapter;
    /**
     * Holds this activity, and is used wherever a Context is needed, including inside the
     * anonymous listeners.
     */
    private ShopCarActivity mContext;
    private View goStrollView;
    private TextView goShopping;
    /**
     * The timer and task pair delays quantity requests; both are replaced on each change and
     * cancelled by releaseCarCount.
     */
    private Timer mRequestTimer;
    private TimerTask mCycleTask;
    /**
     * Rows in adapter order: for each group, a header, its item rows, then a footer. Each row
     * keeps the index of its header so it can be looked up by position.
     */
    public List<ShopcarData> refreshModels = new ArrayList<>();
    /**
     * Position of the row last reduced, increased or deleted; it stays -1 until such a click, and
     * it is read again when the server reply arrives.
     */
    private int selectIndex = -1;
    /**
     * Set only when an item row (view type 1) is clicked, so a click on another row type keeps the
     * previous item.
     */
    ShopcarItemData shopcarItemData = null;
    /**
     * Static so joinShopcar can reach it. It points to the header of the group last clicked, or
     * null before any click and after the screen is destroyed.
     */
    static ShopcarTopData shopcarTopData = null;
    /**
     * Quantity of the item being deleted, subtracted from the global cart count once the delete
     * succeeds.
     */
    private int deleteNum = 0;

    /**
     * The layout must be set before initView looks up its views.
     */
    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);

        setContentView(R.layout.activity_shopcar);
        mContext = this;
        initView();
    }

    /**
     * Reads the asset shopcar.json line by line and joins the lines without separators. On an
     * IOException, it returns whatever was read before the failure.
     */
    private String findData() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("shopcar.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 解析收到的json数据
     **/
    private void analyticalJson(String jsonObjectStr) {
        try {
            // Parsing as a JSONArray first means a reply that is not an array throws JSONException
            // here, so no rows are added and Gson is never reached.
            JSONArray jsonData = new JSONArray(jsonObjectStr);
            if (jsonData != null) {
                List<ShopingCarChild> shopingCarChild = baseGson.fromJson(jsonObjectStr, new TypeToken<List<ShopingCarChild>>() {
                }.getType());
                // Groups with no cart entries get no header or footer, so the list never shows an
                // empty section.
                for (int i = 0; i < shopingCarChild.size(); i++) {
                    if (shopingCarChild.get(i).getShopcars().size() > 0) {
                        countProduct(shopingCarChild.get(i), i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 二次封装 shopingCarChild
     **/
    private void countProduct(ShopingCarChild shopingCarChild, int index) {
        Double productTotal = 0.0;
        Double taxTotal = 0.0;
        // topPosition is the index the header takes in refreshModels. Example: a first group with
        // two items fills 0 to 3 (header, two items, footer), so the second header gets 4.
        int topPosition = index == 0 ? 0 : refreshModels.size();
        // The view types 0, 1 and 2 passed to the header, item and footer constructors match the
        // type 1 tested in onItemChildClick and the type 0 tested at checkout.
        ShopcarTopData shopcarTopData = new ShopcarTopData(topPosition, true, 0);
        shopcarTopData.setTopPosition(topPosition);
        shopcarTopData.setWareHouse(shopingCarChild.getDeliveryTitle());
        // The header gets the group's entries and the adapter here, before any item rows are added
        // after it.
        shopcarTopData.updateNum(shopingCarChild.getShopcars());
        shopcarTopData.setmAdapter(mAdapter);
        refreshModels.add(shopcarTopData);
        for (int i = 0; i < shopingCarChild.getShopcars().size(); i++) {
            Shopcar shopcar = shopingCarChild.getShopcars().get(i);
            Product product = shopcar.getProduct();
            if (product != null) {
                // 库存为 -1 时视为不限量
                int stock = product.getStock() == -1 ? 99999999 : product.getStock();
                // Quantities above stock are clamped. Example: stock 5 and quantity 8 gives
                // quantity 5. A stock of -1 only caps the quantity at 99999999.
                if (shopcar.getQuantity() > stock) {
                    shopcar.setQuantity(stock);
                }
                // Entries whose shelve value is not 0 are listed unselected and left out of the
                // totals.
                if (product.getShelve() != 0) {
                    shopcar.setSelectStatue(false);
                    ShopcarItemData shopcarItemData = new ShopcarItemData(shopcar, topPosition, 1);
                    refreshModels.add(shopcarItemData);
                } else if (product.getStock() == 0) {
                    shopcar.setSelectStatue(false);
                    ShopcarItemData shopcarItemData = new ShopcarItemData(shopcar, topPosition, 1);
                    refreshModels.add(shopcarItemData);
                } else if (product.getShelve() == 0 && product.getStock() != 0) {
                    shopcar.setSelectStatue(true);
                    // A positive flash sale price replaces the normal price. Example: flash price
                    // 10 and quantity 3 add 30 to productTotal, and taxTotal adds NumberUtil.mul3
                    // of that price, the rate value and the quantity.
                    if (product.getFlashSalePrice() > 0) {
                        productTotal = productTotal + NumberUtil.mul(product.getFlashSalePrice(), shopcar.getQuantity());
                        taxTotal = taxTotal + NumberUtil.mul3(product.getFlashSalePrice(), product.getRateValue(), shopcar.getQuantity());
                    } else {
                        productTotal = productTotal + NumberUtil.mul(product.getPrice(), shopcar.getQuantity());
                        taxTotal = taxTotal + NumberUtil.mul3(product.getPrice(), product.getRateValue(), shopcar.getQuantity());
                    }
                    ShopcarItemData shopcarItemData = new ShopcarItemData(shopcar, topPosition, 1);
                    refreshModels.add(shopcarItemData);
                }
            }
        }
        /*****结算数据**/
        ShopcarBottomData shopcarBottomData = new ShopcarBottomData(productTotal, taxTotal, 2, topPosition);
        // The footer closes the group and carries the sums of the selected entries, linked to the
        // group by the same topPosition.
        shopcarBottomData.setProductTotal(productTotal);
        shopcarBottomData.setTaxTotal(taxTotal);
        refreshModels.add(shopcarBottomData);
    }

    private void initView() {
        initActionBar();
        goStrollView = findViewById(R.id.go_stroll_view);
        goShopping = (TextView) findViewById(R.id.go_shopping);
        goShopping.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRecyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any open swipe row closes as soon as the user starts dragging.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_head, null);
        // A custom header is set on the refresh layout, and NormalRefreshViewHolder supplies the
        // pull-to-refresh view.
        mRefreshLayout.setCustomHeaderView(view, false);
        NormalRefreshViewHolder refreshViewHolder = new NormalRefreshViewHolder(mContext, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter is created before the first onResume, and its listeners route row taps back
        // to this activity.
        mAdapter = new ShopcarAdapter(mContext);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
    }


    private void initActionBar() {
        actionbar_Left = (ImageView) findViewById(R.id.actionbar_left);
        actionbar_Right = (TextView) findViewById(R.id.actionbar_right);
        actionbar_Left.setVisibility(View.VISIBLE);
        actionbar_Right.setVisibility(View.VISIBLE);
        //监听事件
        actionbar_Left.setOnClickListener(this);
        // Toggles the adapter's edit mode. The label acts as the state: the edit label turns
        // editing on and shows the done label, and any other text turns editing off.
        actionbar_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                String status = tv.getText().toString();
                if (!TextUtils.isEmpty(status) && status.equals("编辑")) {
                    mAdapter.editShopcar(true);
                    tv.setText("完成");
                } else {
                    mAdapter.editShopcar(false);
                    tv.setText("编辑");
                }
            }
        });

        //界面展示
        TextView mTitleText = (TextView) findViewById(R.id.actionbar_title);
        mTitleText.setText(getResources().getString(R.string.shopping_car));
        // The starting label must match the text tested in the click listener above, or the first
        // tap would leave edit mode off.
        actionbar_Right.setText("编辑");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购物车");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, "ShoppingFrequency");
        // The list is cleared and refetched on every resume, so rows and their header positions
        // are rebuilt from the server each time the screen returns.
        refreshModels.clear();
        startRequest();

    }

    /**
     * 操作购物车后的实际选中个数和总价计算·
     **/
    public static void joinShopcar(int num, int viewType) {
        // Forwards num with a delta of +1 to the header last clicked. It does nothing before any
        // row click or after onDestroy.
        if (shopcarTopData != null) {
            shopcarTopData.editTatolPrice(num, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购物车");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A quantity change still waiting on its timer is dropped with the screen, and the static
        // header is let go so it no longer holds this screen through its adapter.
        releaseCarCount();
        shopcarTopData = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                // The back arrow only closes this screen.
                finish();
                break;
            case R.id.go_shopping:
                Intent intent = new Intent(mContext, MainActivity.class);
                // The flag extra is passed for MainActivity to read.
                intent.putExtra("flag", 111);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRVItemClick(View view, int pos) {
    }

    /**
     * 删除 数量加减 商品图片 结算
     **/
    @Override
    public void onItemChildClick(View view, int position) {
        // Only item rows replace shopcarItemData. The header lookup below works for any row type,
        // because every row stores its header's index.
        if (mAdapter.getItemViewType(position) == 1) {
            shopcarItemData = (ShopcarItemData) refreshModels.get(position);
        }
        shopcarTopData = (ShopcarTopData) refreshModels.get((refreshModels.get(position)).getTopPosition());
        switch (view.getId()) {
            case R.id.iv_edit_reduce:
                selectIndex = position;
                // isSubOrAdd is recorded now because the edit reply uses it later, both for the
                // global count and for the header's total.
                isSubOrAdd = -1;
                // The new quantity is the current one minus or plus one, sent as a string together
                // with the entry's sid.
                editorCarCount("" + (shopcarItemData.getShopcar().getQuantity() - 1)
                        , "" + shopcarItemData.getShopcar().getSid());
                break;
            case R.id.iv_edit_add:
                selectIndex = position;
                isSubOrAdd = 1;
                editorCarCount("" + (shopcarItemData.getShopcar().getQuantity() + 1)
                        , "" + shopcarItemData.getShopcar().getSid());
                break;
            case R.id.tv_product_name:
            case R.id.rl_product_content:
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("productId", shopcarItemData.getShopcar().getProduct().getPid() + "");
                intent.putExtra("shopcarIndex", position);
                mContext.startActivity(intent);
                break;
            case R.id.tv_checkout:/**结算**/
                Intent result = new Intent();
                // Logged-in users with a header row of type 0 get the selected pids and sids
                // collected for ConfirmOrder. Users who are not logged in are sent to
                // LoginActivity after a toast.
                if (SysalioApplication.getUser(mContext) != null) {/**登录**/
                    if (shopcarTopData.getViweType() == 0) {
                        shopcarTopData.initOrderList();
                        MobclickAgent.onEvent(mContext, "ShoppingWantFrequency");
                        result.putStringArrayListExtra("pids", shopcarTopData.getPids());
                        result.putStringArrayListExtra("sids", shopcarTopData.getSids());
                        result.setClass(mContext, ConfirmOrder.class);
                    }
                } else {/**未登录**/
                    ToastUtil.showToastFailPic("您还未登录，请登录。");
                    result.setClass(mContext, LoginActivity.class);
                }
                mContext.startActivity(result);
                break;

            case R.id.tv_delete:/**删除商品**/
                this.selectIndex = position;
                // The quantity is saved before the request so the global count can drop by the
                // whole entry once the delete succeeds.
                deleteNum = shopcarItemData.getShopcar().getQuantity();
                deleteShopCar("" + shopcarItemData.getShopcar().getSid());
                break;

        }
    }

    /**获取购物车内的列表**/
    private void startRequest() {
        // When offline, an empty list just ends the refresh animation, while a filled one shows a
        // toast. Message -1 without obj then hides loading and updates the empty view.
        if (!NetworkStateUtil.isNetworkAvailable(mContext)) {
            if (refreshModels.size() == 0) {
                mRefreshLayout.endRefreshing();
            } else {
                ToastUtil.showToastFailPic("请检查网络!");
            }
            myHandler.sendEmptyMessage(-1);
        } else {
            showLoading();
            params = new RequestParams();
            // Without a logged-in user, an empty token is sent along with the device id.
            if (SysalioApplication.getUser(SysalioApplication.getApplication()) != null) {
                params.put("token", SysalioApplication.getUser(SysalioApplication.getApplication()).getToken());
            } else {
                params.put("token", "");
            }
            params.put("device", MainActivity.getDevice());
            asyncHttpClient.request(HttpRequestUrl.getSHOPINGCARLIST(), params, httpOkHandler);
        }
    }

    /**
     * 调整 宝贝的数量
     ***/
    private void editorCarCount(String quantity, String sid) {
        // Cancelling the pending task first means that taps within 200 ms of each other send only
        // the last quantity.
        releaseCarCount();
        params = new RequestParams();
        params.put("quantity", quantity);
        params.put("sid", sid);
        mRequestTimer = new Timer();
        mCycleTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so it only posts message 3, and the request is
                // made from the UI handler.
                myHandler.sendEmptyMessage(3);
            }
        };
        mRequestTimer.schedule(mCycleTask, 200);
    }

    /**
     * 删除购物车内 宝贝
     ****/
    private void deleteShopCar(String sid) {
        showLoading();
        // The sid is added to the current params object, and the reply is routed to httpSuccess or
        // httpFailed.
        params.put("sid", sid);
        asyncHttpClient.request(HttpRequestUrl.getShopcarDelete(), params, httpOkHandler);
    }

    /**
     * 失败接口请求
     **/
    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        super.httpFailed(url, errorMsg, errorCode);
        // Message -1 also clears the loading state in onUIHandler before the toast is shown.
        Message msg = new Message();
        msg.what = -1;
        // The error message is preferred as the toast text. The code is used only when that
        // message is empty.
        msg.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        // A failed delete keeps its row and shows the error, as any other failed request does;
        // only a successful delete sends message 1.
        myHandler.sendMessage(msg);
    }

    /**
     * 成功
     **/
    @Override
    public void httpSuccess(String url, int code, Object response) {
        super.httpSuccess(url, code, response);
        // The URL tells apart the three requests that share httpOkHandler. Each success posts its
        // own message so the list changes happen on the UI thread.
        if (HttpRequestUrl.getSHOPINGCARLIST().equals(url)) {
            analyticalJson(response.toString());
            myHandler.sendEmptyMessage(0);
        }
        if (HttpRequestUrl.getShopcarDelete().equals(url)) {
            // Example: a cart count of 7 and a deleted entry of quantity 2 gives 5.
            SysalioApplication.SHOPCAR_NUMBER = SysalioApplication.SHOPCAR_NUMBER - deleteNum;
            myHandler.sendEmptyMessage(1);
        }
        if (HttpRequestUrl.getShopcarEditor().equals(url)) {
            // The edit reply changes the global count by the recorded direction, -1 or +1.
            SysalioApplication.SHOPCAR_NUMBER = SysalioApplication.SHOPCAR_NUMBER + isSubOrAdd;
            myHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Set to -1 or +1 by the last reduce or add click, and read when its reply arrives.
     */
    private int isSubOrAdd;

    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // Every message hides the loading state first; case 3 shows it again for the quantity
        // request it sends.
        hideLoading();
        switch (msg.what) {
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
            case 0:
                mAdapter.setDatas(refreshModels);
                break;

            case 1:     // 删除商品
                // The row at selectIndex is removed, which is the position stored when the delete
                // was clicked.
                mAdapter.removeItem(selectIndex);
                break;

            case 2:     // 修改数量成功
                //刷新总价
                if (shopcarTopData != null) {
                    // The header updates its total price from the clicked position and the
                    // direction of the change.
                    shopcarTopData.editTatolPrice(selectIndex, isSubOrAdd);
                }
                break;

            case 3:
                showLoading();
                // The params are the ones built in editorCarCount, holding the new quantity and
                // the sid.
                asyncHttpClient.request(HttpRequestUrl.getShopcarEditor(), params, httpOkHandler);
                break;
            default:
                break;
        }
        // After every message, the go-shopping view shows only when refreshModels is empty, and
        // the list shows otherwise.
        if (refreshModels.size() != 0) {
            goStrollView.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            goStrollView.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void releaseCarCount() {
        // The null checks cover calls made before any quantity change has created the timer and
        // task.
        if (mRequestTimer != null)
            mRequestTimer.cancel();
        if (mCycleTask != null)
            mCycleTask.cancel();
    }
}
