/*
 * A screen that shows one product category's subcategories as sliding tabs, each backed by a
 * ClassNewFragment. onCreate reads the category id from the intent and requests the subcategory
 * list. httpSuccess stores the list and posts message 0, and onUIHandler then builds one tab per
 * subcategory. The cart count is fetched on every resume and whenever a tab adds a product through
 * selectShopcartCount. It is stored in SysalioApplication.SHOPCAR_NUMBER and drawn as a badge by
 * message 1. The action bar routes back, search and cart taps.
 */
package com.sysalio.shopping.ui.activity.productinfo.productclassification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.util.http.AsyncHttpClient;
import com.sysalio.library.util.http.HttpClientFactory;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.ProductClassify;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.search.SearchActivity;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.appwidget.LoadingDialog;
import com.sysalio.shopping.ui.appwidget.TopSlidingTabView.SlidingTabView;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：ProductClassificationActivity
 * 描述：产品分类搜索界面
 */
public class ProductClassificationActivity extends BaseFragmentActivity implements View.OnClickListener {
  private static final String TAG = ProductClassificationActivity.class.getName();
  private ProductClassificationActivity mContext;
  private ImageView ivBack;
  private EditText actionbarSearch;
  private ImageView ivShopcart;
  public static ImageView tiShopcart;
  public static TextView tiShopcart_num;
  private TextView btnShopcarNum;
  private LoadingDialog progressDialog;
  public static String searchText;
  /**
   * Reset to 1 on every resume.
   */
  public static int mProBuyNum = 1;

  /**
   * Taken from the "productCid" intent extra and sent unchanged as the cid parameter.
   */
  private String mCid;
  private String mTitle;
  /**
   * Cleared and refilled from each subcategory reply.
   */
  private List<ProductClassify.SubCategorys> _SubCategoryses = new ArrayList<>();

  private ProductClassify productClassify;
  private AsyncHttpClient asyncHttpClient;

  private SlidingTabView mTabSlidingTabView;

  /**
   * Filled in step with tabTexts, so index i of each belongs to the same subcategory.
   */
  private ArrayList<Fragment> fragments = new ArrayList<>();
  private List<String> tabTexts = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_productclassification);
    MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    // Automatic activity duration tracking is off. Each tab reports its own page through
    // onPageStart and onPageEnd in ClassNewFragment.
    MobclickAgent.openActivityDurationTrack(false);
    mCid = getIntent().getStringExtra("productCid");
    mTitle = getIntent().getStringExtra("productTitle");
    mContext = this;

    asyncHttpClient = HttpClientFactory.getInstance().getHttpClient();
    initView();

    // Runs after initView, so the tab view already exists when onUIHandler handles the reply.
    postRequest();
  }

  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    mProBuyNum = 1;
    selectShopcartCount();
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Also called by ClassNewFragment after a product is added. The reply is handled in
   * httpSuccess's cart-quantity branch.
   */
  public void selectShopcartCount() {
    params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
        .getToken());
    params.put("device", MainActivity.DEVICE_ID);

    asyncHttpClient.request(HttpRequestUrl.getShopcartQuantity(), params, httpOkHandler);
  }

  private void initFragment() {
    int mtabCount = _SubCategoryses.size();
    mTabSlidingTabView.getViewPager().setOffscreenPageLimit(0);
    for (int i = 0; i < mtabCount; i++) {
      Bundle args = new Bundle();
      // Every tab gets the same category id plus its own subcategory id and name, under the keys
      // ClassNewFragment's setArguments reads.
      args.putInt("Cid", productClassify.getCid());
      args.putInt("Scid", _SubCategoryses.get(i).getScid());
      args.putString("mName", _SubCategoryses.get(i).getName());
      ClassNewFragment f = new ClassNewFragment();
      f.setArguments(args);
      fragments.add(f);
      tabTexts.add(_SubCategoryses.get(i).getName());
    }

    mTabSlidingTabView.setTabTextSize(39);//字号
    mTabSlidingTabView.setTabTextColor(getResources().getColor(R.color.black_secondary_color));
    mTabSlidingTabView.setTabSelectColor(getResources().getColor(R.color.green_sales_promotion));//选中文字颜色
    mTabSlidingTabView.setTabBackgroundResource(R.drawable.bg_mian_color);//标签背景
    // Pairs each tab label with the fragment at the same index.
    mTabSlidingTabView.addItemViews(tabTexts, fragments);
    mTabSlidingTabView.setTabPadding(50, 30, 50, 20);//标签padding
  }

  private void initView() {
    initActionBar();
    initAnimation();
    mTabSlidingTabView = (SlidingTabView) findViewById(R.id.sts_fragment_sliding_tab);
  }

  // 初始化actionBar
  private void initActionBar() {
    ivBack = (ImageView) findViewById(R.id.iv_actionbar_left_icon);
    ivBack.setVisibility(View.VISIBLE);
    actionbarSearch = (EditText) findViewById(R.id.et_serachbar);
    // Not focusable, so a tap opens SearchActivity through onClick instead of starting text entry.
    actionbarSearch.setFocusable(false);
    actionbarSearch.setVisibility(View.VISIBLE);
    ivShopcart = (ImageView) findViewById(R.id.iv_actionbar_shopcard);
    btnShopcarNum = (TextView) findViewById(R.id.btn_shopcar_num);
    ivShopcart.setVisibility(View.VISIBLE);

    ivBack.setOnClickListener(this);
    ivShopcart.setOnClickListener(this);
    actionbarSearch.setOnClickListener(this);
  }

  private void postRequest() {
    // postRequest runs in onCreate, so the dialog exists before onUIHandler dismisses it for any
    // message.
    progressDialog = LoadingDialog.createDialog(this, null);
    progressDialog.show();
    params.put("cid", mCid);

    asyncHttpClient.request(HttpRequestUrl.getIndexSubcategory(), params, httpOkHandler);
  }

  @Override
  public void httpFailed(String url, String failMsg, final String code) {
    // Only failMsg is shown to the user, and code is not used.
    Message msg = new Message();
    msg.what = -1;
    msg.obj = failMsg;
    myHandler.sendMessage(msg);
  }

  @Override
  public void httpSuccess(String url, int code, Object object) {
    if (HttpRequestUrl.getIndexSubcategory().equals(url)) {
      // The whole reply is parsed with Gson into ProductClassify, and its subcategory list drives
      // the tabs.
      productClassify = baseGson.fromJson(object.toString(), ProductClassify.class);
      _SubCategoryses.clear();
      _SubCategoryses.addAll(productClassify.getSubCategorys());
      myHandler.sendEmptyMessage(0);
    }
    if (HttpRequestUrl.getShopcartQuantity().equals(url)) {
      JSONObject jo;
      try {
        jo = new JSONObject(object.toString());

        // The badge is updated only when the reply has a "count" key. Otherwise the old count
        // stays.
        if (object != null && jo.has("count")) {
          SysalioApplication.SHOPCAR_NUMBER = jo.getInt("count");
          myHandler.sendEmptyMessage(1);
        }

      } catch (JSONException e) {
        e.printStackTrace();
        ToastUtil.showToastFailPic("json异常");
      }
    }
  }

  @Override
  protected void onUIHandler(Message msg) {
    super.onUIHandler(msg);
    progressDialog.dismiss();
    switch (msg.what) {
      case 0:
        initFragment();
        break;
      case 1:
        // A count of 0 or less hides the badge with INVISIBLE, which keeps its layout space.
        if (SysalioApplication.SHOPCAR_NUMBER > 0) {
          btnShopcarNum.setText("" + SysalioApplication.SHOPCAR_NUMBER);
          btnShopcarNum.setVisibility(View.VISIBLE);
        } else {
          btnShopcarNum.setVisibility(View.INVISIBLE);
        }
        break;
      case -1:
        progressDialog.dismiss();
        ToastUtil.showToastFailPic(msg.obj.toString());
        break;
      default:
        break;
    }

  }

  @Override
  public void onClick(View v) {
    // Routes the three action bar taps: back closes the screen, the search field opens search, and
    // the cart icon opens the cart.
    switch (v.getId()) {
      case R.id.iv_actionbar_left_icon:
        finish();
        break;
      case R.id.et_serachbar:
        Intent intent = new Intent(mContext, SearchActivity.class);
        mContext.startActivity(intent);
        break;
      case R.id.iv_actionbar_shopcard:
        Intent intent_shop = new Intent(mContext, ShopCarActivity.class);

        mContext.startActivity(intent_shop);
        break;
      default:
        break;
    }
  }
}
