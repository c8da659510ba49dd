/*
 * Shows the shopping cart as a list of groups, each group holding its own swipeable list of items,
 * and keeps that list in step with the server. The first load happens when the fragment first
 * becomes visible, and later loads come from pull to refresh. An array reply replaces the shared
 * group list in place, every group is marked selected, and initData redraws the list and the empty
 * view. Row widgets post ShopEvent messages to updateList, which changes selection or edit mode
 * locally, debounces quantity edits through a 200 ms timer into editHandler, or animates a row
 * away before asking the server to delete it. Quantity changes reach the local data only in
 * httpSuccess, using the selectArray and isSubOrAdd recorded when the edit was queued.
 */
package com.sysalio.shopping.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.AsyncHttpClient;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.netstate.NetworkStateUtil;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.http.HttpResponseHandler;
import com.sysalio.shopping.common.util.JsonUtil;
import com.sysalio.shopping.common.util.LoaderImage;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ShopEvent;
import com.sysalio.shopping.modle.bean.ShopingCarChild;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.appwidget.PullToRefreshLayout;
import com.sysalio.shopping.ui.appwidget.PullableListView;
import com.sysalio.shopping.ui.appwidget.swipeview.SwipeMenu;
import com.sysalio.shopping.ui.appwidget.swipeview.SwipeMenuCreator;
import com.sysalio.shopping.ui.appwidget.swipeview.SwipeMenuItem;
import com.sysalio.shopping.ui.appwidget.swipeview.SwipeMenuListView;
import com.sysalio.shopping.ui.base.BaseFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 购物车界面
 */
public class ShopcarFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Static so that the static startRequestShopCar can reach it. It is assigned in onCreate, so
     * that method relies on an instance having been created first, and each newer instance
     * replaces the handler for every caller.
     */
    private static HttpResponseHandler requestHandler;
    private PullableListView shopCarList;
    private View goStrollView;
    private Button goStrollBtn;
    private Context mContext;
    LayoutInflater inflater;
    private ShopCarAdapter shopCarAdapter;
    /**
     * The one list instance that ShopCarAdapter reads. analyticalJson clears and refills it rather
     * than replacing it, so the adapter keeps seeing the current groups. Indices into this list
     * form the first half of every ShopEvent index pair.
     */
    private List<ShopingCarChild> shopingCarChildList = new ArrayList<ShopingCarChild>();
    private List<String> imageList = new ArrayList<String>();
    private View mainView;
    /**
     * Guards the automatic load in setUserVisibleHint so it runs once per instance.
     */
    private boolean isFirst = true;
    /**
     * Shared by deleteShopCar and editorCarCount. editHandler sends whatever this field holds when
     * the timer fires, so it has to hold the edit parameters at that moment.
     */
    private RequestParams params;


    public List<ShopingCarChild> getShopingCarChildList() {
        return shopingCarChildList;
    }

    public void setShopingCarChildList(List<ShopingCarChild> shopingCarChildList) {
        this.shopingCarChildList = shopingCarChildList;
    }

    /**
     * A fresh Timer is made for every edit because a cancelled Timer cannot schedule again.
     */
    private Timer mRequestTimer;
    private TimerTask mCycleTask;

    /**
     * The row view picked in the swipe menu click, later collapsed by the SHOP_DELETE animation.
     * It has to be set before that event is handled.
     */
    private View mLastSelectView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        // The layout, handler and adapter are built only while mainView is null, so a second
        // onCreate on the same instance reuses them. mContext comes from the activity's inflater
        // and is later cast to MainActivity, so the host has to be MainActivity.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.shop_fragment, null);
            mContext = inflater.getContext();
            requestHandler = new HttpResponseHandler(this, mContext);
            initView();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, and the cached mainView may still be attached to the
        // container from an earlier onCreateView. It is detached first so the fragment manager can
        // add it again without throwing. Only mainView leaves that old parent; its other children
        // stay.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }
        ((MainActivity) mContext).setShopFragment(this);
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the cart the first time the page becomes visible rather than at creation. Clearing
        // isFirst afterwards leaves all later loads to pull to refresh.
        if (isVisibleToUser && isFirst) {
            showLoading();
            startRequestShopCar();
            isFirst = false;
        }
    }

    private void initView() {

        shopCarList = (PullableListView) mainView.findViewById(R.id.shopCarList);

        shopCarAdapter = new ShopCarAdapter(shopingCarChildList, mContext);
        goStrollView = mainView.findViewById(R.id.goStrollView);
        goStrollBtn = (Button) mainView.findViewById(R.id.shop_shopping);
        shopCarList.setAdapter(shopCarAdapter);
        // The empty-cart button hands navigation to the host activity.
        goStrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).goShopping();

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Static so other code can reload the cart without a fragment reference. Each call builds its
     * own parameters and does not touch the params field.
     */
    public static void startRequestShopCar() {
        RequestParams params = new RequestParams();
        // When no user is signed in, an empty token is sent instead, alongside the device value.
        if (SysalioApplication.getUser(SysalioApplication.getApplication()) != null) {
            params.put("token", SysalioApplication.getUser(SysalioApplication.getApplication()).getToken());
        } else {
            params.put("token", "");
        }
        params.put("device", SysalioApplication.getDevice());
        // When offline, only a toast is shown and no request is made, so neither httpSuccess nor
        // httpFailed follows this call.
        if (!NetworkStateUtil.isNetworkAvailable(SysalioApplication.getApplication())) {
            Toast.makeText(SysalioApplication.getApplication(), "当前网络不可用",
                    Toast.LENGTH_SHORT).show();
        } else {
            AsyncHttpClient client = new AsyncHttpClient();
            client.request(HttpRequestUrl.SHOPINGCAR, params, requestHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void httpStart(String urlPath) {
        super.httpStart(urlPath);
    }

    @Override
    public void httpSuccess(String urlPath, int code, Object obj) {
        super.httpSuccess(urlPath, code, obj);
        hideLoading();
        // Replies are told apart by the URL they were sent to, and the cart, edit and delete
        // replies each take their own branch.
        if (HttpRequestUrl.SHOPINGCAR.equals(urlPath)) {
            analyticalJson(obj.toString());
        }
        if (HttpRequestUrl.SHOPCAR_EDITOR.equals(urlPath)) {
            // selectArray and isSubOrAdd are set by SHOP_SUBTRACT and SHOP_ADD just before the edit
            // is queued. The local quantity moves only after the server accepts the edit.
            if (selectArray != null) {
                // selectArray holds {group index, item index}; for example, {1, 0} is the first
                // item of the second group.
                ShopingCarChild shopcarChild = shopingCarChildList.get(selectArray[0]);
                ShopingCarChild.Shopcar shopcar = shopcarChild.getShopcars().get(selectArray[1]);
                int quantityCap;
                if (shopcar.getProduct().getStock() != -1) {
                    quantityCap = Math.min(shopcar.getProduct().getSalesRestriction(), shopcar.getProduct().getStock());
                } else {
                    quantityCap = shopcar.getProduct().getSalesRestriction();
                }

                // These branches override the value computed above. A stock of -1 means no stock
                // cap, and a salesRestriction of 0 means no purchase limit. Examples: restriction
                // 5 with stock 3 gives a cap of 3; restriction 0 with stock 8 gives 8; restriction
                // 5 with stock -1 gives 5; restriction 0 with stock -1 gives no cap.
                if (shopcar.getProduct().getStock() != -1 && shopcar.getProduct().getSalesRestriction() != 0) {
                    quantityCap = Math.min(shopcar.getProduct().getSalesRestriction(), shopcar.getProduct().getStock());
                } else if (shopcar.getProduct().getStock() == -1 && shopcar.getProduct().getSalesRestriction() != 0) {
                    quantityCap = shopcar.getProduct().getSalesRestriction();
                } else if (shopcar.getProduct().getStock() == -1) {
                    quantityCap = Integer.MAX_VALUE;
                }
                if (shopcar.getProduct().getSalesRestriction() == 0 && shopcar.getProduct().getStock() != -1) {
                    quantityCap = shopcar.getProduct().getStock();
                }
                // Example for an add: quantity 3 with a cap of 3 becomes 4, exceeds the cap, shows
                // the toast and steps back to 3.
                if (isSubOrAdd > 0) {
                    shopcar.changQuantity(isSubOrAdd);
                    if (shopcar.getQuantity() > quantityCap) {
                        ToastUtil.showToastFailPic("数量超出限购量，或者库存不足");
                        shopcar.changQuantity(-1);
                    }
                }
                // Example for a subtract: quantity 1 becomes 0, shows the toast and is set back to
                // 1. When isSubOrAdd is 0, neither branch runs.
                if (isSubOrAdd < 0) {
                    shopcar.changQuantity(isSubOrAdd);
                    if (shopcar.getQuantity() <= 0) {
                        ToastUtil.showToastFailPic("不能少于一件");
                        shopcar.setQuantity(1);
                    }
                }
                // toCountMoney runs on the group only after the quantity has settled, and initData
                // then redraws the lists.
                shopcarChild.toCountMoney();
            }
            initData();
        }
        if (HttpRequestUrl.SHOPCAR_DELETE.equals(urlPath)) {
            // The item was already removed locally when the delete animation ended, so this reply
            // only redraws the views and the empty state.
            initData();
        }
    }

    /***
     * 删除购物车单项
     *
     * @param sid
     */
    private void deleteShopCar(String sid) {
        // Sends the delete through the inherited asyncHttpClient. A success goes to the
        // SHOPCAR_DELETE branch of httpSuccess; a failure hides the loading indicator and shows
        // the message.
        showLoading();
        params = new RequestParams();
        params.put("sid", sid);
        asyncHttpClient.request(HttpRequestUrl.SHOPCAR_DELETE, params, requestHandler);
    }

    /***
     * 编辑购物车数量
     *
     * @param quantity
     * @param sid
     */
    private void editorCarCount(String quantity, String sid) {
        // Cancelling any pending edit first makes this a debounce. Two add taps within 200 ms on
        // quantity 2 both ask for 3, because the local quantity moves only on success, and only
        // the last scheduled send happens.
        releaseCarCount();
        params = new RequestParams();
        params.put("quantity", quantity);
        params.put("sid", sid);
        mRequestTimer = new Timer();
        mCycleTask = new TimerTask() {
            public void run() {
                // The TimerTask runs on the Timer's own thread. Posting to editHandler moves the
                // request and showLoading onto the thread that owns the handler.
                editHandler.sendEmptyMessage(0);

            }
        };
        // Runs once after 200 ms; this is not a repeating schedule.
        mRequestTimer.schedule(mCycleTask, 200);
    }

    /**
     * Stops both the Timer thread and its task. Either field being null just skips that step, so
     * this can be called before any edit.
     */
    private void releaseCarCount() {
        if (mRequestTimer != null) {
            mRequestTimer.cancel();
        }
        if (mCycleTask != null) {
            mCycleTask.cancel();

        }
    }

    private void analyticalJson(String json) {
        // Only a JSON array is handled. Any other reply leaves the current list and views
        // unchanged, and no loading is shown again.
        if (JsonUtil.getJSONType(json) == JsonUtil.JSON_TYPE.JSON_TYPE_ARRAY) {
            List<ShopingCarChild> resultList = baseGson.fromJson(json,
                    new TypeToken<List<ShopingCarChild>>() {
                    }.getType());
            // Every freshly loaded group is marked fully selected before it is shown, so a reload
            // drops earlier selection choices.
            for (int i = 0; i < resultList.size(); i++) {
                resultList.get(i).selectAll();
            }
            // Cleared and refilled in place so the adapter's reference to this list stays current.
            shopingCarChildList.clear();
            shopingCarChildList.addAll(resultList);
            initData();
        }
    }

    private void initData() {
        // Toggles the host's edit control and the empty-cart view by whether any group remains,
        // then redraws the outer list.
        if (shopingCarChildList.size() > 0) {
            ((MainActivity) mContext).hideEditor(false);
            goStrollView.setVisibility(View.GONE);
        } else {
            ((MainActivity) mContext).hideEditor(true);
            goStrollView.setVisibility(View.VISIBLE);
        }
        shopCarAdapter.notifyDataSetChanged();
    }


    /**
     * Created in a field initializer, so the no-argument Handler binds to the looper of the thread
     * that constructed the fragment. showLoading and the edit request then run there.
     */
    Handler editHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showLoading();
            asyncHttpClient.request(HttpRequestUrl.SHOPCAR_EDITOR, params, requestHandler);
        }
    };

    /**
     * Group and item index of the last queued quantity edit. httpSuccess reads it to find the item
     * the server reply applies to.
     */
    private int[] selectArray;
    /**
     * Direction of the last queued quantity edit: +1 for add, -1 for subtract, 0 before any edit.
     */
    private int isSubOrAdd = 0;

    /**
     * Every row control posts here, so changes to the cart data and adapter refreshes happen on
     * this handler's thread, in the order the taps arrived.
     */
    public Handler updateList = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final ShopEvent event = (ShopEvent) msg.obj;
            ShopingCarChild shopcarChild;
            // ALL_SELECT and NO_SELECT carry a single group position. The SUB_, SHOP_ and delete
            // events carry a {group, item} pair through getIndexArray.
            switch (event.getSelect()) {
                case ALL_SELECT:
                    shopcarChild = shopingCarChildList.get(event.getPosition());
                    shopcarChild.selectAll();
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case NO_SELECT:
                    shopcarChild = shopingCarChildList.get(event.getPosition());
                    shopcarChild.selectCancel();
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case SUB_SELECT:
                    shopcarChild = shopingCarChildList.get(event.getIndexArray()[0]);
                    shopcarChild.subSelect(event.getIndexArray()[1]);
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case SUB_CANCEL:
                    shopcarChild = shopingCarChildList.get(event.getIndexArray()[0]);
                    shopcarChild.subCancel(event.getIndexArray()[1]);
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case EDITOR:
                    // EDITOR and COMPLETE switch every group into or out of quantity editing.
                    // CompatAdapter shows this by swapping the product name for the editor
                    // controls.
                    for (int i = 0; i < shopingCarChildList.size(); i++) {
                        shopingCarChildList.get(i).toEditorNumber();
                    }
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case COMPLETE:
                    for (int i = 0; i < shopingCarChildList.size(); i++) {
                        shopingCarChildList.get(i).toEditorComplete();
                    }
                    ;
                    shopCarAdapter.notifyDataSetChanged();
                    break;
                case SHOP_SUBTRACT:
                    shopcarChild = shopingCarChildList.get(event.getIndexArray()[0]);
                    ShopingCarChild.Shopcar shopcar = shopcarChild.getShopcars().get(event.getIndexArray()[1]);
                    // Only selected items can change quantity. For other items the handler returns
                    // at once, without queuing an edit or calling super.
                    if (!shopcar.isSelectStatue()) {
                        return;
                    }
                    selectArray = event.getIndexArray();
                    isSubOrAdd = -1;
                    // The requested quantity is the current local value minus one. The local value
                    // itself changes only when the server reply arrives.
                    editorCarCount("" + (shopcar.getQuantity() - 1), shopcar.getSid() + "");
                    break;
                case SHOP_ADD:
                    shopcarChild = shopingCarChildList.get(event.getIndexArray()[0]);
                    shopcar = shopcarChild.getShopcars().get(event.getIndexArray()[1]);

                    if (!shopcar.isSelectStatue()) {
                        return;
                    }
                    selectArray = event.getIndexArray();
                    isSubOrAdd = 1;
                    editorCarCount("" + (shopcar.getQuantity() + 1), shopcar.getSid() + "");
                    break;
                // The case body is braced so its final locals stay inside this case.
                case SHOP_DELETE: {
                    // Height measured before the animation starts, used as the starting height for
                    // the collapse.
                    final int initialHeight = mLastSelectView.getMeasuredHeight();
                    Animation anim = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // Collapses the row linearly. With an initial height of 120 px,
                            // interpolated time 0.5 gives 120 - 60 = 60 px; at exactly 1 the row
                            // is hidden instead.
                            if (interpolatedTime == 1) {
                                mLastSelectView.setVisibility(View.GONE);
                            } else {
                                mLastSelectView.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                                mLastSelectView.requestLayout();
                            }
                        }

                        @Override
                        public boolean willChangeBounds() {
                            // Returning true tells the animation framework that the bounds change,
                            // so layout is redone as the height shrinks.
                            return true;
                        }
                    };
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The sid is read before subDelete removes the item, because
                            // afterwards the same index no longer points to it.
                            ShopingCarChild.Shopcar shopcar = shopingCarChildList.get(event.getIndexArray()[0]).getShopcars().get(event.getIndexArray()[1]);
                            String sid = shopcar.getSid();
                            // subDelete reports whether the group has no items left. When it
                            // returns true, the whole group is removed from the outer list.
                            boolean isEmpty = shopingCarChildList.get(event.getIndexArray()[0]).subDelete(event.getIndexArray()[1]);
                            if (isEmpty) {
                                shopingCarChildList.remove(event.getIndexArray()[0]);
                            }
                            // The local data changes before the server is asked, unlike quantity
                            // edits, which wait for the reply.
                            deleteShopCar(sid + "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    anim.setDuration(200);
                    mLastSelectView.startAnimation(anim);

                }
                break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Adapter for the items of one group, shown inside that group's swipe list. parentIndex is the
     * group's position, so each row can report a {group, item} pair.
     */
    class CompatAdapter extends BaseAdapter {

        private List<ShopingCarChild.Shopcar> shopCarChildList;
        private Context mContext;
        private LayoutInflater inflater;
        private int parentIndex;

        CompatAdapter(int index, List<ShopingCarChild.Shopcar> shopCarChildList, Context context) {
            this.shopCarChildList = shopCarChildList;
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            parentIndex = index;
        }

        @Override
        public int getCount() {
            return shopCarChildList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopCarChildList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            // View holder reuse: child views are looked up once per inflated row and read back
            // from the tag when the row is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shopcar_child_item, null);
                childHolder = new ChildHolder();
                childHolder.parentView = convertView.findViewById(R.id.shopCarItemViwe);
                childHolder.ckShopState = (CheckBox) convertView.findViewById(R.id.shop_state);
                childHolder.ivShopImg = (ImageView) convertView.findViewById(R.id.shop_img);
                childHolder.edtLayout = convertView.findViewById(R.id.edt_Layout);
                childHolder.tvShopName = (TextView) convertView.findViewById(R.id.shop_name);
                childHolder.tvUnitPrice = (TextView) convertView.findViewById(R.id.shop_unit_price);
                childHolder.tvShopNum = (TextView) convertView.findViewById(R.id.shop_num);
                childHolder.tvShopDiscount = (TextView) convertView.findViewById(R.id.shop_discount);
                childHolder.ivShopSale = (ImageView) convertView.findViewById(R.id.shop_sale);
                // 发起编辑：
                childHolder.rlEditor = (RelativeLayout) convertView.findViewById(R.id.edt_Layout);
                childHolder.shopSubtract = (ImageView) convertView.findViewById(R.id.shop_subtract);
                childHolder.shopAdd = (ImageView) convertView.findViewById(R.id.shop_add);
                childHolder.shopCount = (TextView) convertView.findViewById(R.id.shop_count);

                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            final ShopingCarChild.Shopcar shopcar = shopCarChildList.get(position);
            // A new array is made for each binding and captured by the row's listeners, so each
            // click reports the position the row was bound with.
            final int[] indexArray = new int[2];
            indexArray[0] = parentIndex;
            indexArray[1] = position;
            initShopCarItem(shopcar, childHolder, indexArray);
            return convertView;
        }

        private void initShopCarItem(final ShopingCarChild.Shopcar shopcar, ChildHolder childHolder, final int[] indexArray) {

            final Product pro = shopcar.getProduct();
            if (pro != null) {
                // Unlisted and out-of-stock items get the grey background, a status image and a
                // hidden checkbox. If both conditions hold, the stock image, set second, is the
                // one shown.
                if (pro.getShelve() != 0) {//已下架
                    childHolder.ckShopState.setChecked(false);
                    ((View) childHolder.parentView.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.shelve_bg));
                    childHolder.ivShopSale.setImageResource(R.drawable.sold_out);
                    childHolder.ivShopSale.setVisibility(View.VISIBLE);
                    childHolder.ckShopState.setVisibility(View.GONE);
                }
                if (pro.getStock() == 0) {//已抢谨
                    childHolder.ckShopState.setChecked(false);
                    ((View) childHolder.parentView.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.shelve_bg));
                    childHolder.ivShopSale.setImageResource(R.drawable.sold_over);
                    childHolder.ivShopSale.setVisibility(View.VISIBLE);
                    childHolder.ckShopState.setVisibility(View.GONE);
                }
                // Only purchasable items get click listeners and a visible checkbox. This branch
                // also restores the white background and hides the status image on a recycled row.
                if (pro.getShelve() == 0 && pro.getStock() != 0) {//可购买
                    childHolder.ckShopState.setVisibility(View.VISIBLE);
                    childHolder.ckShopState.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            // The item's selection flag is flipped here, before the event is
                            // handled. The event then updates the group through subSelect or
                            // subCancel.
                            if (!shopcar.isSelectStatue()) {
                                msg.obj = new ShopEvent(indexArray, ShopEvent.SELECT.SUB_SELECT);
                                shopcar.setSelectStatue(true);
                            } else {
                                msg.obj = new ShopEvent(indexArray, ShopEvent.SELECT.SUB_CANCEL);
                                shopcar.setSelectStatue(false);
                            }
                            updateList.sendMessage(msg);
                        }
                    });
                    childHolder.shopSubtract.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.obj = new ShopEvent(indexArray, ShopEvent.SELECT.SHOP_SUBTRACT);
                            updateList.sendMessage(msg);
                        }
                    });
                    childHolder.shopAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.obj = new ShopEvent(indexArray, ShopEvent.SELECT.SHOP_ADD);
                            updateList.sendMessage(msg);
                        }
                    });

                    ((View) childHolder.parentView.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    childHolder.ivShopSale.setVisibility(View.GONE);
                    if (shopcar.isSelectStatue()) {
                        childHolder.ckShopState.setChecked(true);
                    } else {
                        childHolder.ckShopState.setChecked(false);
                    }
                }

                // The product icon path is appended to a fixed base address and loaded into the
                // row image.
                LoaderImage.loadPhoto("http://cdn.shop.example/" + pro.getIcon(), childHolder.ivShopImg);

                // In quantity-edit mode the editor controls replace the product name.
                if (shopcar.isEditCount()) {
                    childHolder.rlEditor.setVisibility(View.VISIBLE);
                    childHolder.tvShopName.setVisibility(View.GONE);
                } else {
                    childHolder.rlEditor.setVisibility(View.GONE);
                    childHolder.tvShopName.setVisibility(View.VISIBLE);
                }
                childHolder.tvShopName.setText(pro.getName());
                childHolder.tvUnitPrice.setText("￥" + StringUtil.toPrice(pro.getPrice()));
                childHolder.tvShopNum.setText("x" + shopcar.getQuantity());
                childHolder.shopCount.setText(shopcar.getQuantity() + "");
                // The discount label shows only when the original price is above zero. Its value
                // is NumberUtil.roundOne of the price and the original price.
                if (pro.getOriginalPrice() <= 0) {
                    childHolder.tvShopDiscount.setVisibility(View.GONE);
                } else {
                    childHolder.tvShopDiscount.setText(NumberUtil.roundOne(pro.getPrice(), pro.getOriginalPrice()) + " 折");
                    childHolder.tvShopDiscount.setVisibility(View.VISIBLE);
                }

            }
        }

        /**
         * Caches one item row's child views between bindings.
         */
        class ChildHolder {

            View parentView;
            CheckBox ckShopState;
            ImageView ivShopImg;
            ImageView ivShopSale;
            View edtLayout;
            TextView tvShopName;
            TextView tvUnitPrice;
            TextView tvShopNum;
            TextView tvShopDiscount;
            RelativeLayout rlEditor;
            ImageView shopSubtract;
            ImageView shopAdd;
            TextView shopCount;

        }
    }


    /**
     * Adapter for the outer list, one row per group. It reads the fragment's shared list and
     * inflates rows with the fragment's inflater.
     */
    private class ShopCarAdapter extends BaseAdapter {
        private final List<ShopingCarChild> shopCarList;
        private final Context mContext;

        public ShopCarAdapter(List<ShopingCarChild> shopingCarChildList, Context mContext) {
            this.shopCarList = shopingCarChildList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return shopCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder shopHolder;
            // Same holder reuse as CompatAdapter, keyed on the row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shopcar_item, null);
                shopHolder = new Holder();
                shopHolder.parentView = convertView.findViewById(R.id.parentView);
                shopHolder.selectAll = (CheckBox) convertView.findViewById(R.id.shopSelecteAll);
                shopHolder.proLinearList = (SwipeMenuListView) convertView.findViewById(R.id.proLinearList);
                shopHolder.titleAddress = (TextView) convertView.findViewById(R.id.titleAddress);
                shopHolder.tvSelectedNum = (TextView) convertView.findViewById(R.id.tvSelectedNum);
                shopHolder.total = (TextView) convertView.findViewById(R.id.total);
                shopHolder.discount = (TextView) convertView.findViewById(R.id.discount);
                shopHolder.rlRemind = (RelativeLayout) convertView.findViewById(R.id.rlRemind);
                shopHolder.allTotal = (TextView) convertView.findViewById(R.id.allTotal);
                shopHolder.btn_settlement = (Button) convertView.findViewById(R.id.btn_settlement);
                convertView.setTag(shopHolder);
            } else {
                shopHolder = (Holder) convertView.getTag();
            }
            final ShopingCarChild shopcarChild = shopCarList.get(position);
            initDataShopCarChild(shopHolder, shopcarChild, position);
            return convertView;
        }

        private void initDataShopCarChild(final Holder shopHolder, final ShopingCarChild shopcarChild, final int position) {
            final List<ShopingCarChild.Shopcar> shopcarChilds = shopcarChild.getShopcars();
            shopHolder.selectAll.setTag(shopcarChild.getSelectNum());
            shopHolder.selectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // The group's all-selected flag flips at once. The event then calls selectAll
                    // or selectCancel on the group.
                    if (!shopcarChild.getAllSelectStatue()) {
                        msg.obj = new ShopEvent(position, ShopEvent.SELECT.ALL_SELECT);
                        shopcarChild.setAllSelectStatue(true);
                    } else {
                        msg.obj = new ShopEvent(position, ShopEvent.SELECT.NO_SELECT);
                        shopcarChild.setAllSelectStatue(false);
                    }
                    updateList.sendMessage(msg);
                }
            });
            if (shopcarChild.getAllSelectStatue()) {
                shopHolder.selectAll.setChecked(true);
            } else {
                shopHolder.selectAll.setChecked(false);
            }
            shopHolder.titleAddress.setText(shopcarChild.getDeliveryTitle());
            shopHolder.discount.setText("-￥" + StringUtil.toPrice(shopcarChild.getHdyh()));
            shopHolder.total.setText("￥" + StringUtil.toPrice(shopcarChild.getTotalMoney()));
            shopHolder.allTotal.setText("￥" + StringUtil.toPrice(shopcarChild.getAllTotalMoney()));
            shopHolder.tvSelectedNum.setText("已选商品" + shopcarChild.getSelectNum() + "种");

            // A total above the application limit shows the reminder and disables settlement.
            if (shopcarChild.getAllTotalMoney() > SysalioApplication.LIMIT_LINE) {
                // 超出限额：显示提醒并禁止结算
                shopHolder.rlRemind.setVisibility(View.VISIBLE);
                shopHolder.btn_settlement.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
                shopHolder.btn_settlement.setEnabled(false);
            } else {
                shopHolder.rlRemind.setVisibility(View.GONE);
                shopHolder.btn_settlement.setBackgroundColor(mContext.getResources().getColor(R.color.title_bg));
                shopHolder.btn_settlement.setEnabled(true);
            }
            // This check runs after the limit check, so a group with nothing selected ends up
            // disabled even under the limit. For example, a total below the limit with zero items
            // selected is first enabled, then greyed and disabled here.
            if (shopcarChild.getSelectNum() == 0) {
                // 未选商品时禁止结算
                shopHolder.btn_settlement.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
                shopHolder.btn_settlement.setEnabled(false);
            }

            shopHolder.btn_settlement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startActivity here is the fragment's, since this adapter is an inner class.
                    // Signed-in users go to order confirmation with the group's product and cart
                    // ids; everyone else goes to login.
                    intent = new Intent();
                    if (SysalioApplication.getUser(mContext) != null) {
                        intent.putStringArrayListExtra("pids", shopcarChild.getPids());
                        intent.putStringArrayListExtra("sids", shopcarChild.getSids());//获取sid
                        intent.setClass(mContext, ConfirmOrder.class);
                    } else {
                        ToastUtil.showToastFailPic("您还未登陆，请登陆。");
                        intent.setClass(mContext, LoginActivity.class);
                    }
                    startActivity(intent);
                }
            });

            // A new CompatAdapter is made on every bind, so the inner list shows the items of the
            // group now at this position.
            shopHolder.proLinearList.setAdapter(new CompatAdapter(position, shopcarChilds, mContext));

            // The swipe menu has a single delete item, 90 dp wide, converted to pixels for the
            // current screen.
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    /****
                     * 添加删除按钮
                     */
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            SysalioApplication.getApplication());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                            63, 37)));
                    // set item width
                    deleteItem.setWidth(DensityUtil.dip2px(mContext, 90));
                    // set a icon
                    deleteItem.setIcon(R.drawable.delete_icon_normal);
                    // add to menu
                    menu.addMenuItem(deleteItem);

                }
            };
            // set creator
            shopHolder.proLinearList.setMenuCreator(creator);
            shopHolder.proLinearList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int pos, SwipeMenu menu, int index) {
                    // getChildAt takes an index among the list's current child views. The view
                    // found here is the one the SHOP_DELETE animation collapses.
                    mLastSelectView = shopHolder.proLinearList.getChildAt(pos);//创建删除动画。
                    Message msg = new Message();
                    int[] indexArray = new int[2];
                    indexArray[0] = position;
                    indexArray[1] = pos;
                    msg.obj = new ShopEvent(indexArray, ShopEvent.SELECT.SHOP_DELETE);
                    updateList.sendMessage(msg);
                }
            });

            shopHolder.proLinearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click's position parameter shadows the outer group position, so it
                    // indexes the item within this group. Product details open only while
                    // MainActivity.isEditor is true, with request code 222.
                    if (((MainActivity) mContext).isEditor) {//编辑状态。
                        Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                        intent.putExtra("productId", shopcarChild.getShopcars().get(position).getProduct().getPid() + "");
                        ((Activity) mContext).startActivityForResult(intent, 222);
                    }

                }
            });

        }

        class Holder {
            View parentView;
            CheckBox selectAll;
            SwipeMenuListView proLinearList;
            TextView titleAddress;
            TextView tvSelectedNum;
            TextView total;
            TextView discount;
            RelativeLayout rlRemind;
            TextView allTotal;
            Button btn_settlement;
        }

        /**
         * Reused by each settlement click, with a new Intent assigned every time.
         */
        private Intent intent;


    }

    @Override
    public void httpFailed(String urlPath, String errorMsg, String errorCode) {
        super.httpFailed(urlPath, errorMsg, errorCode);
        // Every failure, whatever the URL, hides the loading indicator and shows the message.
        // Local quantities stay as they were, because edits are applied only on success.
        hideLoading();
        showFaileToast(errorMsg);
    }

    @Override
    public void httpFinish(String urlPath) {
        super.httpFinish(urlPath);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull to refresh reruns the same full cart load as the first visit.
        showLoading();
        startRequestShopCar();
    }

    /**
     * There is no paging, since the whole cart arrives in one reply, so loading more does nothing.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
