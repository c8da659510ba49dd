/*
 * Shows product categories as a two-column grid that loads one page at a time from the category
 * endpoint, with pull-to-refresh and load-more driven by BGARefreshLayout. A refresh or load-more
 * callback sets the inherited statue flag (1 refresh, 2 load-more) and currentPage, then fires the
 * request. httpSuccess parses the page into refreshModels, and both HTTP callbacks post a message
 * (0 success, -1 failure) that onUIHandler handles on the UI thread to end the refresh animation
 * and update the adapter. The title bar opens search or the cart and shows the cart count held in
 * SysalioApplication.
 */
package com.sysalio.shopping.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.RefreshLayout.decoration.GridSpacingItemDecoration;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.ClassesItemData;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.productinfo.productclassification.ProductClassificationActivity;
import com.sysalio.shopping.ui.activity.search.SearchActivity;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.adapter.SearchGridAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, BGARefreshDelegate, OnItemChildClickListener {

    BGARefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;

    private EditText actionbarSearch;
    private View viewShopcart;
    private ImageView titleShopcartIcon;
    private TextView btnShopcarNum;


    private View mainView;

    /**
     * Single list shared by the adapter and by item clicks, so a click position indexes straight
     * into it.
     */
    private ArrayList<ClassesItemData> refreshModels = new ArrayList<ClassesItemData>();

    private LayoutInflater inflater;
    private SearchGridAdapter mAdapter;
    private Context mContext;
    /**
     * Page number sent as currentPage. It is reset to 1 by a refresh, raised by load-more and
     * lowered again when a load-more request fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the server. analyticalIndexJson treats any page shorter than 10 as the
     * last one, which matches this default.
     */
    private int lineSize = 10;

    private void initActionBar() {
        actionbarSearch = (EditText) mainView.findViewById(R.id.my_main_title);
        actionbarSearch.setVisibility(View.VISIBLE);
        // Not focusable, so a tap opens SearchActivity through onClick instead of raising the
        // keyboard in place.
        actionbarSearch.setFocusable(false);

        viewShopcart = mainView.findViewById(R.id.rl_title_shopcar);
        titleShopcartIcon = (ImageView) mainView.findViewById(R.id.my_main_shopcart);
        titleShopcartIcon.setVisibility(View.VISIBLE);
        btnShopcarNum = (TextView) mainView.findViewById(R.id.my_main_shopcarNum);

        actionbarSearch.setOnClickListener(this);
        viewShopcart.setOnClickListener(this);
    }

    private void initView() {
        initActionBar();

        mRefreshLayout = (BGARefreshLayout) mainView.findViewById(R.id.refresh_layout);
        mRecyclerview = (RecyclerView) mainView.findViewById(R.id.new_child_data);

    }

    /**
     * Load-more request for the page already set by onBGARefreshLayoutBeginLoadingMore. Unlike
     * startRequestClasses it does not check the network first, so an offline load-more ends up in
     * httpFailed.
     */
    private void loadMoreData() {
        params.put("currentPage", "" + currentPage);
        params.put("lineSize", "" + lineSize);
        asyncHttpClient.request(HttpRequestUrl.getIndexCategory(), params, httpOkHandler);
    }

    /**
     * First load and refresh both go through here. When offline, the no-network view appears only
     * if nothing has been loaded yet, so cached items stay visible.
     */
    private void startRequestClasses() {
        if (!NetworkStateUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToastFailPic("请检查网络!");
            if (refreshModels.size() == 0) {
                mRefreshLayout.showNoNetworkView();
            }
            // Empty -1 message with no obj, so onUIHandler still hides loading and ends the
            // refresh animation but shows no second toast.
            myHandler.sendEmptyMessage(-1);
        } else {
            params.put("currentPage", "" + currentPage);
            params.put("lineSize", "" + lineSize);
            asyncHttpClient.request(HttpRequestUrl.getIndexCategory(), params, httpOkHandler);
        }

    }

    @Override
    public void httpFailed(String requestUrl, String errorMsg, String errorCode) {
        super.httpFailed(requestUrl, errorMsg, errorCode);
        Message msg = new Message();
        msg.what = -1;
        // Prefers errorMsg and falls back to errorCode when errorMsg is null or empty. The message
        // still goes out even if both are empty.
        msg.obj = (!TextUtils.isEmpty(errorMsg)) ? errorMsg : errorCode;
        // A failed load-more goes back to its page, so the next load-more asks for that page again.
        if (statue == 2 && HttpRequestUrl.getIndexCategory().equals(requestUrl)) {
            currentPage--;
        }
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String requestUrl, int code, Object rspData) {
        super.httpSuccess(requestUrl, code, rspData);
        if (HttpRequestUrl.getIndexCategory().equals(requestUrl)) {
            // Parsing runs before the 0 message is posted, so onUIHandler hands the adapter the
            // updated list.
            analyticalIndexJson(rspData.toString());
            myHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Advances to the next page when isHasMore is set. A non-positive page (for example 0 after a
     * failed load-more from page 1) restarts at 1. Returns true only when a request was sent.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            if (currentPage > 0) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            statue = 2;
            loadMoreData();
            return true;
        } else {
            refreshLayout.showNoMoreData(true);
            // Shows the no-more-data footer for 1000 ms, then hides it so it does not stay on
            // screen.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshLayout.showNoMoreData(false);
                }
            }, 1000);
            return false;
        }
    }

    /**
     * Resets paging before the request so analyticalIndexJson replaces the list instead of
     * appending to it, and re-enables load-more after an earlier short page.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        statue = 1;
        currentPage = 1;
        isHasMore = true;
        startRequestClasses();
        refreshLayout.showNoMoreData(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_main_title:
                intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_title_shopcar:
                intent = new Intent(mContext, ShopCarActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * mainView is kept across view recreation, so inflation, setup and the first request happen
     * only once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainView == null) {
            mContext = getActivity();
            this.inflater = inflater;
            mainView = inflater.inflate(R.layout.search_fragment, null);
            initView();
            // Must run before processLogic, because setListener creates mAdapter and processLogic
            // attaches it to the RecyclerView.
            setListener();
            processLogic(savedInstanceState);
            showLoading();
            startRequestClasses();
        }
        return mainView;
    }

    /**
     * Refreshes the cart badge on every show or hide, because the count in SysalioApplication may
     * have changed in another screen. The analytics event is counted only when the fragment
     * becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (SysalioApplication.SHOPCAR_NUMBER > 0) {
            btnShopcarNum.setVisibility(View.VISIBLE);
            btnShopcarNum.setText("" + SysalioApplication.SHOPCAR_NUMBER);
        } else {
            btnShopcarNum.setVisibility(View.INVISIBLE);
        }

        if (!hidden) {
            MobclickAgent.onEvent(mContext, "FindClassificationFrequency");
        }
    }

    @Override
    public void onItemChildClick(View childView, int position) {
        switch (childView.getId()) {
            case R.id.sdv_search_item_icon:
                MobclickAgent.onEvent(mContext, "HomeClassificationFrequency");
                Intent intent = new Intent();
                intent.setClass(mContext, ProductClassificationActivity.class);
                // position indexes refreshModels directly, which holds only while the adapter
                // shows that same list.
                intent.putExtra("productCid", refreshModels.get(position).getCid());
                intent.putExtra("productTitle", refreshModels.get(position).getName());
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查找页");
    }

    /**
     * Same badge logic as onHiddenChanged, covering a return from another activity, for example
     * ShopCarActivity after items were added.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("查找页");
        if (SysalioApplication.SHOPCAR_NUMBER > 0) {
            btnShopcarNum.setVisibility(View.VISIBLE);
            btnShopcarNum.setText("" + SysalioApplication.SHOPCAR_NUMBER);
        } else {
            btnShopcarNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs for every result message. It ends the animation that matches statue 1000 ms later, then
     * acts on msg.what.
     */
    @Override
    public void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        hideLoading();

        if (statue == 1) {
            mRefreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshLayout.endRefreshing();
                }
            }, 1000);
        }

        if (statue == 2) {
            mRefreshLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);

        }

        switch (msg.what) {
            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                    // The no-network view appears only when the failure text equals
                    // HttpOkHandler.NO_NETWORK and no items are loaded. With items already loaded,
                    // only the toast shows.
                    if (msg.obj.toString().equals(HttpOkHandler.NO_NETWORK) && refreshModels.size() == 0) {
                        mRefreshLayout.showNoNetworkView();
                    }
                }
                break;
            case 0:
                mRefreshLayout.hideNoNetworkView();
                // Gives the adapter the whole list after each success, whether it was replaced by
                // a refresh or extended by a load-more.
                mAdapter.setDatas(refreshModels);
                break;
            default:
                break;
        }

    }

    /**
     * Changes refreshModels only when the page is non-empty, so an empty array keeps the previous
     * items. A load-more page (statue 2) is appended, any other page replaces the list. Fewer than 10
     * items clears isHasMore, and 10 matches the default lineSize. A body that is not a JSON array
     * throws here and leaves the list and isHasMore untouched.
     */
    final void analyticalIndexJson(String jsonStr) {
        try {
            JSONArray array = new JSONArray(jsonStr);
            if (array != null) {
                // The JSONArray parse only checks that the body is an array. Gson then maps the
                // same string to ClassesItemData objects.
                List<ClassesItemData> classesModels = baseGson.fromJson(jsonStr, new TypeToken<List<ClassesItemData>>() {
                }.getType());
                if (classesModels.size() > 0) {
                    if (statue != 2) {
                        refreshModels.clear();
                    }
                    refreshModels.addAll(classesModels);
                }
                if (classesModels.size() < 10) {
                    isHasMore = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads classes.json from the assets and joins its lines without separators. On IOException it
     * returns whatever was read before the error, possibly an empty string.
     */
    final String findData() {
        StringBuilder indexBuilder = new StringBuilder();
        AssetManager manager = mContext.getAssets();
        try (BufferedReader bufferedReaderIndex = new BufferedReader(new InputStreamReader(manager.open("classes.json")))) {
            String tempStr = "";

            while ((tempStr = bufferedReaderIndex.readLine()) != null) {
                indexBuilder.append(tempStr);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return indexBuilder.toString();
    }

    /**
     * Sets the refresh header and view holder, then a vertical staggered grid with 2 spans and 10
     * dp spacing converted to pixels for the screen density.
     */
    protected void processLogic(Bundle savedInstanceState) {
        // 添加下拉刷新headerView
        mRefreshLayout.setCustomHeaderView(inflater.inflate(R.layout.common_recycle_footerview, null), false);
         mRefreshLayout.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));

        // 设置RecyclerView的LayoutManager
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        // 设置RecyclerView的分割线
        int space = DensityUtil.dip2px(mContext, 10);

        // The span count 2 matches the layout manager's two columns.
        mRecyclerview.addItemDecoration(new GridSpacingItemDecoration(2, space, false));

        // 设置RecyclerView的adapter

        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Registers this fragment as the refresh delegate and item-click receiver. It creates the
     * adapter, which is why it must run before processLogic.
     */
    protected void setListener() {
        mRefreshLayout.setDelegate(this);

        mAdapter = new SearchGridAdapter(mContext);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    /**
     * Parses the bundled classes.json on a background thread and feeds its "data" string into
     * analyticalIndexJson. It posts no handler message, so the adapter is not refreshed by this
     * path.
     */
    protected void startloadData() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    JSONObject jsonObj = new JSONObject(findData());
                    // "data" must hold the category array as a string. A missing key throws
                    // JSONException, which is caught here, and the list stays unchanged.
                    analyticalIndexJson(jsonObj.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
