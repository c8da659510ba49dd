/*
 * Checkout screen. It loads an order preview, lets the user change the address or coupon, and
 * submits the order. On create, startRequest joins the product ids from the intent into
 * comma-separated text and requests the preview. httpSuccess parses the reply into mOrderInfo,
 * copies its default address into fields, and posts message 0 so that initData draws everything.
 * Intents delivered to onNewIntent either re-request the preview or overwrite the address and
 * coupon fields and redraw. Submitting reuses the preview's params, and the reply's order id and
 * total go to PayOrderActivity.
 */
package com.sysalio.shopping.ui.activity.orderinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.OrderInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyAddressActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyaddAddressInfoActivity;
import com.sysalio.shopping.ui.activity.mycenter.coupon.CouponActivity;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 结算界面
 */
public class ConfirmOrder extends BaseActivity implements OnClickListener {
    private LinearLayout hasAddress;
    private TextView tvAddressee;
    private TextView tvPhone;
    private TextView tvAddress;
    private RelativeLayout noAddress;
    private LinearLayout purchaseList;
    private TextView toSelectCoupon;
    private TextView tvProWeight;
    private TextView tvTotal;
    private TextView tvFreight;
    private TextView tvTariff;
    private TextView tvCoupons;
    private TextView tvBaoyou;
    private TextView tvRealPayment;
    private TextView tvWareAddress;
    private Button submitBtn;
    private ImageView titleShopcartIcon;
    /**
     * Both lists come from the intent extras "pids" and "sids".
     */
    private ArrayList<String> pids;
    private ArrayList<String> mSId;
    /**
     * Created in startRequest and reused by startSubmitform, which adds keys to it, so a submit
     * depends on startRequest having run first.
     */
    private RequestParams params;
    private TextView createAddress;
    private ImageView actionbar_Left;
    private ImageView actionbar_Right;
    private ImageView ivAddressManager;
    /**
     * Set to this in onAfterOnCreate before initActionBar reads it.
     */
    Context mContext;
    /**
     * Comma-joined ids. They are rebuilt in startRequest only when the intent carries "pids".
     */
    private StringBuffer pidBuffer;// 商品id
    private StringBuffer sidBuffer;
    private OrderInfo mOrderInfo;
    /**
     * The four address fields start from the preview's default address and can be replaced by
     * extras in onNewIntent.
     */
    private String addressId;
    private String addressPhone;
    private String addressReceive;
    private String addressStreet;
    /**
     * Read from the submit reply and passed on to the payment screen.
     */
    private double totalPrice = 0.00;// 订单支付价格
    /**
     * Set from the "coupon" extra. Zero means no coupon is applied, and initData then shows the
     * count of usable coupons instead.
     */
    private double couponPrice = 0.00;// 优惠劵金额
    /**
     * The empty string is what gets posted as cid when no coupon was chosen.
     */
    private String cid = "";// 优惠卷id
    private String mOrderId;

    private void initActionBar() {
	actionbar_Left = (ImageView) findViewById(R.id.actionbar_Left);
	actionbar_Left.setVisibility(View.VISIBLE);
	actionbar_Left.setOnClickListener(this);
	TextView title = (TextView) findViewById(R.id.actionbar_Title);
	title.setText(mContext
		.getText(R.string.activity_order_detial_title_text));
    }

    /**
     * Fills one inflated product row. The image URL is a fixed prefix, then the icon, then
     * SHOP_PRO_IMG. Tapping the row opens product details with the pid passed as a string.
     */
    private void initChildData(View v, final OrderInfo.OrderProduct product) {
	SimpleDraweeView sdvOrderImg = (SimpleDraweeView) v
		.findViewById(R.id.sdv_orderdetail_proimg);
	TextView tvOrderTitle = (TextView) v
		.findViewById(R.id.item_name);
	TextView tvNum = (TextView) v
		.findViewById(R.id.tv_num);
	TextView tvPrice = (TextView) v
		.findViewById(R.id.help_goodListItemPrice);
	ImageDisplay.loadImage("http://img.store.example/" + product.getIcon()
		+ SysalioApplication.SHOP_PRO_IMG, sdvOrderImg);
	tvOrderTitle.setText(product.getName());
	// A quantity of 2, for example, shows as "x2".
	tvNum.setText("x" + product.getQuantity());
	tvPrice.setText("¥" + StringUtil.toPrice(product.getPrice()));
	v.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(mContext, ProductDetailsActivity.class);
		intent.putExtra("productId", product.getPid() + "");
		mContext.startActivity(intent);
	    }
	});
    }

    private void initData() {
	// Nothing is drawn until the order response has arrived. The address texts, and whether an
	// address is shown at all, come from the fields rather than mOrderInfo, so an address picked in
	// onNewIntent replaces the default or its absence. The response must contain a default address
	// object.
	if (mOrderInfo != null) {
	    tvPhone.setText(addressPhone);
	    tvAddressee.setText(addressReceive);
	    tvAddress.setText(addressStreet);
	    if (addressPhone != null) {
		hasAddress.setVisibility(View.VISIBLE);
		noAddress.setVisibility(View.GONE);
	    } else {
		hasAddress.setVisibility(View.GONE);
		noAddress.setVisibility(View.VISIBLE);
	    }
	    if (couponPrice > 0) {
		// The red span starts after the 6-character prefix and covers the printed amount. With
		// couponPrice 10.0, "" + 10.0 is "10.0" (length 4), so characters 6 to 10 are coloured.
		int couponPriceLength = ("" + couponPrice).length();
		SpannableString ss = new SpannableString("你使用了面额"
			+ couponPrice + "元的优惠券");
		ss.setSpan(new ForegroundColorSpan(mContext.getResources()
			.getColor(R.color.red)), 6, couponPriceLength + 6,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		toSelectCoupon.setText(ss, TextView.BufferType.SPANNABLE);
		tvCoupons
			.setText("- ¥" + StringUtil.toPrice(couponPrice));
		Double price = (mOrderInfo.getOrdersTotalPrice()
			- mOrderInfo.getHdyhPrice() - couponPrice);
		tvRealPayment.setText("¥" + StringUtil.toPrice(price));
	    } else {
		toSelectCoupon.setText("有" + mOrderInfo.getCouponsCount()
			+ "张可用");
	    }
	    tvWareAddress.setText(mOrderInfo.getDeliveryTitle());
	    // initProductList clears old rows first, so repeated calls to initData do not duplicate
	    // products.
	    if (mOrderInfo.getProducts().size() > 0) {
		initProductList(mOrderInfo.getProducts());
	    }
	    tvProWeight.setText("(" + StringUtil.toWeight(mOrderInfo.getWeight())
		    + "kg)");
	    tvTotal.setText("¥"
		    + StringUtil.toPrice(mOrderInfo.getGoodsTotalPrice()));
	    // A positive freight shows the amount and hides tvBaoyou. Otherwise tvBaoyou shows the
	    // distribution info text and the amount is hidden.
	    if (mOrderInfo.getDistributionPrice() > 0) {
		tvBaoyou.setVisibility(View.GONE);
		tvFreight.setVisibility(View.VISIBLE);
		tvFreight.setText("¥"
			+ StringUtil.toPrice(mOrderInfo.getDistributionPrice()));
	    } else {
		tvBaoyou.setVisibility(View.VISIBLE);
		tvFreight.setVisibility(View.GONE);
		tvBaoyou.setText(mOrderInfo.getDistributionInfo());
	    }
	    // A tariff of 50 or less is drawn struck through, while a higher one is drawn plainly.
	    // Both show the same formatted amount.
	    if (mOrderInfo.getRatePrice() <= 50) {
		tvTariff.setText("¥"
			+ StringUtil.toPrice(mOrderInfo.getRatePrice()));
		tvTariff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	    } else {
		tvTariff.setText("¥"
			+ StringUtil.toPrice(mOrderInfo.getRatePrice()));
	    }
	    tvCoupons.setText("- ¥" + StringUtil.toPrice(couponPrice));
	    // Amount to pay = orders total − hdyh price − coupon. For example, 200 − 20 − 10 gives
	    // ¥170.
	    Double price = (mOrderInfo.getOrdersTotalPrice()
		    - mOrderInfo.getHdyhPrice() - couponPrice);
	    tvRealPayment.setText("¥" + StringUtil.toPrice(price));
	}

    }

    private void initProductList(List<OrderInfo.OrderProduct> products) {
	purchaseList.removeAllViews();
	for (OrderInfo.OrderProduct product : products) {
	    View view = LayoutInflater.from(mContext).inflate(
		    R.layout.listview_order_product_detial_item, null);
	    initChildData(view, product);
	    purchaseList.addView(view);
	}
    }

    private void initView() {
	hasAddress = (LinearLayout) findViewById(R.id.has_address);
	tvAddressee = (TextView) findViewById(R.id.address_name);
	tvPhone = (TextView) findViewById(R.id.address_phone);
	tvAddress = (TextView) findViewById(R.id.address);
	ivAddressManager = (ImageView) findViewById(R.id.actionbar_Right);
	noAddress = (RelativeLayout) findViewById(R.id.no_address);
	createAddress = (TextView) findViewById(R.id.address_add);
	purchaseList = (LinearLayout) findViewById(R.id.ll_list);
	tvWareAddress = (TextView) findViewById(R.id.tv_warehouse);
	toSelectCoupon = (TextView) findViewById(R.id.coupon_look);
	tvProWeight = (TextView) findViewById(R.id.pro_weight);
	tvTotal = (TextView) findViewById(R.id.total_cost);
	tvFreight = (TextView) findViewById(R.id.freight);
	tvTariff = (TextView) findViewById(R.id.tariff);
	tvCoupons = (TextView) findViewById(R.id.coupon);
	tvBaoyou = (TextView) findViewById(R.id.baoyou);
	tvRealPayment = (TextView) findViewById(R.id.real_payment);
	submitBtn = (Button) findViewById(R.id.confirm_btn);
	toSelectCoupon.setOnClickListener(this);
	submitBtn.setOnClickListener(this);
	createAddress.setOnClickListener(this);
	ivAddressManager.setOnClickListener(this);
    }

    private void startRequest() {
	showLoading();
	// 从Intent获取Activity传值
	if (getIntent() != null & getIntent().hasExtra("pids")) {
	    pids = getIntent().getStringArrayListExtra("pids");
	    mSId = getIntent().getStringArrayListExtra("sids");
	    pidBuffer = new StringBuffer();
	    sidBuffer = new StringBuffer();
	    if (pids != null && pids.size() > 0) {
		for (int i = 0; i < pids.size(); i++) {
		    if (i == pids.size() - 1) {
			pidBuffer.append(pids.get(i));
		    } else {
			pidBuffer.append(pids.get(i) + ",");
		    }
		}
	    }
	    if (mSId != null && mSId.size() > 0) {
		for (int i = 0; i < mSId.size(); i++) {
		    if (i == mSId.size() - 1) {
			sidBuffer.append(mSId.get(i));
		    } else {
			sidBuffer.append(mSId.get(i) + ",");
		    }
		}
	    }
	}
	params = new RequestParams();
	// An empty token is sent when no user is logged in.
	params.put(
		"token",
		SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication
			.getUser(mContext).getToken());
	// The preview request sends only the product ids. The sids are sent at submit time.
	params.put("pids", pidBuffer.toString());
	asyncHttpClient.request(HttpRequestUrl.getCONFIRMORDER(), params,
		httpOkHandler);
    }

    private void startSubmitform() {
	showLoading();
	// No request is sent without an address, so the loading indicator must be hidden here by hand.
	if (addressId == null || addressId.equals("")) {
	    showFaileToast("地址未选择");
	    hideLoading();
	    return;
	}
	// These puts go into the params built by startRequest, so token and pids are replaced and aid,
	// cid and sids are added.
	params.put("aid", addressId);
	params.put("cid", cid);
	params.put("pids", pidBuffer.toString());
	// Sends an empty string when the intent had no "sids" list.
	params.put("sids", mSId == null ? "" : sidBuffer.toString());
	params.put(
		"token",
		SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication
			.getUser(mContext).getToken());
	asyncHttpClient.request(HttpRequestUrl.getSUBMITORDER(), params,
		httpOkHandler);
    }

    @Override
    public void httpFailed(String url, String errMsg, String errCode) {
	super.httpFailed(url, errMsg, errCode);
	Message msg = new Message();
	msg.what = -1;
	// A non-empty error message wins. errCode is shown only when the message is null or empty.
	msg.obj = (errMsg == null || errMsg.equals("")) ? errCode : errMsg;
	myHandler.sendMessage(msg);
    }

    @Override
    public void httpSuccess(String url, int code, Object content) {
	super.httpSuccess(url, code, content);
	hideLoading();
	// The URL tells which of the two requests has replied.
	if (HttpRequestUrl.getCONFIRMORDER().equals(url)) {
	    mOrderInfo = baseGson.fromJson(content.toString(), OrderInfo.class);
	    // The numeric aid is turned into a string by appending "".
	    addressId = mOrderInfo.getDefaultAddress().getAid() + "";
	    addressPhone = mOrderInfo.getDefaultAddress().getPhoneNumber();
	    addressReceive = mOrderInfo.getDefaultAddress().getReceiveName();
	    // Region and address are joined with no separator between them.
	    addressStreet = mOrderInfo.getDefaultAddress().getRegion()
		    + mOrderInfo.getDefaultAddress().getAddress();
	    myHandler.sendEmptyMessage(0);
	}
	if (HttpRequestUrl.getSUBMITORDER().equals(url)) {
	    try {
		JSONObject jsonObject = new JSONObject(content.toString());
		// A missing key leaves the previous value in place: null for mOrderId, 0.00 for
		// totalPrice.
		if(jsonObject.has("oid")){
		    mOrderId=jsonObject.getString("oid");
		}
		if(jsonObject.has("totalPrice")){
		    totalPrice=jsonObject.getDouble("totalPrice");
		}
		
		myHandler.sendEmptyMessage(2);
		
	    } catch (JSONException e) {
		e.printStackTrace();
		Message msg = new Message();
		msg.what = -1;
		msg.obj = e.getMessage();
		myHandler.sendMessage(msg);
	    }
	}
    }

    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
	super.onAfterOnCreate(savedInstanceState);
	setContentView(R.layout.activity_holder_layout);
	mContext = this;
	initActionBar();
	initView();
	// This runs after initView, because the preview reply draws into those views.
	startRequest();
    }

    /**
     * 按了返回按钮后,
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onEvent(mContext, "ClearingAbandonFrequency"); // 事件ID
        finish();
    }
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.actionbar_Left:
	    // The action-bar back arrow records the same event as the hardware back button.
	    MobclickAgent.onEvent(mContext, "ClearingAbandonFrequency"); // 事件ID
	    finish();
	    break;
	case R.id.coupon_look:
	    Intent intent = new Intent();
	    intent.setClass(mContext, CouponActivity.class);
	    intent.putExtra("from", ConfirmOrder.class.getName());
	    // The coupon screen receives the orders total as "basePrice". This needs mOrderInfo, which
	    // exists only after the preview has arrived.
	    intent.putExtra("basePrice", mOrderInfo.getOrdersTotalPrice());
	    startActivity(intent);
	    break;
	case R.id.actionbar_Right:
	    Intent addressIntent = new Intent();
	    addressIntent.setClass(mContext, MyAddressActivity.class);
	    addressIntent.putExtra("confirmflag", "1");
	    startActivity(addressIntent);
	    break;
	case R.id.address_add:
	    Intent addAddressIntent = new Intent();
	    addAddressIntent.setClass(mContext, MyaddAddressInfoActivity.class);
	    addAddressIntent.putExtra("flag", "3");
	    startActivity(addAddressIntent);
	    break;
	case R.id.confirm_btn:
	    MobclickAgent.onEvent(mContext, "ClearingConfirmFrequency"); // 事件ID
	    startSubmitform();
	    break;
	}
    }
    @Override
    protected void onNewIntent(Intent intent) {
	// "addAddress" triggers a full re-request. Its reply resets the address fields to the default
	// address before initData runs through message 0.
	if (intent.hasExtra("addAddress")) {
	    startRequest();
	} else {
	    // Each value changes only when its extra is present, so a coupon-only intent keeps the
	    // current address.
	    if (intent.hasExtra("addressId")) {
		addressId = intent.getStringExtra("addressId");
	    }
	    if (intent.hasExtra("phone")) {
		addressPhone = intent.getStringExtra("phone");
	    }
	    if (intent.hasExtra("name")) {
		addressReceive = intent.getStringExtra("name");
	    }
	    if (intent.hasExtra("address")) {
		addressStreet = intent.getStringExtra("address");
	    }
	    if (intent.hasExtra("coupon")) {
		couponPrice = intent.getDoubleExtra("coupon", 0.00);
	    }
	    if (intent.hasExtra("couponId")) {
		cid = intent.getStringExtra("couponId");
	    }
	    // Redraws at once with the new fields. Nothing is drawn if the preview has not arrived
	    // yet.
	    initData();
	}
    }
    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("订单确认"); // （页面名称）
	MobclickAgent.onPause(this);
    }
    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("订单确认"); // （页面名称）
	MobclickAgent.onResume(this);
	// This event is counted on every resume, including returns from the coupon and address
	// screens.
	MobclickAgent.onEvent(mContext, "ClearingFrequency"); // 事件ID
    }
    @Override
    protected void onUIHandler(Message msg) {
	super.onUIHandler(msg);
	// Runs before the switch, so every message clears the loading indicator.
	hideLoading();
	switch (msg.what) {
	case -1:
	    if (msg.obj != null) {
		ToastUtil.showToastFailPic(msg.obj.toString());
	    }
	    break;
	case 0:
	    initData();
	    break;
	case 1:
	    Intent intent = new Intent();
	    intent.setClass(mContext, LoginActivity.class);
	    startActivity(intent);
	    break;
	case 2:
	    Intent mIntent = new Intent(mContext, PayOrderActivity.class);
	    mIntent.putExtra("oid", mOrderId);
	    mIntent.putExtra("totalPrice", totalPrice);
	    startActivity(mIntent);
	    // Finishing after starting the payment screen removes checkout from the back stack.
	    finish();
	    break;
	}
    }
}
