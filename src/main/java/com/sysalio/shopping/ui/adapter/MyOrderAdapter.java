/*
 * Renders order cards in a RecyclerView, styling each card by order state and listing its product
 * thumbnails. The screen filter held in orderType decides how a card is set up. For ALL_TYPE, the
 * state comes from getItemViewType, which maps the order's state string to one of the same int
 * constants; a single-state filter uses the fixed branch for that state. fillData then sets the
 * creation time, rebuilds the thumbnail strip, and fills the product count and total price from
 * string resources. Child click targets for the buttons and the thumbnail strip are registered
 * through setItemChildListener when each holder is created.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.util.display.metrics.DensityUtil;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.IndividualEvaluated;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.ui.appwidget.ItemLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseRecyclerAdapter<MyCenterOrder> {
    /**
     * Type codes serve both as the screen filter passed to the constructor and as the view types
     * returned by getItemViewType; 1 is only ever a filter, never a view type.
     */
    public static final int ALL_TYPE = 1;
    public static final int NO_PAY_TYPE = 2;
    public static final int NO_DELIVERY_TYPE = 3;
    public static final int NO_RECEIVE_TYPE = 4;
    public static final int NO_EVALUATION_TYPE = 5;
    public static final int TRANSACTION_COMPLETE = 6;
    public static final int TRANSACTION_CANCEL = 7;
    public static final int NO_REFUND_TYPE = 8;
    public static final int REFUND_COMPLETE_TYPE = 9;

    /**
     * State strings as carried in the order's state field; getItemViewType maps each to one type
     * code, e.g. PAID to NO_DELIVERY_TYPE.
     */
    public static final String NON_PAYMENT = "NON_PAYMENT";
    public static final String PAID = "PAID";
    public static final String NON_RECEIVING = "NON_RECEIVING";
    public static final String NON_EVALUATE = "NON_EVALUATE";
    public static final String EVALUATED = "EVALUATED";
    public static final String CANCELED = "CANCELED";
    public static final String REFUNDING = "REFUNDING";
    public static final String REFUNDED = "REFUNDED";

    private LayoutInflater inflater;
    /**
     * Current screen filter; changing it through setOrderType affects only cards bound afterwards.
     */
    private int orderType;
    private ArrayList<IndividualEvaluated> _Evaluateds = new ArrayList<>();

    public MyOrderAdapter(Context context, int type) {
        super(context);
        this.orderType = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_myorder, null);
        // The base adapter's item and long-click listeners are wired per holder, then the child
        // click ids are registered on the holder's helper.
        RecyclerViewHolder holder = new RecyclerViewHolder(inflate
                , mOnRVItemClickListener, mOnRVItemLongClickListener);
        holder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
        holder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
        setItemChildListener(holder.getViewHolderHelper());
        return holder;
    }

    @Override
    protected void fillData(BaseViewHolder holder, final int position, final MyCenterOrder model) {
        View view = holder.getItemView();
        View divider = view.findViewById(R.id.order_product_divider);

        TextView time = (TextView) view.findViewById(R.id.order_time_textView);
        TextView stateText = (TextView) view.findViewById(R.id.order_state_textView);
        TextView productNumText = (TextView) view.findViewById(R.id.order_product_num);
        TextView orderPriceText = (TextView) view.findViewById(R.id.order_total_price);
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView_order);
        final ItemLinearLayout layout = (ItemLinearLayout) view.findViewById(R.id.product_icon_linear);
        LinearLayout doubleLinear = (LinearLayout) view.findViewById(R.id.order_button_linear);
        LinearLayout singleLinear = (LinearLayout) view.findViewById(R.id.order_single_linear);
        TextView singleButton = (TextView) view.findViewById(R.id.order_single_button);
        TextView leftButton = (TextView) view.findViewById(R.id.order_double_button_left);
        TextView rightButton = (TextView) view.findViewById(R.id.order_double_button_right);
        // The thumbnail strip is made unclickable, unpressed and disabled, so it does not act as a
        // control itself.
        horizontalScrollView.setClickable(false);
        horizontalScrollView.setPressed(false);
        horizontalScrollView.setEnabled(false);
        // The outer switch is on the screen filter, not the order; only ALL_TYPE consults each
        // order's own state.
        switch (orderType) {
            case ALL_TYPE:
                // The divider and both button rows are hidden first because holders are recycled
                // and a card may still show buttons from its previous order; each case below turns
                // on only what it needs.
                divider.setVisibility(View.GONE);
                doubleLinear.setVisibility(View.GONE);
                singleLinear.setVisibility(View.GONE);
                // An unlisted state string makes getItemViewType return -1, which lands in the
                // empty default and leaves the state text unchanged.
                switch (getItemViewType(position)) {
                    case NO_PAY_TYPE:
                        stateText.setText("等待付款");
                        doubleLinear.setVisibility(View.GONE);
                        singleLinear.setVisibility(View.VISIBLE);
                        leftButton.setText("取消订单");
                        rightButton.setText("立即付款");
                        break;
                    case NO_DELIVERY_TYPE:
                        stateText.setText("等待发货");
                        singleLinear.setVisibility(View.GONE);
                        doubleLinear.setVisibility(View.GONE);
                        break;
                    case NO_RECEIVE_TYPE:
                        stateText.setText("等待确认");
                        doubleLinear.setVisibility(View.GONE);
                        singleLinear.setVisibility(View.VISIBLE);
                        leftButton.setText("查看物流");
                        rightButton.setText("确认收货");
                        break;
                    case NO_EVALUATION_TYPE:
                        stateText.setText("等待评价");
                        doubleLinear.setVisibility(View.GONE);
                        singleLinear.setVisibility(View.VISIBLE);
                        leftButton.setText("查看物流");
                        rightButton.setText("立即评价");
                        break;
                    // Completed, cancelled and refunded orders get only a state label; the rows
                    // hidden above stay hidden.
                    case TRANSACTION_COMPLETE:
                        stateText.setText("交易完成");
                        break;
                    case TRANSACTION_CANCEL:
                        stateText.setText("交易取消");
                        break;
                    // Refunding orders show the row named doubleLinear, hide the single row and
                    // set the single button's text.
                    case NO_REFUND_TYPE:
                        stateText.setText("退款中");
                        doubleLinear.setVisibility(View.VISIBLE);
                        singleLinear.setVisibility(View.GONE);
                        singleButton.setText("联系客服");
                        break;
                    case REFUND_COMPLETE_TYPE:
                        stateText.setText("退款完成");
                        break;
                    default:
                }
                break;
            // Single-state filters style the card from the filter alone, without reading the
            // order's state.
            case NO_PAY_TYPE:
                stateText.setText("等待付款");
                doubleLinear.setVisibility(View.GONE);
                singleLinear.setVisibility(View.VISIBLE);
                leftButton.setText("取消订单");
                rightButton.setText("立即付款");
                break;
            case NO_DELIVERY_TYPE:
                stateText.setText("等待发货");
                singleLinear.setVisibility(View.GONE);
                doubleLinear.setVisibility(View.GONE);
                break;
            case NO_RECEIVE_TYPE:
                stateText.setText("等待确认");
                singleLinear.setVisibility(View.VISIBLE);
                doubleLinear.setVisibility(View.GONE);
                leftButton.setText("查看物流");
                rightButton.setText("确认收货");
                break;
            case NO_EVALUATION_TYPE:
                stateText.setText("等待评价");
                doubleLinear.setVisibility(View.GONE);
                singleLinear.setVisibility(View.VISIBLE);
                leftButton.setText("查看物流");
                rightButton.setText("立即评价");
                break;
            // Any other filter value, including the completed, cancelled and refund codes, leaves
            // the card's state views as they were.
            default:
                break;
        }

        time.setText(model.getOrders().getCreateTime());
        // Cleared before re-adding because a recycled card keeps the thumbnails of its previous
        // order; without this, icons would pile up on each bind.
        layout.removeAllViews();
        // One thumbnail per product, e.g. three products give three icons, each with a 5 dp margin
        // on every side converted to pixels for the screen density.
        for (int i = 0; i < model.getProducts().size(); i++) {
            View iconItem = inflater.inflate(R.layout.product_icon_item, null);
            SimpleDraweeView icon = (SimpleDraweeView) iconItem.findViewById(R.id.product_icon);
            ImageView isEvaluation = (ImageView) iconItem.findViewById(R.id.is_evaluation_tips);
            // The image URL joins the image host prefix, the product's icon path and the
            // application's product-image size suffix.
            ImageDisplay.loadImage("http://img.91ala.com/" + model.getProducts().get(i).getIcon() + SysalioApplication.SHOP_PRO_IMG, icon);
            // The evaluated marker is hidden for every thumbnail in this list.
            isEvaluation.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
            layout.addView(iconItem, params);
        }
        // The count is turned into a string before formatting, e.g. two products put "2" into the
        // order_product_num placeholder.
        productNumText.setText(String.format(mContext.getResources().getString(R.string.order_product_num), "" + model.getProducts().size()));
        orderPriceText.setText(String.format(mContext.getResources().getString(R.string.order_total_price), model.getOrders().getTotalPrice()));
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        switch (mDatas.get(position).getOrders().getState()) {
            case NON_PAYMENT:
                type = NO_PAY_TYPE;
                break;
            case PAID:
                type = NO_DELIVERY_TYPE;
                break;
            case NON_RECEIVING:
                type = NO_RECEIVE_TYPE;
                break;
            case NON_EVALUATE:
                type = NO_EVALUATION_TYPE;
                break;
            case EVALUATED:
                type = TRANSACTION_COMPLETE;
                break;
            case CANCELED:
                type = TRANSACTION_CANCEL;
                break;
            case REFUNDING:
                type = NO_REFUND_TYPE;
                break;
            case REFUNDED:
                type = REFUND_COMPLETE_TYPE;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public void setItemChildListener(BaseViewHolder holder) {
        holder.addChildClickListener(R.id.order_double_button_left);
        holder.addChildClickListener(R.id.order_double_button_right);
        holder.addChildClickListener(R.id.order_single_button);
        holder.addChildClickListener(R.id.product_icon_linear);
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }


}
