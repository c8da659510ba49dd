/*
 * A tab page that shows one subcategory's products in a two-column staggered grid, fetched page by
 * page from the subcategory-detail endpoint. The first load starts the first time the tab becomes
 * visible. After that, pull-to-refresh goes back to page 1 and load-more moves to the next page.
 * The inherited statue field records which kind of request is in flight, so httpSuccess either
 * replaces or appends the shared product list. Network callbacks post messages to myHandler, and
 * onUIHandler applies them to the views or sends the add-to-cart request. Tab viewing time is
 * reported to analytics when the tab is hidden.
 */
package com.sysalio.shopping.ui.activity.productinfo.productclassification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.RefreshLayout.decoration.GridSpacingItemDecoration;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.adapter.SearchAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：ClassNewFragment
 * 描述：分类的fragment
 */
public class ClassNewFragment extends BaseFragment implements View.OnClickListener, BGARefreshDelegate,
    OnItemChildClickListener, OnRecyclerItemClickListener {
  /**
   * Used only in setListener, to inflate the refresh header view.
   */
  private LayoutInflater inflater;
  private View mainView;
  private ProductClassificationActivity mContext;
  private View classesResoult;
  private View nothinglayout;
  private TextView nothing;
  /**
   * A 1-based page number. Refresh sets it to 1, load-more increments it, and a failed load-more
   * decrements it again.
   */
  private int currentPage = 1;
  /**
   * Page size sent as lineSize. Any reply with fewer items than this marks the last page.
   */
  private int lineSize = 10;

  /**
   * Cleared after the first visible load, so later tab switches reuse the loaded list instead of
   * requesting again.
   */
  private boolean IsFirstLoadData = true;

  BGARefreshLayout refreshLayout;
  private RecyclerView clssesRecycler;
  private SearchAdapter mAdapter;
  /**
   * The adapter is given this list, and click positions index into it.
   */
  public List<Product> clssesProduct = new ArrayList<Product>();
  /**
   * Comes from the fragment arguments: 0 when no Bundle was given, -1 when the key is missing.
   */
  private int mCid;
  private int mScid;

  /**
   * The start time in milliseconds of the current viewing period, or 0 when no period is open.
   */
  private long browsingTime = 0;
  /**
   * Holds the pending delayed add-to-cart task so that a newer tap can cancel it.
   */
  private Timer mRequestTimer;
  private TimerTask mCycleTask;
  private String mName = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are inflated once and kept in mainView, so a second onCreate on the same instance
    // reuses them.
    if (mainView == null) {
      mContext = (ProductClassificationActivity) getActivity();
      inflater = LayoutInflater.from(mContext);
      mainView = LinearLayout.inflate(mContext, R.layout.fragment_class_reclyclerview, null);
      initView();

    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mainView已经有parent的错误。
    ViewGroup parent = (ViewGroup) mainView.getParent();
    if (parent != null) {
      parent.removeView(mainView);
    }
    return mainView;
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onUIHandler(Message msg) {
    super.onUIHandler(msg);
    // The loading view is hidden for every message. Case 3 shows it again for the cart request.
    hideLoading();
    // The refresh or load-more indicator is closed 1 s later. Which one depends on whether the
    // last request was a refresh (1) or a load-more (2).
    if (statue == 1) {
      refreshLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshLayout.endRefreshing();
        }
      }, 1000);
    }
    if (statue == 2) {
      refreshLayout.postDelayed(new Runnable() {
        @Override
        public void run() {
          refreshLayout.endLoadingMore();
        }
      }, 1000);
    }
    switch (msg.what) {
      case 0:
        classesResoult.setVisibility(View.VISIBLE);
        nothinglayout.setVisibility(View.GONE);
        // Hands the whole accumulated list to the adapter, for both first pages and appended
        // pages.
        mAdapter.setDatas(clssesProduct);
        break;
      case 1:

        nothinglayout.setVisibility(View.VISIBLE);
        nothing.setText("抱歉，暂时没有”" + mName + "“的相关产品");
        classesResoult.setVisibility(View.GONE);
        break;
      case 3:
        showLoading();
        Product pro = (Product) msg.obj;

        // The inherited params field gets a fresh object, so no keys from earlier requests are
        // sent.
        params = new RequestParams();
        // An empty token is sent when no user is logged in.
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
            .getToken());
        params.put("pid", "" + pro.getPid());
        params.put("quantity", "1");
        params.put("device", MainActivity.getDevice());
        params.put("procurementLocation", "" + pro.getProcurementLocation());
        params.put("deliveryType", "" + pro.getDeliveryType());
        // The reply reaches httpSuccess's add-to-cart branch, which hides the loading view and
        // refreshes the cart badge.
        asyncHttpClient.request(HttpRequestUrl.getADDSHOPPINGCAR(), params, httpOkHandler);
        break;
      case -1:
        if (msg.obj != null) {
          ToastUtil.showToastFailPic(msg.obj.toString());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onItemChildClick(View childView, int position) {
    // Only a tap on the small product icon adds to the cart. Other child views are ignored.
    if (childView.getId() == R.id.product_icon_small) {
      final Product product = clssesProduct.get(position);
      // Cancelling drops a task that has not run yet, so several taps within 200 ms send only the
      // last product.
      if (mRequestTimer != null) {
        mRequestTimer.cancel();
      }
      mRequestTimer = new Timer();
      mCycleTask = new TimerTask() {
        @Override
        public void run() {
          // This runs on the Timer thread and only forwards the product to myHandler, where case 3
          // builds the request.
          Message msg = new Message();
          msg.what = 3;
          msg.obj = product;
          myHandler.sendMessage(msg);
        }
      };
      mRequestTimer.schedule(mCycleTask, 200);
    }
  }

  @Override
  public void onRVItemClick(View itemView, int position) {
  }

  @Override
  public void setArguments(Bundle args) {
    // Kept by the base Fragment too, so a fragment restored from saved state gets them back here.
    super.setArguments(args);
    // A missing Bundle gives 0 and a missing key gives -1. Either value is sent as-is in
    // postRequest.
    mCid = args != null ? args.getInt("Cid", -1) : 0;
    mScid = args != null ? args.getInt("Scid", -1) : 0;
    mName = args != null ? args.getString("mName") : "";
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only the first time the tab is shown: statue 1 marks the load as a refresh, so the reply
    // replaces the list.
    if (isVisibleToUser && IsFirstLoadData) {
      statue = 1;
      showLoading();
      postRequest();
      IsFirstLoadData = false;
    }
    // Each time the tab is shown a viewing period starts. Hiding the tab reads it only while it is
    // above 0.
    if (isVisibleToUser) {
      browsingTime = System.currentTimeMillis();
    }
    if (!isVisibleToUser) {
      if (browsingTime > 0) {
        Map<String, String> map = new HashMap<>();
        map.put("ClassName", mName);
        // The long difference is cast to int before dividing by 1000, so seconds are truncated.
        // For example, 4500 ms gives 4.
        int use = (int) (System.currentTimeMillis() - browsingTime) / 1000;
        // Resetting to 0 reports the period once, until the tab is shown again.
        browsingTime = 0;
        Log.i(TAG, use + "duration");
        MobclickAgent.onEventValue(mContext, "FindClassificationTime", map, use);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(mName);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(mName);
  }

  // 首次加载、刷新或加载更多数据
  private void postRequest() {
    RequestParams requestParams = new RequestParams();
    requestParams.put("cid", String.valueOf(mCid));
    requestParams.put("scid", String.valueOf(mScid));
    requestParams.put("currentPage", String.valueOf(currentPage));
    requestParams.put("lineSize", "" + lineSize);

    // The reply comes back through httpSuccess or httpFailed, which branch on this URL.
    asyncHttpClient.request(HttpRequestUrl.getIndexSubcategorydetailed(), requestParams, httpOkHandler);
  }

  @Override
  public void httpFailed(String url, String failMsg, String code) {
    super.httpFailed(url, failMsg, code);
    Message msg = new Message();
    msg.what = -1;
    // The failMsg text is preferred, and code is used only when it is empty.
    msg.obj = !TextUtils.isEmpty(failMsg) ? failMsg : code;
    // A failed load-more goes back to its page, so the next load-more asks for that page again.
    if (statue == 2 && HttpRequestUrl.getIndexSubcategorydetailed().equals(url)) {
      currentPage--;
    }
    myHandler.sendMessage(msg);
  }

  @Override
  public void httpSuccess(String url, int code, Object object) {
    super.httpSuccess(url, code, object);
    // An added product ends the loading view and refreshes the activity's cart badge.
    if (url.equals(HttpRequestUrl.getADDSHOPPINGCAR())) {
      hideLoading();
      mContext.selectShopcartCount();
    }
    // Both URL checks are separate ifs, and each reply matches at most one of them.
    if (url.equals(HttpRequestUrl.getIndexSubcategorydetailed())) {
      try {
        JSONObject obj = new JSONObject(object.toString());
        // The reply must hold an "item" array. If it is missing, a JSONException is thrown and
        // turned into a message -1 toast.
        JSONArray arr = obj.getJSONArray("item");

        List<Product> produts = baseGson.fromJson(arr.toString(), new TypeToken<List<Product>>() {
        }.getType());
        // A refresh replaces the list. For example, with lineSize 10 a reply of 7 products is
        // shown and marks no more pages, while 0 products shows the empty text instead.
        if (statue == 1) {
          clssesProduct.clear();
          if (produts.size() > 0) {
            clssesProduct.addAll(produts);
            myHandler.sendEmptyMessage(0);
            if (produts.size() < lineSize) {
              isHasMore = false;
            }
          } else {
            isHasMore = false;
            myHandler.sendEmptyMessage(1);
          }
        }
        // A load-more appends. Message 0 is sent even for an empty page, so the list view and
        // indicator are updated either way.
        if (statue == 2) {
          if (produts.size() > 0) {
            // Inserting at index size() appends after the existing products.
            clssesProduct.addAll(clssesProduct.size(), produts);
            if (produts.size() < lineSize) {
              isHasMore = false;
            }
          } else {
            isHasMore = false;
          }
          myHandler.sendEmptyMessage(0);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        Message msg = new Message();
        msg.what = -1;
        msg.obj = e.getMessage();
        myHandler.sendMessage(msg);
      }
    }
  }

  private void initView() {
    nothinglayout = mainView.findViewById(R.id.NoNetWork_layout);
    nothing = (TextView) mainView.findViewById(R.id.nothing_content);
    classesResoult = mainView.findViewById(R.id.class_result_layout);
    refreshLayout = (BGARefreshLayout) mainView.findViewById(R.id.rl_modulename_refresh);
    clssesRecycler = (RecyclerView) mainView.findViewById(R.id.class_recycler);
    setListener();

  }

  private void setListener() {
    // The fragment receives the refresh and load-more callbacks below.
    refreshLayout.setDelegate(this);
    mAdapter = new SearchAdapter(mContext);
    mAdapter.setOnRVItemClickListener(this);
    mAdapter.setOnItemChildClickListener(this);
    clssesRecycler.setAdapter(mAdapter);
    // 设置下拉刷新和上拉加载更多的风格
    refreshLayout.setCustomHeaderView(inflater.inflate(R.layout.view_normal_refresh_footer, null), false);
    refreshLayout.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));

    // Two vertical columns, which matches the span count passed to the spacing decoration.
    clssesRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

    // Converts 10 dp to pixels for the current screen density.
    int spacingInPixels2 = DensityUtil.dip2px(mContext, 10f);

    clssesRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels2, false));
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // A refresh always restarts at page 1 and assumes more pages until a reply shows otherwise.
    currentPage = 1;
    statue = 1;
    isHasMore = true;
    postRequest();

    // Clears any no-more-data footer left from a previous load-more.
    refreshLayout.showNoMoreData(false);
  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
    statue = 2;
    if (isHasMore) {
      // A page count that has dropped to 0 or below restarts at page 1 instead of incrementing.
      if (currentPage > 0) {
        currentPage++;
      } else {
        currentPage = 1;
      }
      postRequest();

    } else {
      refreshLayout.showNoMoreData(true);
      // The no-more-data footer is shown for 1 s and then hidden again.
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

}
