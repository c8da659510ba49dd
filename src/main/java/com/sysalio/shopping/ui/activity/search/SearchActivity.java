/*
 * Runs a product search screen: typing, or tapping a history or hot tag, sends a paged search
 * request, and the reply fills a two-column grid or a "no results" panel. Every request goes
 * through asyncHttpClient with the shared params field. Each reply arrives in httpSuccess or
 * httpFailed, which route it by request URL and post a message code to myHandler, and onUIHandler
 * updates the views from those codes. The statue field is set before each search and tells the
 * reply handler whether to replace the list (refresh) or append to it (load more), while
 * currentPage and isHasMore carry the paging state between calls. Search history is one string in
 * Preference, joined by SLIP_TEXT and cut to ten entries, and is mirrored in the history tag list.
 * Tapping a product's small icon sends an add-to-cart request after 200 ms, and its success plays
 * a fly-to-cart animation and a bounce of the cart icon that raises the badge count.
 */
package com.sysalio.shopping.ui.activity.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.RefreshLayout.BGARefreshDelegate;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.library.RefreshLayout.NormalRefreshViewHolder;
import com.sysalio.library.RefreshLayout.decoration.GridSpacingItemDecoration;
import com.sysalio.library.TageviewList.OnTagClickListener;
import com.sysalio.library.TageviewList.Tag;
import com.sysalio.library.TageviewList.TagListView;
import com.sysalio.library.TageviewList.TagView;
import com.sysalio.library.adapter.OnItemChildClickListener;
import com.sysalio.library.adapter.OnRecyclerItemClickListener;
import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.db.Preference;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.adapter.SearchAdapter;
import com.sysalio.shopping.ui.appwidget.CleanableEditText;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnKeyListener, BGARefreshDelegate, OnTagClickListener, OnItemChildClickListener, OnRecyclerItemClickListener {
    private LayoutInflater inflater;
    private SearchActivity mContext;
    TextView shopcarNum;
    CleanableEditText actionbarSearch;
    private ImageView clearSearch;
    private View searchHistory;
    private View searchLayout;
    private View nothinglayout;
    private TextView nothing;
    private TagListView mTagListHistory;
    private TagListView mTagListHot;
    /**
     * mTags holds the history tags built in showSearchData, and mTagsHot collects the tags parsed
     * from the hot-search reply.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    private final List<Tag> mTagsHot = new ArrayList<Tag>();
    private String[] history_arr;
    /**
     * Separator between history entries in the stored string; each saved entry is followed by it,
     * e.g. "shoes▬bag▬".
     */
    private static final String SLIP_TEXT = "▬";
    private ImageView ivBack;
    private TextView searchBtn;
    /**
     * REQUEST_SHOP_NUM, JOIN_SHOPCAR_ANIM, SEARCH_HOT, ADD_SHOPCAR and REQUEST_ERROR are
     * message.what codes for onUIHandler, next to the bare 0 (results) and 1 (no results);
     * REQUEST_REFRESH and REQUEST_LOAD are values of statue, so REQUEST_SHOP_NUM and REQUEST_LOAD
     * sharing the value 2 do not clash.
     */
    private static final int REQUEST_SHOP_NUM = 2;
    private static final int REQUEST_ERROR = -1;
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_LOAD = 2;
    private static final int JOIN_SHOPCAR_ANIM = 3;
    private static final int SEARCH_HOT = 4;
    private static final int ADD_SHOPCAR = 5;
    /**
     * Trimmed text of the search box, kept current by afterTextChanged; the search button, the
     * Enter key, pull-to-refresh and load-more all search with it.
     */
    private String searchText = "";
    /**
     * Page size sent as lineSize; a reply with fewer than ten items is taken as the last page.
     */
    private int lineSize = 10;
    /**
     * 当前页
     */
    int currentPage = 1;
    BGARefreshLayout refreshLayout;
    private RecyclerView searchRecycler;
    private SearchAdapter mAdapter;
    private View searchResoult;
    /**
     * mCycleTask and mRequestTimer hold the pending delayed add-to-cart, so a new tap or onDestroy
     * can cancel it.
     */
    private TimerTask mCycleTask;
    private Timer mRequestTimer;
    private List<Product> searchPro = new ArrayList<Product>();
    private ImageView shopcartIcon;
    private SimpleDraweeView productView;
    private int productNum = 0;
    View shopcarView;
    /**
     * Window coordinates of the tapped icon and of the cart icon, filled by getLocationInWindow in
     * onItemChildClick and passed to startJoinShopcar as the ends of the fly-to-cart path.
     */
    int[] start_location = new int[2];// 初始位置
    int[] end_loaction = new int[2];// 结束位置

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and hotSearch runs after initView
        // because its reply fills mTagListHot.
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mContext = this;
        inflater=LayoutInflater.from(mContext);
        initView();
        hotSearch();
    }

    /**
     * Cuts str at its last SLIP_TEXT num times, dropping everything from that separator on; e.g.
     * deleteLast("a▬b▬c", 1) gives "a▬b". A num of 0 returns str unchanged, and str needs at least
     * num separators, otherwise lastIndexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    private String deleteLast(String str, int num) {
        if (str != null) {
            for (int i = 0; i < num; i++) {
                str = str.substring(0, str.lastIndexOf(SLIP_TEXT));
            }
        }
        return str;
    }

    /**
     * Requests the hot-search words with empty params; httpSuccess parses the reply into mTagsHot
     * and the SEARCH_HOT message shows them.
     */
    private void hotSearch() {
        params = new RequestParams();
        asyncHttpClient.request(HttpRequestUrl.getSearchHot(), params, httpOkHandler);

    }

    private void initActionBar() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        actionbarSearch = (CleanableEditText) findViewById(R.id.edt_search);
        // Removes the watcher stored in the field's own watcher member, then registers this
        // activity, whose afterTextChanged keeps searchText current.
        actionbarSearch.removeTextChangedListener(actionbarSearch.watcher);
        // IME_ACTION_SEARCH gives the soft keyboard a search action, and key presses on the field
        // reach onKey, which searches on Enter.
        actionbarSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        actionbarSearch.setVisibility(View.VISIBLE);

        searchBtn = (TextView) findViewById(R.id.search_btn);
        searchBtn.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        actionbarSearch.setOnKeyListener(this);
        actionbarSearch.addTextChangedListener(this);
    }

    private void initView() {
        initActionBar();
        initAnimation();
        searchLayout = findViewById(R.id.search_layout);
        searchHistory = findViewById(R.id.search_history);
        clearSearch = (ImageView) findViewById(R.id.iv_history_clear);
        mTagListHistory = (TagListView) findViewById(R.id.taglist_history);
        mTagListHot = (TagListView) findViewById(R.id.taglist_hot);
        mTagListHistory.setOnTagClickListener(this);
        // Hot tags search at once, like history tags in onTagClick, and do not add the word to
        // history.
        mTagListHot.setOnTagClickListener(new OnTagClickListener() {

            @Override
            public void onTagClick(TagView tag, Tag tagItem) {
                // setText fires afterTextChanged, so searchText also takes the tag's title and
                // later refresh and load-more use it.
                actionbarSearch.setText(tagItem.getTitle());
                currentPage = 1;
                statue = REQUEST_REFRESH;
                startSearch(tagItem.getTitle());
            }
        });
        nothinglayout = findViewById(R.id.nothing_layout);
        nothing = (TextView) findViewById(R.id.nothing);
        shopcartIcon = (ImageView) findViewById(R.id.ig_shop_car);
        shopcarNum = (TextView) findViewById(R.id.shop_num);
        shopcarView = findViewById(R.id.ig_shop_car_layout);

        // showSearchData needs searchLayout and mTagListHistory found above, and setListener needs
        // the refresh layout and recycler found after it.
        showSearchData();
        searchResoult = findViewById(R.id.search_resoult_layout);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        searchRecycler = (RecyclerView) findViewById(R.id.search_recycler);
        setListener();
    }

    /**
     * 加入购物车
     *
     * @param product
     */
    private void joinShopCar(final Product product) {
        // Cancels the previous pending add, so taps less than 200 ms apart send only the last
        // product. A cancelled Timer cannot schedule again, which is why a new Timer is made each
        // time.
        releaseCarCount();
        mRequestTimer = new Timer();
        mCycleTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so the product is handed to myHandler as a
                // message, and the ADD_SHOPCAR case in onUIHandler builds the cart request.
                Message message = new Message();
                message.obj = product;
                message.what = ADD_SHOPCAR;
                myHandler.sendMessage(message);
            }
        };
        mRequestTimer.schedule(mCycleTask, 200);
    }

    private void releaseCarCount() {
        if (mRequestTimer != null) {
            mRequestTimer.cancel();
        }
        if (mCycleTask != null) {
            mCycleTask.cancel();
        }

    }

    /**
     * 显示搜索历史记录
     */
    private void showSearchData() {
        // Reads the saved string, e.g. "a▬b▬", which split turns into ["a","b"] because trailing
        // empty parts are dropped, and builds one checked tag per entry with its index as id; an
        // empty or blank string leaves size at 0, so the history section is hidden.
        int size = 0;
        String historyText = Preference.getSearchHistory(mContext);
        if (!TextUtils.isEmpty(historyText) && historyText.trim().length() > 0) {
            history_arr = historyText.split(SLIP_TEXT);
            size = history_arr.length;
        }
        for (int i = 0; i < size; i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(history_arr[i]);
            mTags.add(tag);
        }
        if (mTags.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
            mTagListHistory.setTags(mTags);
        } else {
            searchLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Sends the same request as startRefresh and startSearch, but shows no loading indicator and
     * does not reset isHasMore; load-more calls it with currentPage already advanced.
     */
    private void startLoadSearch(String sc) {
        if (TextUtils.isEmpty(sc.trim())) {
            ToastUtil.showToastFailPic("请输入搜索的商品名");
        } else {
            params = new RequestParams();
            params.put("currentPage", currentPage + "");
            params.put("lineSize", lineSize + "");
            params.put("text", sc);
            asyncHttpClient.request(HttpRequestUrl.getSearchProduct(), params, httpOkHandler);
        }
    }

    /**
     * Called by pull-to-refresh, which has already set currentPage to 1 and statue to
     * REQUEST_REFRESH.
     */
    private void startRefresh(String sc) {
        if (TextUtils.isEmpty(sc.trim())) {
            ToastUtil.showToastFailPic("请输入搜索的商品名");
        } else {
            params = new RequestParams();
            params.put("currentPage", currentPage + "");
            params.put("lineSize", lineSize + "");
            params.put("text", sc);
            asyncHttpClient.request(HttpRequestUrl.getSearchProduct(), params, httpOkHandler);
        }
    }

    /**
     * 开始搜索
     */
    final void startSearch(String text) {
        // Callers set currentPage and statue before calling, because the first shapes the request
        // and the second decides how httpSuccess treats the reply.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToastFailPic("请输入搜索的商品名");
        } else {
            showLoading();
            // A new search starts from page 1 again, so paging is allowed to continue.
            isHasMore = true;
            refreshLayout.showNoMoreData(false);
            params = new RequestParams();
            params.put("currentPage", currentPage + "");
            params.put("lineSize", lineSize + "");
            params.put("text", text);
            asyncHttpClient.request(HttpRequestUrl.getSearchProduct(), params, httpOkHandler);
        }
    }

    /**
     * 点击软键盘搜索后
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on the key-down half of Enter, so one press searches once; it hides the
        // keyboard, then saveHistory both searches and records searchText. Returning false lets
        // the field go on handling the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            //关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            saveHistory(searchText);
        }
        return false;
    }

    /**
     * 保存历史纪录
     *
     * @param text 历史纪录
     */
    public void saveHistory(String text) {
        // Blank text only shows a toast. Text of up to 15 characters is searched and, when not
        // already stored, put at the front of the history, which is trimmed to ten entries; longer
        // text is only searched.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.showToastFailPic("请输入搜索的商品名");
        } else if (text.length() <= 15) {
            currentPage = 1;
            statue = REQUEST_REFRESH;
            startSearch(text);
            String historyText = Preference.getSearchHistory(mContext);
            StringBuffer total = new StringBuffer(historyText);
            // Text already stored, followed by the separator, is searched but neither moved nor
            // added a second time.
            if (!historyText.contains(text + SLIP_TEXT)) {
                total.insert(0, text + SLIP_TEXT);
                // count is how many entries go over ten. E.g. ten stored plus the new one split
                // into 11 parts, so count is 1: deleteLast cuts the stored string once and the
                // loop removes the last history tag once. With three stored, count is 0 and the
                // string is saved as built.
                int count = 0;
                String[] array = total.toString().split(SLIP_TEXT);
                if (array.length - 10 <= 0) {
                    count = 0;
                } else {
                    count = array.length - 10;
                }
                Preference.saveSearchText(mContext, deleteLast(total.toString(), count));
                Tag tag = new Tag();
                tag.setId(0);
                tag.setChecked(true);
                tag.setTitle(text);
                mTagListHistory.addTag(0, tag);
                for (int i = 0; i < count; i++) {
                    //删除多余的那一个
                    mTagListHistory.removeTag(mTagListHistory.getTags().get(mTagListHistory.getTags().size() - 1));
                }
            }
        } else {
            // Text longer than 15 characters is searched but not kept in the history.
            currentPage = 1;
            statue = REQUEST_REFRESH;
            startSearch(text);
        }
    }

    /**
     * 查询购物车数量
     */
    public void selectShopcartCount() {
        // Puts the token into the current params object, an empty token when no user is logged in,
        // and the reply's "count" sets SysalioApplication.SHOPCAR_NUMBER.
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken());
        params.put("device", MainActivity.DEVICE_ID);
        asyncHttpClient.request(HttpRequestUrl.getShopcartQuantity(), params, httpOkHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_btn://搜索按钮
                // saveHistory sets the same paging state itself, and the search uses searchText
                // rather than the field's raw text.
                currentPage = 1;
                statue = REQUEST_REFRESH;
                saveHistory(searchText);//存储数据
                break;
            case R.id.ig_shop_car://购物车
                Intent intent = new Intent(mContext, ShopCarActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.iv_history_clear://清空搜索记录
                Preference.clearSearchText(mContext);
                searchLayout.setVisibility(View.GONE);
                mTagListHistory.removeAllViewsInLayout();
                mTagListHistory.postInvalidate();
                break;
        }
    }

    @Override
    public void onTagClick(TagView tv, Tag tag) {
        // setText updates searchText through afterTextChanged; the tag is searched but not saved
        // to history again.
        actionbarSearch.setText(tag.getTitle());
        currentPage = 1;
        statue = REQUEST_REFRESH;
        startSearch(tag.getTitle());
    }

    @Override
    public void afterAnima() {
        super.afterAnima();
        // Enlarges the cart icon from 1.0 to 1.3 around its centre over 300 ms; fillAfter keeps it
        // enlarged until the shrink set in onAnimationEnd starts, so the two sets make one bounce.
        AnimationSet set = new AnimationSet(true);
        Animation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scale);
        set.setDuration(300);//动画持续时间
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set = new AnimationSet(true);
                Animation scale = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                set.addAnimation(scale);
                set.setDuration(300);//动画持续时间
                set.setInterpolator(new DecelerateInterpolator());
                set.setFillAfter(false);
                shopcarView.startAnimation(set);
                // The badge is only made visible while the cart icon's layout is shown, but the
                // count text is updated either way.
                if (shopcarView.getVisibility() == View.VISIBLE) {
                    shopcarNum.setVisibility(View.VISIBLE);//显示小球
                }
                // 更新当前购物车数量
                shopcarNum.setText((SysalioApplication.SHOPCAR_NUMBER += 1) + "");
            }
        });
        shopcarView.startAnimation(set);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Resets currentPage to 1, so a changed word is never paged from a page number reached for
        // the previous word.
        searchText = actionbarSearch.getText().toString().trim();
        currentPage = 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending add to the cart and ends its Timer thread.
        releaseCarCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("搜索页");
        MobclickAgent.onResume(this);
        // Refreshes the cart badge count each time the page comes back to the front, e.g. after
        // returning from ShopCarActivity.
        this.selectShopcartCount();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // A refresh always restarts at page 1 and turns paging back on; a blank searchText only
        // shows a toast and sends nothing.
        currentPage = 1;
        statue = REQUEST_REFRESH;
        startRefresh(searchText);
        isHasMore = true;
        layout.showNoMoreData(false);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout layout) {
        if (isHasMore) {//判断有没有更多的数据，有的话才去加载
            // Advances the page before sending, e.g. after page 1 a load-more asks for page 2;
            // httpFailed steps it back if that request fails.
            if (currentPage > 0) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            statue = REQUEST_LOAD;
            startLoadSearch(searchText);
            return true;
        } else {
            //////没有更多数据时，一秒钟后停止加载更多
            layout.showNoMoreData(true);
            // With no more data, the footer shows its no-more state for one second and is then
            // reset; false is returned because no request was sent.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    layout.showNoMoreData(false);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
        return false;
    }

    @Override
    public void httpFailed(String requestUrl, String msg, String code) {
        super.httpFailed(requestUrl, msg, code);
        // The REQUEST_ERROR message makes onUIHandler hide the loader, end any refresh or
        // load-more, and show the text as a toast.
        Message message = new Message();
        message.what = REQUEST_ERROR;
        // Shows the message when one is given, otherwise the code.
        message.obj = !TextUtils.isEmpty(msg) ? msg : code;
        // A failed load-more goes back to its page, so the next load-more asks for that page again.
        if (statue == REQUEST_LOAD && HttpRequestUrl.getSearchProduct().equals(requestUrl)) {
            currentPage--;
        }
        myHandler.sendMessage(message);
    }

    @Override
    public void httpSuccess(String requestUrl, int code, Object response) {
        super.httpSuccess(requestUrl, code, response);
        if (HttpRequestUrl.getSearchProduct().equals(requestUrl)) {
            // A reply that is not an array leaves the list empty, so it counts as no results.
            List<Product> products = new ArrayList<Product>();
            switch (getJSONType(response.toString())) {

                case JSON_TYPE_ARRAY:
                    // The TypeToken keeps the generic List<Product> type, so Gson builds Product
                    // items instead of generic maps.
                    products = baseGson.fromJson(response.toString(), new TypeToken<List<Product>>() {
                    }.getType());
                    break;
                case JSON_TYPE_OBJECT:
                    break;
                case JSON_TYPE_ERROR:
                    break;
            }
            // A refresh replaces the list: e.g. 10 items keep paging on, 7 items end it, and 0
            // items clear the grid data and show the no-results panel through message 1.
            if (statue == REQUEST_REFRESH) {//刷新
                searchPro.clear();
                if (products.size() > 0) {//有数据
                    searchPro.addAll(products);
                    myHandler.sendEmptyMessage(0);
                    if (products.size() < 10)//没有更多数据了
                        isHasMore = false;
                } else {//1、没有更多数据2、走异常了
                    isHasMore = false;
                    myHandler.sendEmptyMessage(1);
                }
            }
            if (statue == REQUEST_LOAD) {//加载更多
                if (products.size() > 0) { //有数据
                    // Load-more appends at the end and posts message 0 even for an empty page, so
                    // the current grid stays and only paging stops.
                    searchPro.addAll(searchPro.size(), products);
                    if (products.size() < 10)
                        isHasMore = false;
                } else {
                    isHasMore = false;
                }
                myHandler.sendEmptyMessage(0);
            }

        }
        if (HttpRequestUrl.getShopcartQuantity().equals(requestUrl)) {
            try {
                // The count reply is parsed as a JSON object; without a "count" key the stored
                // count and the badge stay as they were.
                JSONObject countJson = new JSONObject(response.toString());
                if (response == null) {
                    return;
                }
                if (countJson.has("count")) {
                    SysalioApplication.SHOPCAR_NUMBER = countJson.getInt("count");
                    myHandler.sendEmptyMessage(REQUEST_SHOP_NUM);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToastFailPic("json异常");
            }
        }
        if (HttpRequestUrl.getSearchHot().equals(requestUrl)) {
            try {
                // Each array element becomes a Tag whose id is its index, e.g. ["a","b"] gives tag
                // 0 "a" and tag 1 "b".
                JSONArray jsonRoot = new JSONArray(response.toString());
                if (response == null) {
                    return;
                }
                for (int i = 0; i < jsonRoot.length(); i++) {
                    Tag tag = new Tag(i, jsonRoot.getString(i));
                    mTagsHot.add(tag);
                }
                // 热门搜索成功
                myHandler.sendEmptyMessage(SEARCH_HOT);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToastFailPic("json异常");
            }
        }
        // The fly-to-cart animation runs only after the server accepts the item, using productView
        // and the locations saved at the tap.
        if (HttpRequestUrl.getADDSHOPPINGCAR().equals(requestUrl)) {//加入购物车成功
            myHandler.sendEmptyMessage(JOIN_SHOPCAR_ANIM);
        }
    }

    @Override
    protected void onUIHandler(Message message) {
        super.onUIHandler(message);
        // Runs for every message code: it hides the loader and, depending on statue, ends the
        // refresh or load-more state one second later, also for cart and hot-search messages.
        hideLoading();
        if (statue == REQUEST_REFRESH) {//刷新
            searchRecycler.scrollToPosition(0);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endRefreshing();
                }
            }, 1000);

        }
        if (statue == REQUEST_LOAD) {//加载更多
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                }
            }, 1000);
        }
        switch (message.what) {
            case REQUEST_ERROR:
                if (message.obj != null) {
                    ToastUtil.showToastFailPic(message.obj.toString());
                }
                break;
            case 0://数据请求成功
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = mContext.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                searchResoult.setVisibility(View.VISIBLE);
                // The badge shows only for a positive count, e.g. 3 shows "3" while 0 hides it.
                if (SysalioApplication.SHOPCAR_NUMBER > 0) {
                    shopcarNum.setText(SysalioApplication.SHOPCAR_NUMBER + "");
                    if (shopcarView.getVisibility() == View.VISIBLE) {
                        shopcarNum.setVisibility(View.VISIBLE);
                    }
                } else {
                    shopcarNum.setVisibility(View.INVISIBLE);//不显示小球
                }
                searchHistory.setVisibility(View.GONE);
                nothinglayout.setVisibility(View.GONE);
                // The whole accumulated searchPro is passed each time, so after a load-more the
                // grid shows the earlier pages plus the new one.
                mAdapter.setDatas(searchPro);
                break;
            case 1://没数据
                nothinglayout.setVisibility(View.VISIBLE);
                nothing.setText("抱歉，暂时没有”" + searchText + "“的相关产品");
                searchHistory.setVisibility(View.GONE);
                searchResoult.setVisibility(View.GONE);

                break;
            case REQUEST_SHOP_NUM:
                shopcarNum.setText(SysalioApplication.SHOPCAR_NUMBER + "");
                break;
            case JOIN_SHOPCAR_ANIM:
                // 加入购物车
                startJoinShopcar(productView, start_location, end_loaction);
                break;
            case SEARCH_HOT://热门搜索
                if (mTagsHot.size() > 0) {
                    mTagListHot.setTags(mTagsHot);
                }
                break;
            case ADD_SHOPCAR://加入购物车
            {
                // The product comes from the Timer task's message; quantity is sent as "1", and
                // procurementLocation and deliveryType are sent as strings.
                showLoading();
                Product product = (Product) message.obj;
                String token = SysalioApplication.getUser(mContext) == null ? "" :SysalioApplication.getUser(mContext).getToken();
                params = new RequestParams();
                params.put("token", token);
                params.put("pid", product.getPid() + "");
                params.put("quantity", "1");
                params.put("device", MainActivity.getDevice());
                params.put("procurementLocation", "" + product.getProcurementLocation());
                params.put("deliveryType", product.getDeliveryType() + "");
                asyncHttpClient.request(HttpRequestUrl.getADDSHOPPINGCAR(), params, httpOkHandler);
                break;
            }
        }
    }

    /**
     * 配置监听
     */
    protected void setListener() {
        // Both icons route to onClick: the cart icon opens ShopCarActivity and the clear icon
        // empties the history.
        shopcartIcon.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
        // 下拉刷新监听
        refreshLayout.setDelegate(this);
        mAdapter = new SearchAdapter(mContext);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        searchRecycler.setAdapter(mAdapter);
        refreshLayout.setCustomHeaderView(inflater.inflate(R.layout.view_refresh_layout_footer, null), false);
        // 设置下拉刷新和上拉加载更多的风格
        refreshLayout.setRefreshViewHolder(new NormalRefreshViewHolder(mContext, true));
        // Two columns in a vertical staggered grid, with 10 dp converted to pixels for the spacing
        // decoration; the column count here and in GridSpacingItemDecoration must match.
        searchRecycler.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        int spacingInPixels = DensityUtil.dip2px(mContext, 10);
        searchRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));
    }

    @Override
    public void onRVItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Only the small product icon adds to the cart; position indexes searchPro, the same list
        // handed to the adapter.
        if (view.getId() == R.id.product_icon_small) {
            Product product = searchPro.get(position);
            // productView is a hidden image loaded with the product's icon, which the
            // JOIN_SHOPCAR_ANIM case later hands to startJoinShopcar as the image that flies to
            // the cart.
            productView = new SimpleDraweeView(mContext);
            productView.setVisibility(View.GONE);
            ImageDisplay.loadCircleImage("http://img.mall.example/" + product.getIcon() + SysalioApplication.SMALL_PRO_IMG, productView);
            //获取添加按钮的位置
            view.getLocationInWindow(start_location);
            shopcartIcon.getLocationInWindow(end_loaction);
            // The add request itself goes out 200 ms later through joinShopCar's timer.
            joinShopCar(product);
        }

    }
}
