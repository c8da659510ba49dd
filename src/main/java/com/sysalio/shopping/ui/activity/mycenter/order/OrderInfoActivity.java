/*
 * Shows the details of one shopping order and offers the actions that its state allows. Each
 * resume posts the user token and order id to the order-detail endpoint. The reply is parsed with
 * Gson into an OrderStatueInfo and passed through myHandler to the UI thread, where initData fills
 * the header, product rows, address and price breakdown, and rebinds the two bottom buttons to
 * that state's actions. Cancel and confirm-receipt go to the server; on success they reload the
 * detail and broadcast list updates by row index. Pay, refund, evaluation, logistics and dialing
 * each open another screen. The index fields read from the launching intent tie this screen to
 * rows in the caller's order lists.
 */
package com.sysalio.shopping.ui.activity.mycenter.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sysalio.library.util.http.RequestParams;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.DateUtil;
import com.sysalio.shopping.common.util.DialogUtil;
import com.sysalio.shopping.common.util.DialogUtil.DialogOnClickListener;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.common.util.ToastUtil;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.bean.OrderInfo.OrderProduct;
import com.sysalio.shopping.modle.bean.OrderStatueInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.EvaluatedActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.RefundActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.ViewLogisticsActivity;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive in httpSuccess or httpFailed, which only post messages to myHandler; every
 * view update happens later in onUIHandler on the UI thread.
 */
public class OrderInfoActivity extends BaseActivity implements OnClickListener {
    /**
     * initData compares these names by exact string equality with the order's state; their order
     * matches the positions used in both resource arrays below.
     */
    public static final String NON_PAYMENT = "NON_PAYMENT";// 待付款
    public static final String PAID = "PAID";// 已付款,待发货
    public static final String NON_RECEIVING = "NON_RECEIVING";// 待收货
    public static final String NON_EVALUATE = "NON_EVALUATE";// 待评价
    public static final String EVALUATED = "EVALUATED";// 已评价
    public static final String CANCELED = "CANCELED";// 已取消
    public static final String REFUNDING = "REFUNDING";// 退款中
    public static final String REFUNDED = "REFUNDED";// 已退款

    // 个人评价
    public static final String SER_KEY = "evaluateds";
    /**
     * Holds one entry per product of the loaded order. It is rebuilt on each load and handed to
     * the evaluation screen under SER_KEY.
     */
    private List<IndividualEvaluated> _Evaluateds = new ArrayList<IndividualEvaluated>();

    private ImageView ivOrderStatue;
    private TextView tvOrderWait, tvOrderNumber, tvOrderInfo,
            tvOrderPayTotal, tvOrderTime, tvConsigneeName, tvConsigneeMobile, tvConsigneeAddress,
            tvProWeight, tvTotal, tvFreight, tvTariff, tvPreference, tvCoupons, tvPayTotal;
    private LinearLayout purchaseList;

    /**
     * These are the two bottom actions. initData resets their text, visibility and click handler
     * for each state, so their labels change from state to state.
     */
    private TextView btnCancel;
    private TextView btnPay;
    private TextView title;
    private RequestParams params;
    private ProductAdapter proAdapter;
    Context mContext;
    private String mOrderId;
    private String mlogisticsSn;
    private String mlogisticsType;
    /**
     * Row positions of this order in the caller's lists, read from the launching intent. -1 means
     * there is no such row; the matching broadcast is then skipped, or -1 is passed on as an
     * extra.
     */
    private int orderIndex = -1;
    private int pendingIndex = -1;
    private int shippedIndex = -1;
    private int inboundIndex = -1;
    private int evaluateIndex = -1;
    private int flag;

    /**
     * Indexed by state in the order of the constants above, 0 for NON_PAYMENT through 7 for
     * REFUNDED. tx_order_statue uses the same positions, so both arrays must stay aligned with the
     * branches in initData.
     */
    private int[] iv_order_statue = {R.mipmap.status_smallcircle_wait_payment,
            R.mipmap.status_smallcircle_paid,
            R.mipmap.status_smallcircle_wait_goods,
            R.mipmap.status_smallcircle_wait_judge,
            R.mipmap.status_smallcircle_complete,
            R.mipmap.status_smallcircle_cancle,
            R.mipmap.status_smallcircle_refund,
            R.mipmap.status_smallcircle_refundcomplete};

    private int[] tx_order_statue = {R.string.non_payment,
            R.string.paid,
            R.string.non_goods,
            R.string.non_val,
            R.string.eval,
            R.string.canceled,
            R.string.refunding,
            R.string.refunded};

    /**
     * Holds the last parsed detail. It is null until the first successful parse and keeps its old
     * value when a later reply fails to parse.
     */
    OrderStatueInfo mOrderStatueInfo;

    //initActionBar初始化actionbar栏目
    private void initActionBar() {
        // Shows the back arrow and closes the screen on tap; the title is set to the order-detail
        // string.
        ImageView action_back = (ImageView) findViewById(R.id.save_gold_action_back);
        action_back.setVisibility(View.VISIBLE);
        action_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title_title);
        title.setText(getResources().getString(R.string.order_detail));
    }

    /**
     * Fills one inflated product row with image, name, quantity and unit price, and opens the
     * product page on tap. The view fetched as price shows the quantity, so quantity 3 gives "x3",
     * while dis shows the price with a yuan sign.
     */
    private void initChildData(View view, final OrderProduct product) {
        SimpleDraweeView img = (SimpleDraweeView) view
                .findViewById(R.id.pay_pro_image);
        TextView name = (TextView) view.findViewById(R.id.pay_pro_name);
        TextView price = (TextView) view.findViewById(R.id.pay_pro_price);
        TextView dis = (TextView) view.findViewById(R.id.pay_pro_dis);
        ImageView statue = (ImageView) view.findViewById(R.id.pay_pro_statue);

        // The image address is built from a fixed host prefix, the product's icon path and the
        // SHOP_PRO_IMG suffix.
        ImageDisplay.loadImage("http://img.91ala.com/" + product.getIcon() + SysalioApplication.SHOP_PRO_IMG, img);
        name.setText(product.getName());
        price.setText("x" + product.getQuantity());
        dis.setText("¥" + StringUtil.toPrice(product.getPrice()));

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                // Appending an empty string turns the product id into the String extra that the
                // product screen reads as "productId".
                intent.putExtra("productId", product.getPid() + "");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Renders the loaded detail and does nothing while no detail has been parsed. Products, orders
     * and address are read without null checks, so a parsed reply must carry all three.
     */
    private void initData() {
        if (mOrderStatueInfo != null) {

            // The list is cleared first so that repeated loads from onResume add no duplicates.
            // Each entry takes the product's id, name and icon plus the order creation time
            // formatted by DateUtil.
            _Evaluateds.clear();
            for (int i = 0; i < mOrderStatueInfo.getProducts().size(); i++) {
                IndividualEvaluated mIndividualEvaluated = new IndividualEvaluated();
                mIndividualEvaluated.setmPid(mOrderStatueInfo.getProducts().get(i).getPid());
                mIndividualEvaluated.setInDtate(DateUtil.dateToStrLong(mOrderStatueInfo.getOrders().getCreateTime()));
                mIndividualEvaluated.setInName(mOrderStatueInfo.getProducts().get(i).getName());
                mIndividualEvaluated.setInImgUrl(mOrderStatueInfo.getProducts().get(i).getIcon());
                _Evaluateds.add(mIndividualEvaluated);
            }

            /** 商品列表*/
            if (mOrderStatueInfo.getProducts().size() > 0) {

                // With an empty product list this call is skipped, so the rows from an earlier
                // load stay in purchaseList.
                initProductList(mOrderStatueInfo.getProducts());

            }


            /*** 待付款结果  ***/
            if (mOrderStatueInfo.getOrders().getState().equals(NON_PAYMENT)) {
                // Each state check is a separate if. A state matching none of the eight leaves the
                // icon, texts and buttons as they were, and a null state throws on equals.
                ivOrderStatue.setImageResource(iv_order_statue[0]);
                tvOrderWait.setText(tx_order_statue[0]);
                tvOrderInfo.setText(mContext.getString(R.string.non_payment_info));

                // For an unpaid order, the left button cancels the order on the server and the
                // right button opens payment with the order id and total.
                btnCancel.setText("取消订单");
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        cancelOrderRequest();

                    }
                });
                btnPay.setText("立即付款");
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and total are read from the detail at click time, so a reload
                        // between binding and click uses the newer values.
                        payOrderRequest(mOrderStatueInfo.getOrders().getOid(), mOrderStatueInfo.getOrders().getTotalPrice());
                    }
                });
            }

            /*** 已付款结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(PAID)) {
                ivOrderStatue.setImageResource(iv_order_statue[1]);
                tvOrderWait.setText(tx_order_statue[1]);
                tvOrderInfo.setText(mContext.getString(R.string.paid_info));

                // Each branch clears or replaces both listeners, so a handler from an earlier
                // state does not survive a reload that brings a new state.
                btnCancel.setVisibility(View.GONE);
                btnCancel.setOnClickListener(null);
                btnPay.setText("申请退款");
                btnPay.setVisibility(View.GONE);
                btnPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        refundOrderRequest();
                    }
                });
            }

            /*** 待收货结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(NON_RECEIVING)) {
                ivOrderStatue.setImageResource(iv_order_statue[2]);
                tvOrderWait.setText(tx_order_statue[2]);
                tvOrderInfo.setText(mContext.getString(R.string.non_receiving_info));

                // For an order awaiting receipt, the left button shows logistics and the right one
                // asks for confirmation in a dialog. Only the dialog's confirm sends the receipt
                // request; its cancel handler does nothing.
                btnCancel.setText("查看物流");
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLogistics();
                    }
                });
                btnPay.setText("确认收货");
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.showAlertDialog(mContext, "确认收货", "", "取消", "确认", new DialogOnClickListener() {
                            @Override
                            public void onCancelClick(SweetAlertDialog sweetAlertDialog) {

                            }

                            @Override
                            public void onConfirmClick(SweetAlertDialog sweetAlertDialog) {
                                confirmReceiptRequest();
                            }
                        });
                    }
                });
            }

            /*** 待评价结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(NON_EVALUATE)) {
                ivOrderStatue.setImageResource(iv_order_statue[3]);
                tvOrderWait.setText(tx_order_statue[3]);
                tvOrderInfo.setText(mContext.getString(R.string.non_evaluation_info));

                // For an order awaiting evaluation, the logistics button stays and the right
                // button opens the evaluation screen.
                btnCancel.setText("查看物流");
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLogistics();
                    }
                });
                btnPay.setText("立即评价");
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        evaluationRequest();
                    }
                });
            }

            /*** 已评价结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(EVALUATED)) {
                ivOrderStatue.setImageResource(iv_order_statue[4]);
                tvOrderWait.setText(tx_order_statue[4]);
                tvOrderInfo.setText(mContext.getString(R.string.evaluation_info));

                btnCancel.setText("查看物流");
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLogistics();
                    }
                });
                // An evaluated order keeps only the logistics action.
                btnPay.setVisibility(View.GONE);
                btnPay.setOnClickListener(null);
            }

            /*** 已取消结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(CANCELED)) {
                ivOrderStatue.setImageResource(iv_order_statue[5]);
                tvOrderWait.setText(tx_order_statue[5]);
                tvOrderInfo.setText(mContext.getString(R.string.canceled_info));

                btnCancel.setVisibility(View.GONE);
                btnCancel.setOnClickListener(null);
                btnPay.setVisibility(View.GONE);
                btnPay.setOnClickListener(null);
            }

            /*** 退款中 结果 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(REFUNDING)) {
                ivOrderStatue.setImageResource(iv_order_statue[6]);
                tvOrderWait.setText(tx_order_statue[6]);
                tvOrderInfo.setText(mContext.getString(R.string.refunding_info));

                btnCancel.setVisibility(View.GONE);
                btnCancel.setOnClickListener(null);
                // While a refund is in progress, the only action left is calling the service
                // number.
                btnPay.setText("联系客服");
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerServiceRequest();
                    }
                });
            }

            /*** 已退款 ***/
            if (mOrderStatueInfo.getOrders().getState().equals(REFUNDED)) {
                ivOrderStatue.setImageResource(iv_order_statue[7]);
                tvOrderWait.setText(tx_order_statue[7]);
                tvOrderInfo.setText(mContext.getString(R.string.refunded_info));

                btnCancel.setVisibility(View.GONE);
                btnCancel.setOnClickListener(null);
                btnPay.setVisibility(View.GONE);
                btnPay.setOnClickListener(null);
            }

            // The fields below are filled the same way for every state.
            tvOrderNumber.setText(mOrderStatueInfo.getOrders().getOid());
            tvOrderPayTotal.setText("¥" + StringUtil.toPrice(mOrderStatueInfo.getOrders().getTotalPrice()));
            tvConsigneeName.setText(mOrderStatueInfo.getAddress().getReceiveName());
            tvConsigneeMobile.setText(mOrderStatueInfo.getAddress().getPhoneNumber());
            // Region and street are joined with no separator, so region "A" and address "B" show
            // as "AB".
            tvConsigneeAddress.setText(mOrderStatueInfo.getAddress().getRegion() + mOrderStatueInfo.getAddress().getAddress());

            proAdapter = new ProductAdapter(mOrderStatueInfo.getProducts());
            // Weight and money values are formatted by StringUtil; appending "" only turns the
            // result into a String.
            tvProWeight.setText(StringUtil.toWeight(mOrderStatueInfo.getOrders().getProductWeight()) + "");
            tvFreight.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getProductDistributionPrice()) + "");
            tvTotal.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getProductPrice()) + "");
            // A tariff of 50 or less is drawn with a strike-through, so 30 is struck through and
            // 80 is shown plainly.
            if (mOrderStatueInfo.getOrders().getProductRatePrice() <= 50) {
                tvTariff.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            }
            tvTariff.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getProductRatePrice()));
            tvPreference.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getHdyh()) + "");
            tvCoupons.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getCouponPrice()) + "");
            tvPayTotal.setText(StringUtil.toPrice(mOrderStatueInfo.getOrders().getTotalPrice()));
            // The creation time is shown as received, while the copy in _Evaluateds is reformatted
            // by DateUtil.
            tvOrderTime.setText(mOrderStatueInfo.getOrders().getCreateTime());
        }
    }

    /**
     * 初始化商品列表
     */
    private void initProductList(List<OrderProduct> products) {
        // Removing the old rows first makes a reload replace the list rather than append to it.
        // Each row is inflated without a parent and added in product order.
        purchaseList.removeAllViews();
        for (OrderProduct product : products) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pay_order_product_item, null);
            initChildData(view, product);
            purchaseList.addView(view);
        }
    }

    /**
     * Binds all views once. initData uses these fields, so a reply must not be rendered before
     * this has run.
     */
    private void initView() {
        ivOrderStatue = (ImageView) findViewById(R.id.activity_orderinfo_iv_statue);
        tvOrderWait = (TextView) findViewById(R.id.activity_orderinfo_wait);
        tvOrderNumber = (TextView) findViewById(R.id.activity_orderinfo_order_number);
        tvOrderInfo = (TextView) findViewById(R.id.activity_orderinfo_info);
        tvOrderPayTotal = (TextView) findViewById(R.id.activity_orderinfo_pay_total);

        tvConsigneeName = (TextView) findViewById(R.id.activity_orderinfo_consignee_name);
        tvConsigneeMobile = (TextView) findViewById(R.id.activity_orderinfo_consignee_mobile);
        tvConsigneeAddress = (TextView) findViewById(R.id.activity_orderinfo_consignee_address);

        purchaseList = (LinearLayout) findViewById(R.id.activity_orderinfo_purchase_list);

        tvProWeight = (TextView) findViewById(R.id.activity_orderinfo_product_weight);
        tvTotal = (TextView) findViewById(R.id.activity_orderinfo_total);
        tvFreight = (TextView) findViewById(R.id.activity_orderinfo_freight);

        tvTariff = (TextView) findViewById(R.id.activity_orderinfo_tariff);
        tvPreference = (TextView) findViewById(R.id.activity_orderinfo_preference);
        tvCoupons = (TextView) findViewById(R.id.activity_orderinfo_coupons);
        tvPayTotal = (TextView) findViewById(R.id.activity_orderinfo_transaction);

        tvOrderTime = (TextView) findViewById(R.id.activity_orderinfo_time);
        btnCancel = (TextView) findViewById(R.id.activity_orderinfo_cancel);
        btnPay = (TextView) findViewById(R.id.activity_orderinfo_pay);
    }

    /**
     * Opens the payment screen with oid, total and the all-orders and pending indexes, so that
     * screen can update the caller's lists. This screen stays open and reloads on resume.
     */
    final void payOrderRequest(String orderID, Double price) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, PayOrderActivity.class);
        mIntent.putExtra("oid", orderID);
        mIntent.putExtra("totalPrice", price);
        mIntent.putExtra("orderIndex", orderIndex);
        mIntent.putExtra("pendingIndex", pendingIndex);

        startActivity(mIntent);
    }

    /**
     * Sends the token (empty when no user is logged in) and order id to the cancel endpoint. The
     * outcome is handled in httpSuccess, which reloads the detail and broadcasts list changes.
     */
    final void cancelOrderRequest() {
        showLoading();
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("oid", mOrderId);
        asyncHttpClient.request(HttpRequestUrl.getMyCenterCancel(),
                params, httpOkHandler);
    }

    /**
     * Same request shape as cancel, sent to the confirm-receiving endpoint; httpSuccess reloads
     * the detail and updates the all-orders and inbound lists.
     */
    final void confirmReceiptRequest() {
        showLoading();
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("oid", mOrderId);
        asyncHttpClient.request(HttpRequestUrl.getMyConfirmreceiving(),
                params, httpOkHandler);
    }

    /**
     * The evaluation screen gets the per-product list as a Serializable bundle extra, plus the
     * order id under "ordreId" and the two indexes. The cast holds because the field is an
     * ArrayList.
     */
    final void evaluationRequest() {
        Intent intent = new Intent(mContext, EvaluatedActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(SER_KEY, (Serializable) _Evaluateds);
        intent.putExtra("ordreId", mOrderId);
        intent.putExtra("orderIndex", orderIndex);
        intent.putExtra("evaluateIndex", evaluateIndex);

        intent.putExtras(data);
        mContext.startActivity(intent);
    }

    /**
     * The refund screen gets the order id and the all-orders and shipped-list indexes so it can
     * update those rows itself.
     */
    final void refundOrderRequest() {
        Intent intent = new Intent();
        intent.setClass(mContext, RefundActivity.class);
        intent.putExtra("ordreId", mOrderId);
        intent.putExtra("orderIndex", orderIndex);
        intent.putExtra("shippedIndex", shippedIndex);
        mContext.startActivity(intent);
    }

    final void customerServiceRequest() {
        // 跳到拨号界面，用户手动点击拨打
        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + mContext.getString(R.string.order_service_phone)));
        // Adds the new-task flag to the dialer intent before starting it.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    /**
     * The logistics number and type come from the launching intent, not from the loaded detail, so
     * they are null when the caller did not supply them.
     */
    final void checkLogistics() {
        Intent intent = new Intent();
        intent.setClass(mContext, ViewLogisticsActivity.class);
        intent.putExtra("mlogisticsSn", mlogisticsSn);
        intent.putExtra("mlogisticsType", mlogisticsType);
        mContext.startActivity(intent);
    }

    /**
     * Holder-pattern adapter over the order's products; every row reports item id 0.
     */
    class ProductAdapter extends BaseAdapter {
        private List<OrderProduct> orderProList;

        public ProductAdapter(List list) {
            this.orderProList = list;
        }

        @Override
        public int getCount() {
            return orderProList.size();
        }

        @Override
        public Object getItem(int position) {
            return orderProList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ProHolder holder;
            // Only newly inflated rows look up their child views and store them in the tag;
            // recycled rows reuse that holder. Every field is rewritten below, so no stale data
            // shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.order_product_list_item, null);
                holder = new ProHolder();
                holder.shopName = (TextView) convertView
                        .findViewById(R.id.shop_name);
                holder.shopUnitPrice = (TextView) convertView
                        .findViewById(R.id.shop_unit_price);
                holder.shopNum = (TextView) convertView
                        .findViewById(R.id.shop_num);
                holder.shopDiscount = (TextView) convertView
                        .findViewById(R.id.shop_discount);
                holder.shopImg = (SimpleDraweeView) convertView
                        .findViewById(R.id.shop_img);
                convertView.setTag(holder);
            } else {
                holder = (ProHolder) convertView.getTag();
            }

            ImageDisplay.loadImage("http://img.91ala.com/" + orderProList.get(position).getIcon() + SysalioApplication.SHOP_PRO_IMG, holder.shopImg);
            holder.shopName.setText(orderProList.get(position).getName());
            holder.shopUnitPrice.setText("¥" + StringUtil.toPrice(orderProList.get(position).getPrice()));
            holder.shopNum.setText("x" + orderProList.get(position).getQuantity());
            holder.shopDiscount.setText(orderProList.get(position).getRate());

            return convertView;
        }

        class ProHolder {
            TextView shopName;
            TextView shopDiscount;
            TextView shopUnitPrice;
            TextView shopNum;
            SimpleDraweeView shopImg;
        }

    }

    /**
     * Loads the detail; it runs on every resume and after a successful cancel or confirm. All
     * three server calls share the params field and httpOkHandler, and httpSuccess tells them
     * apart by requestUri.
     */
    private void startRequest() {
        showLoading();
        params = new RequestParams();
        params.put("token", SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
        params.put("oid", mOrderId);
        asyncHttpClient.request(HttpRequestUrl.getMyCenterProduct(), params, httpOkHandler);
    }

    @Override
    public void httpFailed(String requestUri, String errorMsg, String errorCode) {
        super.httpFailed(requestUri, errorMsg, errorCode);
        // what -1 marks a failure for onUIHandler, which then hides the loading view and toasts
        // msg.obj.
        Message msg = new Message();
        msg.what = -1;
        // A non-empty error message is shown in preference to the error code. The message is
        // posted so that onUIHandler hides the loading view and shows the toast.
        msg.obj = !TextUtils.isEmpty(errorMsg) ? errorMsg : errorCode;
        myHandler.sendMessage(msg);
    }

    /**
     * Branches on the request URI. Only the detail load posts a message itself; cancel and confirm
     * start a new detail load, and that reply does the redraw.
     */
    @Override
    public void httpSuccess(String requestUri, int code, Object obj) {
        super.httpSuccess(requestUri, code, obj);
        Message msg = new Message();

        if (HttpRequestUrl.getMyCenterProduct().equals(requestUri)) {
            try {
                // A malformed body throws JSONException before Gson runs, leaving the previous
                // detail in place. Message 0 is still posted, so loading is hidden and the old
                // data is drawn again.
                JSONObject jsonObject = new JSONObject(obj.toString());
                if (null == jsonObject) {
                    return;
                }
                mOrderStatueInfo = baseGson.fromJson(obj.toString(), OrderStatueInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            myHandler.sendEmptyMessage(0);
        }

        // After a cancel, the all-orders row is re-stated as CANCELED and the pending-payment list
        // is told to drop its row.
        if (HttpRequestUrl.getMyCenterCancel().equals(requestUri)) {
            startRequest();
            if (orderIndex != -1)
                sendUpdateOrder(orderIndex, CANCELED);
            if (pendingIndex != -1)
                sendPendingOrder(pendingIndex);

        }
        if (HttpRequestUrl.getMyConfirmreceiving().equals(requestUri)) {
            startRequest();
            // The all-orders list re-states the order; the inbound list drops it.
            if (orderIndex != -1)
                sendUpdateOrder(orderIndex, NON_EVALUATE);
            if (inboundIndex != -1)
                sendInboundOrder(inboundIndex);
        }
    }

    /**
     * The layout is set before initActionBar and initView look up views. The order id is read
     * under the key "ordreId", and each index defaults to -1 when the caller did not pass it.
     */
    @Override
    protected void onAfterOnCreate(Bundle savedInstanceState) {
        super.onAfterOnCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        mContext = this;
        mOrderId = getIntent().getStringExtra("ordreId");

        orderIndex = getIntent().getIntExtra("orderIndex", -1);
        pendingIndex = getIntent().getIntExtra("pendingIndex", -1);
        shippedIndex = getIntent().getIntExtra("shippedIndex", -1);
        inboundIndex = getIntent().getIntExtra("inboundIndex", -1);
        evaluateIndex = getIntent().getIntExtra("evaluateIndex", -1);

        mlogisticsSn = getIntent().getStringExtra("mlogisticsSn");
        mlogisticsType = getIntent().getStringExtra("mlogisticsType");

        initActionBar();
        initView();
    }

    /**
     * Handles the back arrow's id by finishing; initActionBar also gives that view its own
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_gold_action_back:
                finish();
                break;
        }
    }

    /**
     * Ends the page analytics under the same page name that onResume starts, keeping start and end
     * paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
        // Reloading on every resume refreshes the state after the user returns from payment,
        // refund or evaluation.
        startRequest();
    }

    /**
     * Runs on the UI thread for messages posted by the HTTP callbacks and hides loading for each
     * of them. what -1 shows a failure toast when a text is present, and 0 renders the detail.
     */
    @Override
    protected void onUIHandler(Message msg) {
        super.onUIHandler(msg);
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
        }
    }

    /**
     * Broadcasts action_update_orderstate so that a receiver of that action can re-state the row
     * at index in the all-orders list.
     */
    private void sendUpdateOrder(int index, String statue) {
        Intent intent = new Intent();
        intent.setAction("action_update_orderstate");
        intent.putExtra("statue", statue);
        intent.putExtra("orderIndex", index);
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts action_delete_pending with the row position, asking the pending-payment list to
     * remove that order.
     */
    private void sendPendingOrder(int index) {
        Intent intent = new Intent();
        intent.setAction("action_delete_pending");
        intent.putExtra("pendingIndex", index);
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcasts action_delete_inbound with the row position, asking the awaiting-receipt list to
     * remove that order.
     */
    private void sendInboundOrder(int index) {
        Intent intent = new Intent();
        intent.setAction("action_delete_inbound");
        intent.putExtra("inboundIndex", index);
        mContext.sendBroadcast(intent);

    }


}
