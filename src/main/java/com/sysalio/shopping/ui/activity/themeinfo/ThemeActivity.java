/*
 * Shows one theme's page: an optional header row built from the theme's icon, share link and info,
 * followed by a paged list of products for the theme id passed in the launching Intent.
 * Pull-to-refresh and load-more set the inherited statue flag (1 for a fresh load, 2 for an
 * appended page) and currentPage, then request the theme URL. httpSuccess parses the reply into
 * refreshModels according to statue and posts message 0, so onUIHandler hands the list to the
 * adapter. Tapping a product's tag schedules an add-to-cart request 200 ms later through a Timer;
 * its success starts the fly-to-cart animation, and afterAnima pulses the cart view and raises the
 * shared cart count. The cart badge is reloaded from the server on every onResume, and analytics
 * events record visits, product taps and seconds spent on the page.
 */
package com.sysalio.shopping.ui.activity.themeinfo;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.adapter.OnItemChildLongClickListener;
import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.adapter.OnRecyclerItemLongClickListener;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ThemeItemData;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.adapter.ThemeAdapter;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ThemeActivity
 * @Description:主题详情界面
 */
public class ThemeActivity extends BaseActivity implements
        View.OnClickListener,BGARefreshDelegate,
        OnItemChildClickListener,
        OnItemChildLongClickListener,
        OnRecyclerItemClickListener,
        OnRecyclerItemLongClickListener
{
    private ImageView backImage;
    private Context mContext;


    //刷新插件
    BGARefreshLayout mRefreshLayout;
    //RecyclerView列表
    private RecyclerView mRecyclerview;
    //ThemeAdapter
    private ThemeAdapter mAdapter;
    /**
     * Rows given to the adapter. On a fresh load, a header item built from appIcon comes first
     * when present, then one item per product; load-more pages append to the end. Click positions
     * index straight into this list.
     */
    private ArrayList<ThemeItemData> refreshModels = new ArrayList<>();
    private ThemeItemData themeItem;
    //分页参数的设置
    private int currentPage = 1;
    /**
     * Page size sent as lineSize. A page with fewer products than this, e.g. 7 of 10, marks the
     * theme as having no more pages.
     */
    private int lineSize = 10;

    //定义接口需要的参数
    private String tid = "";

    //购物车的图标
    public ImageView shopcartIcon;
    private ImageView actionbar_Left,actionbar_Right;
    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_layout);
        mContext = this;
        // tid is sent with every theme request and analytics event; getStringExtra gives null when
        // the extra is absent.
        tid = getIntent().getStringExtra("tid");
        initView();
    }

    /**
     * initView()用于用于初始化View
     */
    private void initView(){
        initActionBar();
        initAnimation();
        mRefreshLayout = (BGARefreshLayout)findViewById(R.id.mRefreshLayout);
        mRecyclerview  = (RecyclerView)findViewById(R.id.mRecyclerView);
        shopcartIcon   = (ImageView) findViewById(R.id.id_image_shopcart);
        shopcartIcon.setOnClickListener(this);
        //商品的数量
        productCount = (TextView) findViewById(R.id.id_shopcar_goodscount);
        //canvas购物车
        shopcarView = (View)findViewById(R.id.id_canvas_shopcar);
        // setListener creates mAdapter and adds a scroll listener to mRecyclerview, so it must run
        // after the findViewById calls and before setAdapter, which would otherwise receive null.
        setListener();
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.bga_refresh_layout_header, null);
        boolean isStickyHeaderEmptyView = false;
        mRefreshLayout.setCustomHeaderView(headerView, isStickyHeaderEmptyView);

        //设置刷新样式
        NormalRefreshViewHolder moocStyleRefreshViewHolder = new NormalRefreshViewHolder(mContext, true);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        mRecyclerview.setAdapter(mAdapter);

        // statue 1 marks the first request as a fresh load, so httpSuccess clears and reparses the
        // list and onUIHandler ends the refreshing state.
        showLoading();
        statue = 1;
        startRequest();
    }
    /**
     * setListener()用于设置刷新和列表的监听
     */
    protected void setListener(){

        // This activity receives the begin-refreshing and begin-loading-more callbacks below.
        mRefreshLayout.setDelegate(this);

        mAdapter = new ThemeAdapter(mContext);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);

        // item child view click
        mAdapter.setOnItemChildClickListener(this);
        // item child view long click
        mAdapter.setOnItemChildLongClickListener(this);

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
     * initActionBar()
     */
    private void initActionBar(){
        //actionbar_Left上的图片设置
        actionbar_Left = (ImageView)findViewById(R.id.ivActionLeftIcon);
        actionbar_Right = (ImageView)findViewById(R.id.ivActionRight);
        actionbar_Left.setVisibility(View.VISIBLE);
        actionbar_Right.setVisibility(View.GONE);
        actionbar_Right.setImageResource(R.drawable.shop_cart_icon);
        actionbar_Left.setOnClickListener(this);
        actionbar_Right.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.tvActionTitle);
        textView.setText(getResources().getString(R.string.theme_title));
    }
    //购物车商品数量
    TextView productCount;
    /**
     * The badge text is only made visible while shopcarView itself is visible, both here and in
     * onUIHandler.
     */
    View shopcarView;
    /**
     * Two chained 300 ms scales about the view's centre: 1.0 to 1.3 with acceleration, held by
     * setFillAfter, then, from onAnimationEnd, 1.3 back to 1.0 with deceleration and no fill, so
     * the view ends at normal size. The count is raised locally rather than re-queried, e.g. a
     * badge of 4 becomes 5.
     */
    @Override
    public void afterAnima() {
        super.afterAnima();
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.3f,1.0f,1.3f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        set.addAnimation(scaleAnimation);
        set.setDuration(300);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set = new AnimationSet(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.3f,1.0f,1.3f,1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
                set.addAnimation(scaleAnimation);
                set.setDuration(300);
                set.setInterpolator(new DecelerateInterpolator());
                set.setFillAfter(false);
                shopcarView.startAnimation(set);
                if(shopcarView.getVisibility() == View.VISIBLE){
                    productCount.setVisibility(View.VISIBLE);
                }
                // The pre-increment raises the shared static counter itself, not only the text,
                // before it is displayed.
                productCount.setText(++SysalioApplication.SHOPCAR_NUMBER+"");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shopcarView.startAnimation(set);
    }

    /**
     * Every failed request goes through message -1, so onUIHandler shows the toast and, according
     * to statue, ends the refresh or load-more spinner.
     */
    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        super.httpFailed(url, errorMsg, errorCode);
        Message msg = new Message();
        msg.what = -1;
        // An empty errorMsg falls back to errorCode for the toast.
        msg.obj = TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg;
        // A failed load-more goes back to its page, so the next load-more asks for that page again.
        if (statue == 2 && HttpRequestUrl.getIndexTheme().equals(url)) {
            currentPage--;
        }
        myHandler.sendMessage(msg);
    }
    //加入购物车动画的起点和终点
    int[] start_location = new int[2];
    /**
     * Window coordinates as {x, y}. getLocationInWindow fills them when a tag is tapped, and
     * startJoinShopcar uses them once the add-to-cart reply arrives.
     */
    int[] end_loaction = new int[2];
    /**
     * Created afresh on each tag tap and kept until message 1; if a second tap comes before the
     * first reply, the animation uses the later view and coordinates.
     */
    private SimpleDraweeView productView;
    /**
     * Advances the page before requesting; a page of zero or less restarts at 1. When isHasMore is
     * clear, the no-more-data hint is shown for one second and false reports that no load started.
     * Example: after page 2, load-more asks for page 3; if that fails, httpFailed drops it back to
     * 2.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(isHasMore) {
            if(currentPage>0) {
                currentPage = currentPage + 1;
            }else{
                currentPage = 1;
            }
            statue = 2;
            loadMoreData();
        }else{
            refreshLayout.showNoMoreData(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.showNoMoreData(false);
                }
            },1000);
            return false;
        }
        return  true;
    }
    /**
     * Resets paging and re-enables load-more before requesting page 1 with statue 1, so the reply
     * replaces the list instead of appending to it.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        statue = 1;
        currentPage = 1;
        isHasMore = true;
        startRequest();
        refreshLayout.showNoMoreData(false);
    }
    /**
     * img_tag adds the product to the cart: a hidden circular image of its icon is prepared for
     * the fly animation, the tag's and the cart icon's window positions are recorded, and the
     * request is scheduled. iv_image opens ProductDetailsActivity with the product id and the
     * origin "theme".
     */
    @Override
    public void onItemChildClick(View view, int position) {
        //position对应refreshModels中的位置,直接从对象中取出
        if(view.getId() == R.id.img_tag){
            MobclickAgent.onEvent(mContext,"ThemeMerchandiseFrequency",tid);
            Product item = refreshModels.get(position).getProduct();
            productView = new SimpleDraweeView(mContext);
            productView.setVisibility(View.GONE);
            // The URL joins the fixed host, the product's icon path and the SMALL_PRO_IMG suffix,
            // in that order.
            ImageDisplay.loadCircleImage("http://img.store.example/"+item.getIcon()+ SysalioApplication.SMALL_PRO_IMG,productView);
            view.getLocationInWindow(start_location);
            shopcartIcon.getLocationInWindow(end_loaction);
            joinShopCar(item);
        }
        if(view.getId() == R.id.iv_image){
            Product item = refreshModels.get(position).getProduct();
                MobclickAgent.onEvent(mContext,"ThemeMerchandiseFrequency",tid);
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("productId", item.getPid());
                intent.putExtra("from", "theme");
                mContext.startActivity(intent);
        }
    }
    @Override
    public boolean onItemChildLongClick(View view, int position) {
        return false;
    }
    @Override
    public void onRVItemClick(View view, int position) {

    }
    @Override
    public boolean onRVItemLongClick(View view, int position) {
        return false;
    }
    /**
     * Dispatches on the request URL. Only the theme URL touches the list: statue 1 replaces it and
     * statue 2 appends, and then message 0 updates the adapter.
     */
    @Override
    public void httpSuccess(String url, int code, Object response) {
        super.httpSuccess(url, code, response);
        if(HttpRequestUrl.getIndexTheme().equals(url)){
            if(statue == 1){
                // Clearing first means a refresh replaces both the header row and the products.
                refreshModels.clear();
                analyticalJson(response.toString());
            }
            if(statue == 2){
                analyticalLoadmoreJson(response.toString());
            }
            myHandler.sendEmptyMessage(0);
        }
        if(HttpRequestUrl.getShopcartQuantity().equals(url)){
            try {
                JSONObject object = new JSONObject(response.toString());
                if (response == null) {
                    return;
                }
                if (object.has("count")) {
                    // The server's count overwrites the local counter, including any increments
                    // made by afterAnima.
                    SysalioApplication.SHOPCAR_NUMBER=object.getInt("count");
                    myHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToastFailPic("json异常");
            }
        }
        // Only a successful add reaches here. Message 1 starts the fly-to-cart animation with the
        // view and positions saved at tap time.
        if(HttpRequestUrl.getADDSHOPPINGCAR().equals(url)){
            myHandler.sendEmptyMessage(1);
        }
    }
    /**
     * @param msg 界面消息: -1 失败提示, 0 刷新列表, 1 加入购物车动画, 2 购物车数量, 3 加入购物车请求
     */
    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
        // hideLoading and the end of refreshing or loading-more run for every message, not only
        // list updates, and they follow whichever statue was last set. Each end call runs one
        // second after the message.
        hideLoading();
        if(statue == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endRefreshing();
                }
            }, 1000);
        }
        if (statue == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.endLoadingMore();
                }
            }, 1000);
        }
        switch (msg.what){
            case 0:
                mAdapter.setDatas(refreshModels);
                break;
            case 1:
                startJoinShopcar(productView,start_location,end_loaction);
                break;
            case 2:
                // A count of zero or less hides the badge. A positive count is written, but the
                // badge is only made visible while shopcarView is visible.
                if(SysalioApplication.SHOPCAR_NUMBER>0){
                    productCount.setText(""+SysalioApplication.SHOPCAR_NUMBER);
                    if(shopcarView.getVisibility() == View.VISIBLE){
                        productCount.setVisibility(View.VISIBLE);
                    }
                }else{
                    productCount.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // Re-shows the loading view that was just hidden, for the add-to-cart request.
                // That request asks for one unit; a guest sends an empty token alongside the
                // device id.
                showLoading();
                Product item = (Product) msg.obj;
                params = new RequestParams();
                if(SysalioApplication.getUser(mContext) != null){
                    params.put("token",SysalioApplication.getUser(mContext).getToken());
                }else{
                    params.put("token","");
                }
                params.put("pid",item.getPid()+"");
                params.put("quantity", "1");
                params.put("device", MainActivity.getDevice());
                params.put("procurementLocation", item.getProcurementLocation() + "");
                params.put("deliveryType", item.getDeliveryType() + "");
                asyncHttpClient.request(HttpRequestUrl.getADDSHOPPINGCAR(),params,httpOkHandler);
                break;
            case -1:
                // msg.obj is null when startRequest found no network, so that case only ends the
                // spinner and shows no toast.
                if(msg.obj != null){
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;
        }
    }
    /**
     * loadMoreData()用于加载更多数据
     */
    private void loadMoreData(){
        // Uses the same parameters as startRequest but skips the network check;
        // onBGARefreshLayoutBeginLoadingMore has already advanced the page number.
        params =  new RequestParams();
        params.put("currentPage",currentPage+"");
        params.put("lineSize",lineSize+"");
        params.put("tid", tid);
        asyncHttpClient.request(HttpRequestUrl.getIndexTheme(),params,httpOkHandler);
    }

    /**
     * 读取assets中的theme.json
     */
    private String findData(){
        // Concatenates the lines of assets/theme.json without line breaks. On an IOException it
        // returns whatever was read so far.
        StringBuilder builder = new StringBuilder();
        AssetManager assets = mContext.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("theme.json")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     *
     * @param longStr json剥离出来的字符串
     */
    private void analyticalJson(String longStr){
        // A missing themeShareUrl or info falls back to an empty string. The header item is added
        // only when appIcon is present; without it, position 0 is the first product. productTheme
        // holds a JSON array of objects, each with its Product under the key "product", and Gson
        // parses that text again. Example: 10 products set the recommend count to 10 and keep
        // load-more on, while 7 turn it off.
        try {
            JSONObject jsonObject = new JSONObject(longStr);
            if (jsonObject == null) {
                return;
            }
            String themeShareUrl = "", info = "";
            if (jsonObject.has("themeShareUrl")){
                themeShareUrl = jsonObject.getString("themeShareUrl");
            }
            if (jsonObject.has("info")){
                info = jsonObject.getString("info");
            }
            if(jsonObject.has("appIcon")) {
                String appIcon = jsonObject.getString("appIcon");
                themeItem = new ThemeItemData(appIcon,themeShareUrl,info);
                refreshModels.add(themeItem);
                mAdapter.setmThemeCount(1);
            }
            if(jsonObject.has("productTheme")) {
                String productTheme = jsonObject.getString("productTheme");
                Type mType = new TypeToken<List<Map<String, Product>>>() {}.getType();
                List<Map<String,Product>> datas = baseGson.fromJson(productTheme, mType);
                for (int i = 0; i < datas.size(); i++) {
                    themeItem = new ThemeItemData(datas.get(i).get("product"),themeShareUrl);
                    refreshModels.add(themeItem);
                }
                mAdapter.setmRecommendCount(datas.size());
                if(datas.size()<lineSize){
                    isHasMore = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param longStr json剥离出来的字符串
     */
    private void analyticalLoadmoreJson(String longStr){
        // Appends only products, with an empty share URL, and adds the page's size to the
        // adapter's running product count, e.g. 10 + 10 = 20. A short page ends load-more.
        try {
            JSONObject jsonObject = new JSONObject(longStr);
            if (jsonObject == null) {
                return;
            }
            if(jsonObject.has("productTheme")) {
                String productTheme = jsonObject.getString("productTheme");
                Type mType = new TypeToken<List<Map<String, Product>>>() {}.getType();
                List<Map<String,Product>> datas = baseGson.fromJson(productTheme, mType);
                for (int i = 0; i < datas.size(); i++) {
                    themeItem = new ThemeItemData(datas.get(i).get("product"),"");
                    refreshModels.add(themeItem);
                }
                mAdapter.setmRecommendCount(mAdapter.getmRecommendCount()+datas.size());
                if(datas.size()<lineSize){
                    isHasMore = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the cart icon and the back arrow are handled; any other clicked view does nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_image_shopcart:
                Intent intent = new Intent(mContext, ShopCarActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ivActionLeftIcon:
                finish();
                break;
        }
    }
    //请求定时器
    private Timer mRequestTimer;
    //定时器,加入购物车的时候会用到.
    private TimerTask mCycleTask;
    //加入购物车
    private void joinShopCar(final Product model){
        // Cancelling first means taps less than 200 ms apart collapse into one request, for the
        // last product. The TimerTask runs on the Timer's own thread and only posts message 3, so
        // onUIHandler builds and sends the request.
        releaseCarCount();
        mRequestTimer = new Timer();
        mCycleTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = model;
                msg.what = 3;
                myHandler.sendMessage(msg);
            }
        };
        //延时发送消息
        mRequestTimer.schedule(mCycleTask, 200);
    }
    //去掉定时器
    private void releaseCarCount(){
        // Cancelling the Timer also ends its background thread. Both fields stay set, and a second
        // cancel has no further effect.
        if(mRequestTimer!=null)
            mRequestTimer.cancel();
        if(mCycleTask!=null)
            mCycleTask.cancel();
    }

    /**
     * Asks the server for the cart size. The reply sets SHOPCAR_NUMBER and posts message 2, which
     * refreshes the badge. The user lookup uses the application context.
     */
    public void selectShopcartCount() {
        params = new RequestParams();
        if(SysalioApplication.getUser(SysalioApplication.getApplication()) != null){
            params.put("token", SysalioApplication.getUser(SysalioApplication.getApplication()).getToken());
        }else{
            params.put("token", "");
        }
        params.put("device", MainActivity.DEVICE_ID);
        asyncHttpClient.request(HttpRequestUrl.getShopcartQuantity(),params,httpOkHandler);
    }
    /**
     * 开始请求
     */
    private  void  startRequest(){
        // Without a network no request is sent. Message -1 carries no text, so onUIHandler only
        // hides the loading view and ends the spinner.
        if(!NetworkStateUtil.isNetworkAvailable(mContext)){
            myHandler.sendEmptyMessage(-1);
        }else{
            params =  new RequestParams();
            params.put("currentPage",currentPage+"");
            params.put("lineSize",lineSize+"");
            params.put("tid",tid);
            asyncHttpClient.request(HttpRequestUrl.getIndexTheme(),params,httpOkHandler);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("主题详情");
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext,"HomeThemeFrequency",tid);
        // Start time for the seconds reported in onPause. The cart count is reloaded on every
        // resume, e.g. after returning from ShopCarActivity.
        browsingTime = System.currentTimeMillis();
        selectShopcartCount();
    }
    private long browsingTime = 0L;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending add to the cart and ends its Timer thread.
        releaseCarCount();
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主题详情");
        MobclickAgent.onPause(this);
        Map<String,String> args = new HashMap<String,String>();
        args.put("themeId",tid);
        // The long difference is cast to int before the division, e.g. 65,400 ms gives 65 seconds.
        int browsedSeconds = (int)(System.currentTimeMillis()-browsingTime)/1000;
        MobclickAgent.onEventValue(mContext,"ThemeTime",args,browsedSeconds);
    }
}
