/*
 * Runs the shop home screen: a pull-to-refresh list of banner adverts, mobile adverts, themes and
 * recommended products, with paged loading of more products, a cart count badge and a delayed
 * add-to-cart request. Network callbacks (httpSuccess, httpFailed) parse responses into shared
 * state and send a message code to myHandler, and onUIHandler acts on msg.what: 0 redraws the
 * list, -1 shows an error, 2 updates the badge, 3 starts the cart animation and 4 sends the
 * add-to-cart request. The field statue is set by the refresh callbacks (1 for refresh, 2 for
 * load-more). It decides which spinner is ended and whether a product page is appended.
 * refreshModels, the adapter's section counts, currentPage and isHasMore are kept in step across
 * these paths.
 */
package com.sysalio.shopping.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.HomeIndexAdverts;
import com.sysalio.shopping.modle.bean.HomeItemData;
import com.sysalio.shopping.modle.bean.HomeMobileAdverts;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ThemeInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.adapter.HomeAdapter;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, BGARefreshDelegate, OnItemChildClickListener {
	BGARefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerview;
	private HomeAdapter mAdapter;

	/**
	 * Timer and task for the pending add-to-cart. Each click cancels the previous pair first, so
	 * clicks less than 200 ms apart send only the last product's request.
	 */
	private Timer mRequestTimer;
	private TimerTask mCycleTask;
	private View shopcarView;// 用于数字购物车父布局
	private TextView btnProductNum;
	/**
	 * Built in code rather than found in the layout. It receives the tapped product's icon and is
	 * handed to MainActivity as the image for the add-to-cart animation.
	 */
	private SimpleDraweeView productView;
	private ImageView shopcartIcon;
	private LayoutInflater inflater;

	private ImageView backImage;// 返回按钮

	private View mainView;
	private Context mContext;
	private HomeItemData homeItem;
	/**
	 * One flat row list in section order: banner, mobile adverts, themes, then recommended
	 * products. The adapter's section counts must add up to its size, and load-more pages are
	 * appended at its end.
	 */
	private List<HomeItemData> refreshModels = new ArrayList<>();

	/**
	 * The first page of recommendations arrives with the index response, so the first load-more
	 * raises this to 2 before requesting.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent with load-more; the "fewer than 10 means no more data" checks assume this
	 * value.
	 */
	private int lineSize = 10;

	/**
	 * Window x and y of the tapped buy button, filled by getLocationInWindow and used as the
	 * animation's start point.
	 */
	private int[] start_location = new int[2];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and cached, so a later onCreateView returns the same view without
		// reloading data.
		if (mainView == null) {
			mContext = getActivity();
			this.inflater = inflater;
			mainView = inflater.inflate(R.layout.f_home, null);
			initActionBar();
			initView();
			// Must run before processLogic, because the adapter is created here and processLogic
			// attaches it to the RecyclerView.
			setListener();
			processLogic(savedInstanceState);
			showLoading();
			startRequestIndex();
		}
		return mainView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Counts an analytics event each time the fragment becomes visible again.
			MobclickAgent.onEvent(mContext, "HomeFrequency");
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		backImage = (ImageView) mainView.findViewById(R.id.iv_back);
		backImage.setVisibility(View.VISIBLE);
	}

	private void initView() {
		productView = new SimpleDraweeView(mContext);
		mRefreshLayout= (BGARefreshLayout) mainView.findViewById(R.id.rl_modulename_refresh);
		mRecyclerview= (RecyclerView) mainView.findViewById(R.id.rv_modulename_main);
		shopcartIcon = (ImageView) mainView.findViewById(R.id.tv_shopcar);
		shopcarView = mainView.findViewById(R.id.tv_shopcar_parent);
		btnProductNum = (TextView) mainView.findViewById(R.id.car_number);
	}

	/**
	 * 处理逻辑
	 * 
	 * @param savedInstanceState
	 */
	protected void processLogic(Bundle savedInstanceState) {
		// 设置下拉刷新和上拉加载更多的风格
		mRefreshLayout.setCustomHeaderView(inflater.inflate(R.layout.view_custom_refresh_header, null), false);
		mRefreshLayout.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));
		mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
		mRecyclerview.setAdapter(mAdapter);
	}

	protected void setListener() {
		shopcartIcon.setOnClickListener(this);
		mRefreshLayout.setDelegate(this);
		mAdapter=new HomeAdapter(mContext);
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
	 * Rebuilds refreshModels from the index JSON. For example, banners present, 2 mobile adverts,
	 * 3 themes and 10 products give 16 rows with counts 1, 2, 3 and 10. If the text does not
	 * parse, the exception is thrown before the list is cleared, so the old rows stay. A failure
	 * in a later section leaves the rows added up to that point.
	 */
	private void analyticalIndexJson(String mJson) {
		try {
			JSONObject indexObject = new JSONObject(mJson);
			if (indexObject == null) {
				return;
			}
			refreshModels.clear();
			// A section missing from this response has no rows, so its count goes back to 0.
			mAdapter.setBannerCount(0);
			mAdapter.setmMobileCount(0);
			mAdapter.setmThemeCount(0);
			mAdapter.setmRecommendCount(0);
			String mIndexAdverts = null;
			if (indexObject.has("indexAdverts")) {

				mIndexAdverts = indexObject.getString("indexAdverts");
				// All banner adverts go into a single row, so the banner count is 1, not the list
				// length.
				List<HomeIndexAdverts> mHomeIndexAdverts = baseGson.fromJson(mIndexAdverts, new TypeToken<List<HomeIndexAdverts>>() {
				}.getType());
				homeItem=new HomeItemData(mHomeIndexAdverts);
				refreshModels.add(homeItem);
				mAdapter.setBannerCount(1);
			}
			String mMobileAdverts = null;
			if (indexObject.has("mobileAdverts")) {
				mMobileAdverts = indexObject.getString("mobileAdverts");
				List<HomeMobileAdverts> mMobileAdvertsList = baseGson.fromJson(mMobileAdverts, new TypeToken<List<HomeMobileAdverts>>() {
				}.getType());
				for (int i = 0; i < mMobileAdvertsList.size(); i++) {
					homeItem=new HomeItemData(mMobileAdvertsList.get(i));
					refreshModels.add(homeItem);
				}
				mAdapter.setmMobileCount(mMobileAdvertsList.size());
			}

			String mThemeList = null;
			if (indexObject.has("themeList")) {
				mThemeList = indexObject.getString("themeList");
				List<ThemeInfo> mThemeInfo = baseGson.fromJson(mThemeList, new TypeToken<List<ThemeInfo>>() {
				}.getType());
				for (int i = 0; i < mThemeInfo.size(); i++) {
					homeItem=new HomeItemData(mThemeInfo.get(i));
					refreshModels.add(homeItem);
				}
				mAdapter.setmThemeCount(mThemeInfo.size());
			}

			String mRecommendList = null;
			if (indexObject.has("recommendList")) {
				mRecommendList = indexObject.getString("recommendList");
				List<Product> mRecommendProductList = baseGson.fromJson(mRecommendList, new TypeToken<List<Product>>() {
				}.getType());
				for (int i = 0; i < mRecommendProductList.size(); i++) {
					homeItem=new HomeItemData(mRecommendProductList.get(i));
					refreshModels.add(homeItem);
				}
				// 如果返回的商品小于10条，认为已无更多数据
				if (mRecommendProductList.size() < 10) {
					isHasMore = false;
				}
				mAdapter.setmRecommendCount(mRecommendProductList.size());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the asset's lines with no separators between them. On an IOException it returns
	 * whatever was read before the error, possibly an empty string.
	 */
	private String findData() {
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = mContext.getAssets();
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("indexjson.json")))) {
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	@Override
	public void onUIHandler(Message msg) {
		super.onUIHandler(msg);
		hideLoading();
		// Both spinners are ended after a 1000 ms delay. statue is not cleared here, so it keeps
		// its value until the next refresh or load-more begins.
		if (statue == 1) {
			// 结束下拉刷新
			mainView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.endRefreshing();
				}
			},1000);
		}
		if (statue == 2) {
			//结束加载更多
			mainView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshLayout.endLoadingMore();
				}
			},1000);
		}
		switch (msg.what) {
			case 0:
				//结束刷新中
				mRefreshLayout.hideNoNetworkView();
				// 刷新数据
				mAdapter.setDatas(refreshModels);
				break;
			case -1:
				if (msg.obj != null) {
					ToastUtil.showToastFailPic(msg.obj.toString());
					// The no-network page only replaces an empty list. When rows are already
					// shown, the toast is the only sign of the error.
					if (msg.obj.toString().equals(HttpOkHandler.NO_NETWORK) && refreshModels.size() == 0) {
						mRefreshLayout.showNoNetworkView();
					}
				}
				break;
			case 2:
				// 获取到的商品数量大于0
				if (SysalioApplication.SHOPCAR_NUMBER > 0) {
					btnProductNum.setText("" + SysalioApplication.SHOPCAR_NUMBER);
					btnProductNum.setVisibility(View.VISIBLE);
				} else {
					// 商品数量为零，则隐藏商品数字标示
					btnProductNum.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:

				((MainActivity) mContext).startJoinShopcar(productView, start_location, shopcartIcon, shopcarView);
				break;
			// Sent by the timer task in joinShopCar. It adds one unit of the product, with an
			// empty token when no user is logged in.
			case 4:
				showLoading();
				Product mProduct = (Product) msg.obj;
				params = new RequestParams();
				if (SysalioApplication.getUser(mContext) != null) {
					params.put("token", SysalioApplication.getUser(mContext).getToken());
				} else {
					params.put("token", "");
				}
				params.put("pid", "" + mProduct.getPid());
				params.put("quantity", "1");
				params.put("device", MainActivity.getDevice());
				params.put("procurementLocation", "" + mProduct.getProcurementLocation());
				params.put("deliveryType", "" + mProduct.getDeliveryType());
				asyncHttpClient.request(HttpRequestUrl.getADDSHOPPINGCAR(), params, httpOkHandler);
				break;
			default:
				break;
		}
	}

	/**
	 * 释放加入购物车定时器的资源
	 */
	private void releaseCarCount() {
		if (mRequestTimer != null) {
			mRequestTimer.cancel();
		}
		if (mCycleTask != null) {
			mCycleTask.cancel();
		}
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @param product
	 */
	private void joinShopCar(final Product product) {
		// Cancels any earlier timer before creating a new one, so at most one delayed add-to-cart
		// is pending.
		releaseCarCount();
		// 开启加入购物车定时器
		mRequestTimer = new Timer();
		mCycleTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.obj = product;
				message.what = 4;
				myHandler.sendMessage(message);
			}
		};
		// The request goes out 200 ms after the click, through message 4.
		mRequestTimer.schedule(mCycleTask, 200);
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void httpFailed(String url, String errorMsg, String errorCode) {
		super.httpFailed(url, errorMsg, errorCode);
		// Failures of the cart count query are silent; all other failures are shown as a toast,
		// preferring the server's message over its code.
		if (!HttpRequestUrl.getShopcartQuantity().equals(url)) {
			Message message = new Message();
			message.what = -1;
			message.obj = TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg;
			myHandler.sendMessage(message);
		}
		// A failed load-more goes back to its page, so the next load-more asks for that page again.
		if (statue == 2 && HttpRequestUrl.getHomeUpImageUrl().equals(url)) {
			currentPage--;
		}

	}

	/**
	 * 网络请求成功
	 */
	@Override
	public void httpSuccess(String url, int code, Object data) {
		super.httpSuccess(url, code, data);
		// An index response replaces the whole list; message 0 then passes refreshModels to the
		// adapter.
		if (HttpRequestUrl.getHomeTopImageUrl().equals(url)) {
			// 解析json，填充数据
			analyticalIndexJson(data.toString());
			myHandler.sendEmptyMessage(0);
		}
		if (HttpRequestUrl.getHomeUpImageUrl().equals(url)) {
			List<Product> mProductList = null;
			// Only a JSON array is read. Any other shape leaves mProductList null, which a
			// load-more treats as the end of the data.
			switch (getJSONType(data.toString())) {
				case JSON_TYPE_ARRAY:
					mProductList = baseGson.fromJson(data.toString(), new TypeToken<List<Product>>() {
					}.getType());
					break;
				default:
					break;
			}
			// A product page is merged only while statue is 2. If a refresh has started since the
			// request was sent, the page is dropped.
			if (statue == 2) {
				// 上拉加载更多时，用获取到的数据填充列表
				if (mProductList != null && mProductList.size() > 0) {
					List<HomeItemData> mPageList=new ArrayList<HomeItemData>();
					for (int i = 0; i < mProductList.size(); i++) {
						 homeItem=new HomeItemData(mProductList.get(i));
						 mPageList.add(homeItem);
					}
					// The recommended count grows by the page size, for example 10 + 10 = 20, so
					// the adapter's section bounds cover the appended rows.
					int mTotalRecommendCount = mAdapter.getmRecommendCount();
					mAdapter.setmRecommendCount(mTotalRecommendCount + mPageList.size());
					// Appending at the end is correct only because recommended products are the
					// last section.
					refreshModels.addAll(refreshModels.size(), mPageList);
					// 如果返回的商品小于10条，认为已无更多数据
					if (mProductList.size() < 10) {
						isHasMore = false;
					}
				}else{
					//如果返回的数据为空,则没有更多数据
					isHasMore = false;
				}
				// 刷新数据
				myHandler.sendEmptyMessage(0);
			}
		}
		if (HttpRequestUrl.getShopcartQuantity().equals(url)) {
			// 如果商品数量请求成功
			JSONObject dataJson = null;
			try {
				dataJson = new JSONObject(data.toString());
				if (data == null) {
					return;
				}
				if (dataJson.has("count")) {
					// The count is stored globally, and message 2 shows or hides the badge from
					// it.
					SysalioApplication.SHOPCAR_NUMBER = dataJson.getInt("count");
					myHandler.sendEmptyMessage(2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToastFailPic("json异常");
			}
		}
		if (HttpRequestUrl.getADDSHOPPINGCAR().equals(url)) {
			
			// 添加购物车成功
			myHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_shopcar:
				Intent intent = new Intent(mContext, ShopCarActivity.class);
				mContext.startActivity(intent);
				break;
		}
	}

	/**
	 * 查询购物车商品数量
	 */
	@Override
	public void selectShopcartCount() {
		// Called from onResume, so the badge is refreshed each time the screen returns. It uses
		// the application context and MainActivity.DEVICE_ID rather than getDevice().
		params = new RequestParams();
		if (SysalioApplication.getUser(SysalioApplication.getApplication()) != null) {
			params.put("token", SysalioApplication.getUser(SysalioApplication.getApplication()).getToken());
		} else {
			params.put("token", "");
		}
		params.put("device", MainActivity.DEVICE_ID);
		asyncHttpClient.request(HttpRequestUrl.getShopcartQuantity(), params, httpOkHandler);
	}
	/**
	 * 刷新\加载更多的回调
	 * @param refreshLayout
     */

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		// A pull-to-refresh resets paging to page 1, allows load-more again and reloads the whole
		// index.
		statue = 1;
		currentPage = 1;
		isHasMore = true;
		// 发起获取首页数据请求
		startRequestIndex();
		refreshLayout.showNoMoreData(false);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning true keeps the load-more spinner until onUIHandler ends it. Returning false
		// shows "no more data" for 1000 ms and then hides it.
		statue = 2;
		// 如果有更多数据
		if (isHasMore) {
			// The page is raised before the request, for example from 1 to 2. httpFailed lowers it
			// again if that request fails. A value of 0 or below restarts at 1.
			if (currentPage > 0) {
				currentPage += 1;
			} else {
				currentPage = 1;
			}
			// 加载更多
			loadMoreData();
			return true;
		}else{
			//如果没有数据
			refreshLayout.showNoMoreData(true);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mRefreshLayout.showNoMoreData(false);
				}
			}, 1000);
			return false;
		}
	}
	/**
	 * 加载更多
	 */
	private void loadMoreData() {
		params = new RequestParams();
		params.put("currentPage",""+currentPage);
		params.put("lineSize",""+ lineSize);
		asyncHttpClient.request(HttpRequestUrl.getHomeUpImageUrl(), params, httpOkHandler);
	}

	private void startRequestIndex() {
		// 判断网络是否可用,如果不可用
		if (!NetworkStateUtil.isNetworkAvailable(mContext)) {
			if (refreshModels.size() == 0) {
				//开始刷新
				mRefreshLayout.showNoNetworkView();
			}
			// 显示对应的提示页面以及提示文字
			Message message = new Message();
			message.what = -1;
			message.obj = HttpOkHandler.NO_NETWORK;
			myHandler.sendMessage(message);
		} else {
			asyncHttpClient.request(HttpRequestUrl.getHomeTopImageUrl(), new RequestParams(), httpOkHandler);
		}
	}
	/**
	 * 主页的添加购物车点击事件
	 * @param childView
	 * @param childPosition
     */
	@Override
	public void onItemChildClick(View childView, int childPosition) {
		// Only the buy button reacts. The icon is loaded into the hidden animation view, and the
		// button's window position is taken before the delayed add-to-cart is scheduled.
		if(childView.getId()==R.id.iv_main_buy){
			MobclickAgent.onEvent(mContext,"ClassificationWantFrequency");
			Product mProduct = mAdapter.getItem(childPosition).getProduct();
			productView.setVisibility(View.GONE);
			if(mProduct!=null){
				ImageDisplay.loadCircleImage("http://img.store.example/" + mProduct.getIcon() + SysalioApplication.SMALL_PRO_IMG, productView);
			}
			childView.getLocationInWindow(start_location);
			// 添加购物车
			joinShopCar(mProduct);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending add to the cart and ends its Timer thread.
		releaseCarCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page time covers only the resumed
		// period.
		MobclickAgent.onPageEnd("海外购");
	}

	@Override
	public void onResume() {
		super.onResume();
		selectShopcartCount();
		MobclickAgent.onPageStart("海外购");
	}
}
