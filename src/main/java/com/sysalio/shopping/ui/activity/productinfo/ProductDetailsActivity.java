/*
 * Shows one product in two stacked fragments and runs its buying flow: a quantity dialog that
 * recomputes price and tax, a delayed add-to-cart request, a four-row share dialog and a
 * cart-count badge. The product ID from the launching intent goes to both fragments, and the click
 * and share handlers read the loaded Product back from fgmDetail. Network replies reach
 * httpSuccess and httpFailed, which post messages to myHandler, and onUIHandler switches on their
 * what-codes: 4 sends the add-to-cart request, 3 plays the cart animation, 2 refreshes the badge
 * and -1 shows an error toast. onCreate builds every view and dialog before any click can arrive,
 * and onResume asks for the cart count each time the screen comes back.
 */
package com.sysalio.shopping.ui.activity.productinfo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.http.HttpOkHandler.HttpProcessListener;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.DialogUtil.DialogOnClickListener;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.ShareToFriendsUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.appwidget.MyAlertDialog;
import com.sysalio.shopping.ui.appwidget.draglayout.DragLayout;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.sina.weibo.sdk.api.share.f;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 商品详情页
 */
public class ProductDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, HttpProcessListener, f {
    /**
     * 权限申请请求码
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Created in onCreate before initView. onActivityResult, onNewIntent, onDestroy and
     * shareProduct all use it, so it must exist before any of them can run.
     */
    private ShareToFriendsUtil shareUtill;

    private TextView btnBuyNow;

    private LinearLayout llSina;

    private LinearLayout llWeChat;

    private LinearLayout llFriend;

    private LinearLayout llQQ;

    /**
     * Upper page. Its getmProduct() supplies the product for clicks, sharing and the quantity
     * dialog, and it can be null until the fragment has loaded, so callers here check it first.
     */
    public ProductFragment fgmDetail;

    /**
     * Lower page. Its initData() is called only from the drag callback set in initFragment, so its
     * content loads when the user drags down to it.
     */
    ProductWebFragment fgmWeb;

    private Button textShop;

    private DragLayout draglayout;

    private View firstView, secondView;

    private ImageView shopcarIcon;

    private SimpleDraweeView productView;

    private TextView shopcarNum;

    /**
     * Quantity dialog, inflated once in initPopupWindow and reused. Its labels are refreshed only
     * through initPopupWindowData.
     */
    private MyAlertDialog popupWindow;

    private MyAlertDialog shareWindow;

    /**
     * Read from the "productId" intent extra. The value "-1" makes the buy-now path send an empty
     * entry instead of an "id:quantity" pair.
     */
    private String productId;

    private ImageView subtraction;

    /**
     * Holds the chosen quantity as text. The +, − and buy handlers read it back with
     * Integer.parseInt, so it must always hold a plain integer; initPopupWindowData is the only
     * place in this class that sets it.
     */
    private TextView value;

    private ImageView addition;

    private TextView stockNum;

    private TextView totalPrice;

    private TextView pricePrompt;

    private TextView taxPrice;

    private TextView taxPrompt;

    private View menuBottom;

    /**
     * Window coordinates of the tapped add-to-cart button, filled in onClick and then moved up
     * 40dp. They become the start point of the cart animation run in message 3.
     */
    private int[] start_location = new int[2];

    private View shopcarView;

    private ImageView actionbar_Left;

    private ImageView actionbar_Right;

    private TextView joinShopcart;

    /**
     * Makes both action-bar icons visible, turns the right one into the share button and sends
     * both icons' clicks to onClick, where the left one finishes the activity.
     */
    private void initActionBar() {
        actionbar_Left = (ImageView) findViewById(R.id.actionbar_Left);
        actionbar_Right = (ImageView) findViewById(R.id.actionbar_Right);

        actionbar_Left.setVisibility(View.VISIBLE);
        actionbar_Right.setVisibility(View.VISIBLE);
        actionbar_Right.setImageResource(R.drawable.share_bg);
        actionbar_Left.setOnClickListener(this);
        actionbar_Right.setOnClickListener(this);

        TextView actionbar_Headview = (TextView) findViewById(R.id.actionbar_Headview);
        actionbar_Headview.setText(getResources().getString(R.string.text_commodity_product_details));
    }

    private void initClick() {
        shopcarIcon.setOnClickListener(this);
        joinShopcart.setOnClickListener(this);
        btnBuyNow.setOnClickListener(this);
        joinShopcart.setOnClickListener(this);
    }


    /**
     * Runs only while DEVICE_ID is null or empty. On API 23 and later, READ_PHONE_STATE needs a
     * runtime grant, so the ID is read later in onRequestPermissionsResult; below API 23 it is
     * read here at once.
     */
    private void initDeviceId() {
        if (DEVICE_ID == null || TextUtils.isEmpty(DEVICE_ID)) {
            if (Build.VERSION.SDK_INT >= 23) {
                appPermissions();
            } else {
                TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Service.TELEPHONY_SERVICE);
                DEVICE_ID = tm.getDeviceId();
            }
        }
    }

    /**
     * Both fragments get the same Bundle, so both load the same product. A single transaction adds
     * each fragment to its own container, one above the other inside the drag layout.
     */
    private void initFragment() {
        fgmDetail = new ProductFragment();
        fgmWeb = new ProductWebFragment();

        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        fgmDetail.setArguments(bundle);
        fgmWeb.setArguments(bundle);

        draglayout = (DragLayout) findViewById(R.id.detail_dargLayout);
        draglayout.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
            @Override
            public void onDragNext() {
                fgmWeb.initData();
            }
        });
        firstView = findViewById(R.id.productInfoView);
        secondView = findViewById(R.id.productWebView);
        getSupportFragmentManager().beginTransaction().add(R.id.productInfoView, fgmDetail)
                .add(R.id.productWebView, fgmWeb).commit();

    }

    /**
     * The quantity dialog is built once here. Its −, + and buy buttons all route to onClick, and
     * tapping outside the dialog dismisses it.
     */
    private void initPopupWindow() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.product_popupwindow, null);
        subtraction = (ImageView) convertView.findViewById(R.id.subtraction);
        value = (TextView) convertView.findViewById(R.id.value);
        addition = (ImageView) convertView.findViewById(R.id.addition);
        stockNum = (TextView) convertView.findViewById(R.id.stockNum);
        totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
        pricePrompt = (TextView) convertView.findViewById(R.id.pricePrompt);
        taxPrice = (TextView) convertView.findViewById(R.id.taxPrice);
        taxPrompt = (TextView) convertView.findViewById(R.id.taxPrompt);
        textShop = (Button) convertView.findViewById(R.id.primary_btn);

        subtraction.setOnClickListener(this);
        addition.setOnClickListener(this);
        textShop.setOnClickListener(this);

        popupWindow = new MyAlertDialog(this, R.style.CustomDialog, convertView);
        popupWindow.setCanceledOnTouchOutside(true);

    }

    /**
     * All four share rows use this one listener, and the row's view ID picks the channel in
     * shareProduct.
     */
    View.OnClickListener shareOclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareProduct(v.getId());
        }
    };

    /**
     * Builds the share dialog once. Each of its four rows passes its own view ID to shareProduct,
     * and tapping outside dismisses it.
     */
    private void initShareWindow() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.share_popupwindow, null);
        llSina = (LinearLayout) convertView.findViewById(R.id.ll_sina);
        llWeChat = (LinearLayout) convertView.findViewById(R.id.ll_wechat);
        llFriend = (LinearLayout) convertView.findViewById(R.id.ll_friend);
        llQQ = (LinearLayout) convertView.findViewById(R.id.ll_qq);
        llSina.setOnClickListener(shareOclick);
        llWeChat.setOnClickListener(shareOclick);
        llFriend.setOnClickListener(shareOclick);
        llQQ.setOnClickListener(shareOclick);

        shareWindow = new MyAlertDialog(this, R.style.CustomDialog, convertView);
        shareWindow.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        menuBottom = findViewById(R.id.menu_bottom);
        shopcarView = findViewById(R.id.shopcarView);
        shopcarIcon = (ImageView) findViewById(R.id.shopcarIcon);
        shopcarNum = (TextView) findViewById(R.id.car_number);
        btnBuyNow = (TextView) findViewById(R.id.btnBuyNow);
        joinShopcart = (TextView) findViewById(R.id.join_shopcart);
        initClick();
        initFragment();
    }

    /**
     * The pending add-to-cart task. It is kept so releaseCarCount can cancel it before it fires.
     */
    private TimerTask mCycleTask;

    /**
     * 加入购物车
     */
    private void joinShopCar(final Product product) {
        releaseCarCount();
        mRequestTimer = new Timer();
        mCycleTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = product;
                msg.what = 4;
                myHandler.sendMessage(msg);
            }
        };
        mRequestTimer.schedule(mCycleTask, 200);
    }

    /**
     * Cancels both the timer, which ends its thread, and the task. joinShopCar calls it before
     * scheduling again, and onDestroy calls it so no request fires after the screen is gone.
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
     * 分享商品
     *
     * @param id 被点击的分享渠道的控件 id
     */
    final void shareProduct(int id) {
        Product product = null;
        if (fgmDetail.getmProduct() != null) {
            product = fgmDetail.getmProduct();
        }
        if (product != null) {
            switch (id) {
                case R.id.ll_sina:
                    shareUtill.shareBySina(mContext.getResources().getString(R.string.share_content1),
                            product.getName(), product.getUrl(), "http://img.shop.example/" + product.getIcon());
                    shareWindow.dismiss();
                    break;
                case R.id.ll_wechat:
                    shareUtill.shareWyByWXFriend(mContext.getResources().getString(R.string.share_content1),
                            product.getName(), product.getUrl(), "http://img.shop.example/" + product.getIcon(), 0);
                    shareWindow.dismiss();
                    break;
                case R.id.ll_friend:
                    shareUtill.shareWyByWXFriend(mContext.getResources().getString(R.string.share_content1),
                            product.getName(), product.getUrl(), "http://img.shop.example/" + product.getIcon(), 1);
                    shareWindow.dismiss();
                    break;
                case R.id.ll_qq:
                    shareUtill.shareByQQZone(mContext.getResources().getString(R.string.share_content1),
                            product.getName(), product.getUrl(), "http://img.shop.example/" + product.getIcon());
                    shareWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * 适配6.0 申请权限
     */
    public void appPermissions() {
        DialogUtil.showAlertDialog(mContext, "你需要授权才能进行下一步操作！", "", "取消", "确认", new DialogOnClickListener() {
            @Override
            public void onCancelClick(SweetAlertDialog sweetAlertDialog) {
            }

            @Override
            @TargetApi(23)
            public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
                mContext.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }).show();
    }

    @Override
    public void httpFailed(String url, String errorMsg, String errorCode) {
        // Prefers the error message for the toast, and falls back to the error code when the
        // message is null or empty.
        Message msg = new Message();
        msg.what = -1;
        msg.obj = TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg;
        // The text is posted as a message, and onUIHandler case -1 shows it.
        myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object data) {
        // The two URL checks are independent. An add-to-cart reply only triggers the animation
        // message, while a cart-count reply is parsed below.
        if (HttpRequestUrl.getADDSHOPPINGCAR().equals(url)) {
            myHandler.sendEmptyMessage(3);
        }

        if (HttpRequestUrl.getShopcartQuantity().equals(url)) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(data.toString());

                // Stores the count in the application-wide SHOPCAR_NUMBER, then posts message 2 to
                // redraw the badge. A reply without "count" leaves the badge as it was.
                if (data != null && jsonObj.has("count")) {
                    SysalioApplication.SHOPCAR_NUMBER = jsonObj.getInt("count");
                    myHandler.sendEmptyMessage(2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that is not valid JSON shows a failure toast and leaves the count
                // unchanged.
                ToastUtil.showToastFailPic("json异常");
            }
        }

    }

    /**
     * @param product
     * @param number  更新规格弹框界面
     */
    public void initPopupWindowData(Product product, int number) {
        if (product != null) {
            Double itemPrice = 0.0;
            Double itemTaxPrice = 0.0;
            Double itemTotalPrice = 0.0;

            if (product.getFlashSalePrice() != 0.0) {
                itemPrice = product.getFlashSalePrice();
            } else {
                itemPrice = product.getPrice();
            }

            itemTaxPrice = NumberUtil.mul3(itemPrice, product.getRateValue(), number);
            itemTotalPrice = NumberUtil.mul(itemPrice, number);

            if (NumberUtil.isDecimal(itemPrice)) {
                totalPrice.setText("\u00A5" + StringUtil.toPrice(itemTotalPrice));
            } else {
                totalPrice.setText("\u00A5" + StringUtil.toInteger(itemTotalPrice));
            }
            if (NumberUtil.isDecimal(itemTaxPrice)) {
                taxPrice.setText("\u00A5" + StringUtil.toPrice(itemTaxPrice));
            } else {
                taxPrice.setText("\u00A5" + StringUtil.toInteger(itemTaxPrice));
            }

            taxPrice.getPaint().setAntiAlias(true);

            // The minus icon looks locked at quantity 1. The plus icon looks locked once the
            // quantity reaches stock, and a stock of -1 means there is no cap, so the plus icon
            // never locks.
            if (number > 1) {
                subtraction.setImageResource(R.drawable.spec_reduce_bg);
            } else {
                subtraction.setImageResource(R.drawable.spec_reduce_bg_lock);
            }
            if (number >= product.getStock() && product.getStock() != -1) {
                addition.setImageResource(R.drawable.product_spec_add_product_lock);
            } else {
                addition.setImageResource(R.drawable.product_spec_add_product);
            }

            value.setText(number + "");
            // The count label ends with ")", and a stock of -1 gets the fixed text instead of a
            // number.
            if (product.getStock() == -1) {
                stockNum.setText("库存充足)");
            } else {
                stockNum.setText(product.getStock() + ")");
            }
            // With more than one item, a total above 1000 greys out and disables the buy button
            // and shows the limit prompt; for example, 9 items at 120 give 1080. A single item is
            // never blocked, whatever its price, because the else branch always re-enables the
            // button.
            if (number > 1) {
                if (itemTotalPrice > 1000) {
                    pricePrompt.setVisibility(View.VISIBLE);
                    pricePrompt.setText(mContext.getResources().getString(R.string.text_product_spec_price));
                    textShop.setBackgroundResource(R.drawable.primary_button_shape_grew);
                    textShop.setEnabled(false);
                } else {
                    pricePrompt.setVisibility(View.GONE);
                    textShop.setBackgroundResource(R.drawable.primary_button_shape_two);
                    textShop.setEnabled(true);
                }
                // A tax above 50 is shown plain with the over-limit text; 50 or less is struck
                // through with the zero-tax text. Only the over-limit string differs between the
                // multi-item and single-item branches.
                if (itemTaxPrice > 50) {
                    taxPrompt.setText(mContext.getResources().getString(R.string.text_product_spec_tax_more));
                    taxPrice.setPaintFlags(0);
                    taxPrompt.setVisibility(View.VISIBLE);
                } else {
                    taxPrompt.setText(mContext.getResources().getString(R.string.text_product_spec_tax_zero));
                    taxPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    taxPrompt.setVisibility(View.VISIBLE);
                }
            } else {
                if (itemTaxPrice > 50) {
                    taxPrompt.setText(mContext.getResources().getString(R.string.text_product_spec_tax));
                    taxPrice.setPaintFlags(0);
                    taxPrompt.setVisibility(View.VISIBLE);
                } else {
                    taxPrompt.setText(mContext.getResources().getString(R.string.text_product_spec_tax_zero));
                    taxPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    taxPrompt.setVisibility(View.VISIBLE);
                }
                pricePrompt.setVisibility(View.GONE);
                textShop.setBackgroundResource(R.drawable.primary_button_shape_two);
                textShop.setEnabled(true);
            }
        }
    }

    /**
     * Passes activity results on to the object returned by shareUtill.getmTencent so its share
     * callbacks can complete. Nothing is passed on when that object is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareUtill.getmTencent(this) != null) {
            shareUtill.getmTencent(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 页面及规格弹框的点击事件处理
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int stock = 0;
        if (fgmDetail.getmProduct() != null) {
            stock = fgmDetail.getmProduct().getStock();
        }

        switch (v.getId()) {
            case R.id.actionbar_Left:
                finish();
                break;
            case R.id.actionbar_Right:
                shareWindow.show();
                break;
            case R.id.btnBuyNow:
                popupWindow.show();

                break;
            case R.id.join_shopcart://加入购物车
                // A missing product counts as stock 0, so this guard also stops taps that come
                // before the product has loaded.
                if ((fgmDetail.getmProduct() != null ? fgmDetail.getmProduct().getStock() : 0) == 0) {
                    ToastUtil.showToastFailPic("库存不足");
                    return;
                }

                // A fresh hidden image view is built on each tap and loaded with the small product
                // icon. Message 3 animates whichever view the latest tap created.
                productView = new SimpleDraweeView(mContext);
                productView.setVisibility(View.GONE);
                if (fgmDetail.getmProduct() != null) {
                    ImageDisplay.loadCircleImage("http://img.shop.example/" + fgmDetail.getmProduct().getIcon() +
                            SysalioApplication.SMALL_PRO_IMG, productView);
                }
                v.getLocationInWindow(start_location);
                // Moves the start point up by 40dp in pixels; at 3x density, a button at y 1800
                // starts at 1680.
                start_location[1] -= DensityUtil.dip2px(mContext, 40.0F);
                joinShopCar(fgmDetail.getmProduct());
                break;

            case R.id.shopcarIcon:
                Intent intent = new Intent(mContext, ShopCarActivity.class);
                mContext.startActivity(intent);
                break;
            /**
             * 属性选择Dialog 点击购物车加1
             */
            case R.id.addition:
                // Refuses to go past stock. Otherwise the new count is capped at stock: with stock
                // 5, a value of 3 becomes 4, and a value of 4 becomes 5 through the else branch.
                if (Integer.parseInt(value.getText().toString()) >= stock && stock != -1) {
                    ToastUtil.showToastFailPic("库存不足");
                    return;
                }
                if (fgmDetail.getmProduct() != null) {
                    if (stock != -1) {
                        if ((Integer.parseInt(value.getText().toString()) + 1) < stock) {
                            initPopupWindowData(fgmDetail.getmProduct(),
                                    Integer.parseInt(value.getText().toString()) + 1);
                        } else {
                            initPopupWindowData(fgmDetail.getmProduct(), stock);
                        }
                    } else {
                        initPopupWindowData(fgmDetail.getmProduct(),
                                Integer.parseInt(value.getText().toString()) + 1);
                    }
                }

                break;

            /**
             * 属性选择Dialog 点击购物车减1
             */
            case R.id.subtraction:
                // The floor is 1. The toast appears only when the value is already 1 or less, and
                // the clamp below keeps the result at least 1.
                if (Integer.parseInt(value.getText().toString()) <= 1) {
                    ToastUtil.showToastFailPic("不能少于1件");
                    return;
                }
                if (fgmDetail.getmProduct() != null) {
                    int number = Integer.parseInt(value.getText().toString()) - 1;
                    if (number <= 1) {
                        number = 1;
                    }
                    initPopupWindowData(fgmDetail.getmProduct(), number);
                }

                break;
            /**
             * 属性选择立即购买
             */
            case R.id.primary_btn:
                // A logged-in user goes to ConfirmOrder with a one-entry "pids" list such as
                // "1024:3" (product ID and quantity). A logged-out user gets a toast, and the same
                // Intent is pointed at LoginActivity instead. Either way, the startActivity below
                // launches whichever class was set.
                Intent i = new Intent();
                if (Integer.parseInt(value.getText().toString()) > stock && stock != -1) {
                    ToastUtil.showToastFailPic("库存不足");
                    return;
                }
                if (SysalioApplication.getUser(mContext) != null) {
                    String pidStr = "";
                    if (!productId.equals("-1")) {
                        pidStr = productId + ":" + Integer.parseInt(value.getText().toString());
                    } else {
                        pidStr = "";
                    }

                    ArrayList<String> types = new ArrayList<String>();
                    types.add(pidStr);
                    i.putStringArrayListExtra("pids", types);
                    i.setClass(mContext, ConfirmOrder.class);
                    // The purchase-intent events are counted only for logged-in users, plus one
                    // source-specific event when the "from" extra is "theme" or "classes".
                    MobclickAgent.onEvent(mContext, "ShoppingWantFrequency");//想要购买次数
                    if ("theme".equals(fromWhere)) {
                        MobclickAgent.onEvent(mContext, "ThemeMerchandiseWantFrequency");//专题内商品的想要购买次数
                    }
                    if ("classes".equals(fromWhere)) {
                        MobclickAgent.onEvent(mContext, "ClassificationMerchandiseWantFrequency");//分类内商品想要购买次数
                    }
                } else {
                    ToastUtil.showToastFailPic("您还未登录，请登录。");
                    i.setClass(mContext, LoginActivity.class);
                }

                mContext.startActivity(i);
                break;
            default:
                break;
        }

    }


    /**
     * 从哪里过来的
     */
    private String fromWhere = "";

    /**
     * 选择购物车中商品的下标
     */
    private int shopcarIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);
        // Turns off the agent's automatic activity-duration tracking. onResume and onPause still
        // report session start and end.
        MobclickAgent.openActivityDurationTrack(false);

        fromWhere = getIntent().getStringExtra("from");
        productId = getIntent().getStringExtra("productId");
        // -1 means the screen was not opened from a cart row, so message 3 skips
        // ShopCarActivity.joinShopcar.
        shopcarIndex = getIntent().getIntExtra("shopcarIndex", -1);

        initDeviceId();
        initActionBar();
        shareUtill = new ShareToFriendsUtil(mContext);
        if (savedInstanceState != null) {
            // Only when the activity is recreated from saved state, the launching intent is
            // passed, together with this activity, to the object returned by getIWeiApiInstance.
            shareUtill.getIWeiApiInstance(this).a(this.getIntent(), this);
        }
        initView();
        initPopupWindow();
        initShareWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Weibo share state held by shareUtill when the activity goes away, and
        // cancels a pending add to the cart with its Timer thread.
        shareUtill.clearSina();
        releaseCarCount();
    }

    @Override
    protected void onUIHandler(Message msg) {
        // hideLoading runs for every message before the switch. Case 4 then shows the spinner
        // again, so it stays up until the reply's own message hides it.
        super.onUIHandler(msg);

        hideLoading();

        switch (msg.what) {
            case 2:
                //更新购物车商品数量
                if (SysalioApplication.SHOPCAR_NUMBER > 0) {
                    shopcarNum.setText(SysalioApplication.SHOPCAR_NUMBER + "");
                    shopcarNum.setVisibility(View.VISIBLE);
                } else {
                    shopcarNum.setVisibility(View.INVISIBLE);
                }
                break;

            case 3:
                // Runs after a successful add-to-cart reply and animates from the tapped button's
                // position to the cart icon.
                startJoinShopcar(productView, start_location, shopcarIcon, shopcarView);
                //更新购物车商品的数量
                if (shopcarIndex != -1) {
                    ShopCarActivity.joinShopcar(shopcarIndex, 1);
                }

                break;

            case -1:
                if (msg.obj != null) {
                    ToastUtil.showToastFailPic(msg.obj.toString());
                }
                break;

            case 4:
                showLoading("");
                Product product = (Product) msg.obj;

                // Replaces the shared params field for this request. Quantity is always "1",
                // whatever the dialog shows, and the token is empty when no user is logged in.
                params = new RequestParams();
                params.put(
                        "token",
                        SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
                                .getToken());
                params.put("pid", product.getPid() + "");
                params.put("quantity", "1");
                params.put("device", DEVICE_ID);
                params.put("procurementLocation", product.getProcurementLocation() + "");
                params.put("deliveryType", product.getDeliveryType() + "");

                asyncHttpClient.request(HttpRequestUrl.getADDSHOPPINGCAR(), params, httpOkHandler);

                break;

            default:
                break;
        }
    }

    /**
     * 初始化购物车数据
     */
    public void selectShopcartCount() {

        params = new RequestParams();
        params.put(
                "token",
                SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext)
                        .getToken());
        params.put("device", MainActivity.DEVICE_ID);

        asyncHttpClient.request(HttpRequestUrl.getShopcartQuantity(), params, httpOkHandler);
    }

    @Override
    public void onFileSuccess(String data) {
        super.onFileSuccess(data);
    }

    private Timer mRequestTimer;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes each new intent, with this activity, to the same getIWeiApiInstance object used
        // in onCreate.
        shareUtill.getIWeiApiInstance(mContext).a(intent, this);
    }

    /**
     * Only the three listed values show a toast; any other value does nothing.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.c_2 baseResponse) {
        // 新浪微博分享结果：0 成功，1 取消，2 失败
        switch (baseResponse.b) {
            case 0:
                ToastUtil.showToastOkPic(mContext.getString(R.string.share_sina_success));
                break;
            case 1:
                ToastUtil.showToastFailPic(mContext.getString(R.string.share_sina_canceled));
                break;
            case 2:
                ToastUtil.showToastFailPic(mContext.getString(R.string.share_sina_failed));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The cart count is requested again on every resume, so the badge picks up changes made in
     * ShopCarActivity or elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(mContext, "DetailFrequency");
        //获取购物车
        selectShopcartCount();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A denial, or a request interrupted with no results, shows the explanation dialog
                // again. The loop ends only when permission is granted or the dialog is cancelled.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    TelephonyManager tm = (TelephonyManager) mContext
                            .getSystemService(Service.TELEPHONY_SERVICE);
                    DEVICE_ID = tm.getDeviceId();
                } else {
                    appPermissions();
                }
                return;
            default:
                // Permission results with any other request code go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
