/*
 * Feeds a list of orders to a list view, one row per order showing time, state label, product
 * count, total price and a grid of product thumbnails. The flag passed at construction picks which
 * action buttons each row shows and what text they carry. onClick maps those same buttons to the
 * two Callback methods for that flag. Each bind also records the row's thumbnail URLs in
 * imgUrlList at the row's position and builds a fresh MyCenterOrderProductAdapter for that row's
 * grid.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.shopping.R;
import com.sysalio.shopping.modle.bean.MyCenterOrder;

import java.util.ArrayList;
import java.util.List;

public class MyCenterOrderAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Fixed for the adapter's life: -1 hides all buttons, and 0 to 3 choose button text and
     * onClick routing. Any other value keeps the layout's default buttons with no click routing.
     */
    private int flag;
    private LayoutInflater inflater;
    /**
     * Public so the list can be filled or replaced from outside; getView indexes it directly by
     * position.
     */
    public List<MyCenterOrder> _myOrderList;
    private MyCenterOrderProductAdapter myCenterOrderProductAdapter;
    /**
     * Indexed by row position; slots for rows not yet bound hold null.
     */
    public ArrayList<List<String>> imgUrlList = new ArrayList<>();
    /**
     * Receives the clicked button views, whose tags carry the row position set in getView.
     */
    private Callback mCallback;

    /**
     * Starts with an empty list rather than null, so getCount returns 0 until items are added.
     */
    public MyCenterOrderAdapter(Context context, int flag,
                                Callback callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this._myOrderList = new ArrayList<>();
        this.flag = flag;
        mCallback = callback;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are what the adapter shows;
     * a null list makes getCount return 0.
     */
    public MyCenterOrderAdapter(Context context, int flag,
                                List<MyCenterOrder> _myOrderList, Callback callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this._myOrderList = _myOrderList;
        this.flag = flag;
        mCallback = callback;
    }

    @Override
    public int getCount() {

        return _myOrderList == null ? 0 : _myOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns a boxed Integer 0, not null, so a caller casting to
        // MyCenterOrder has to check the count first.
        return _myOrderList == null ? 0 : _myOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _myOrderList == null ? 0 : position;
    }

    class ViewHolder {
        private View myorder_view_view;
        private TextView myorder_num;
        private TextView myorder_price;
        private GridView myorder_ico;
        private TextView myorder_time;
        private TextView myorder_state;
        private LinearLayout ll_one;
        private LinearLayout ll_two;

        private Button one_text;
        private Button two_text1;
        private Button two_text2;

    }

    /**
     * Binds one order row. Layout and button setup happen only when a row view is inflated, while
     * data, listeners and the thumbnail grid are refreshed on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_myorder, null);
            holder = new ViewHolder();
            holder.myorder_view_view = convertView.findViewById(R.id.myorder_view);
            holder.myorder_time = (TextView) convertView
                    .findViewById(R.id.myorder_time);
            holder.myorder_state = (TextView) convertView
                    .findViewById(R.id.myorder_state);
            holder.myorder_num = (TextView) convertView
                    .findViewById(R.id.myorder_num);
            holder.myorder_price = (TextView) convertView
                    .findViewById(R.id.myorder_price);
            holder.myorder_ico = (GridView) convertView
                    .findViewById(R.id.myorder_ico);
            // The thumbnail grid is made inert so it does not take presses itself.
            holder.myorder_ico.setClickable(false);
            holder.myorder_ico.setPressed(false);
            holder.myorder_ico.setEnabled(false);
            holder.ll_one = (LinearLayout) convertView
                    .findViewById(R.id.ll_one);
            holder.ll_two = (LinearLayout) convertView
                    .findViewById(R.id.ll_two);
            holder.one_text = (Button) convertView
                    .findViewById(R.id.one_text);
            holder.two_text1 = (Button) convertView
                    .findViewById(R.id.two_text1);
            holder.two_text2 = (Button) convertView
                    .findViewById(R.id.two_text2);
            // Button setup runs only at inflation, which is enough because flag never changes, so
            // a recycled view already carries the right buttons. Example: flag 2 hides the
            // single-button row and labels the pair as view logistics and confirm receipt.
            if (flag == -1) {
                holder.myorder_view_view.setVisibility(View.GONE);
                holder.ll_one.setVisibility(View.GONE);
                holder.ll_two.setVisibility(View.GONE);
            } else if (flag == 0) {
                holder.ll_one.setVisibility(View.GONE);
                holder.two_text1.setText("取消订单");
                holder.two_text2.setText("立即付款");
            } else if (flag == 1) {
                holder.ll_two.setVisibility(View.GONE);
                holder.one_text.setText("申请退款");
            } else if (flag == 2) {
                holder.ll_one.setVisibility(View.GONE);
                holder.two_text1.setText("查看物流");
                holder.two_text2.setText("确认收货");
            } else if (flag == 3) {
                holder.ll_one.setVisibility(View.GONE);
                holder.two_text1.setText("查看物流");
                holder.two_text2.setText("立即评价");
            }


            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder stored by setTag above is reused, skipping all
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        //订单时间
        holder.myorder_time.setText(_myOrderList.get(position).getOrders().getCreateTime());
        //订单状态 (NON_PAYMENT:未支付;PAID:已经支付,NON_RECEIVING:待收货;NON_EVALUATE:待评价;EVALUATED:已经评价;CANCELED:已经取消;REFUNDING:退款中,已申请退款;REFUNDED:退款完成;)
        switch (_myOrderList.get(position).getOrders().getState()) {
            case "NON_PAYMENT": {
                holder.myorder_state.setText("等待付款");
                break;
            }
            case "PAID": {
                holder.myorder_state.setText("等待发货");
                break;
            }
            case "NON_RECEIVING": {
                holder.myorder_state.setText("等待确认");
                break;
            }
            case "NON_EVALUATE": {
                holder.myorder_state.setText("等待评价");
                break;
            }
            case "EVALUATED": {
                holder.myorder_state.setText("交易完成");
                break;
            }
            case "CANCELED": {
                holder.myorder_state.setText("交易取消");
                break;
            }
            case "REFUNDING": {
                holder.myorder_state.setText("退款中");
                break;
            }
            case "REFUNDED": {
                holder.myorder_state.setText("退款完成");
                break;
            }
        }

        List<MyCenterOrder.MyCenterOrderProduct> _productList = _myOrderList.get(position).getProducts();
        // Each product's icon name is appended to a fixed URL prefix, giving one image URL per
        // product in list order.
        List<String> stringList = new ArrayList<String>();
        for (int j = 0; j < _productList.size(); j++) {
            stringList.add("http://7xkf7g.com2.z0.glb.qiniucdn.com/" + _productList.get(j).getIcon());
        }
        // Pads with nulls so set works at any position. For example, binding position 3 while size
        // is 1 adds nulls at indices 1, 2 and 3, then index 3 receives the URLs.
        while (imgUrlList.size() <= position) {
            imgUrlList.add(null);
        }
        imgUrlList.set(position, stringList);

        //商品数量
        holder.myorder_num
                .setText(String.format(context.getResources().getString(R.string.myorder_num),
                        String.valueOf(_productList.size())));
        //订单总价
        holder.myorder_price
                .setText(String.format(context.getResources().getString(R.string.myorder_price),
                        _myOrderList.get(position).getOrders().getTotalPrice()));
        // Listeners are reattached on every bind, and the position tag tells the callback which
        // order a button belongs to, since a recycled button moves between rows.
        holder.one_text.setOnClickListener(this);
        holder.two_text1.setOnClickListener(this);
        holder.two_text2.setOnClickListener(this);
        holder.one_text.setTag(position);
        holder.two_text1.setTag(position);
        holder.two_text2.setTag(position);
        // A new thumbnail adapter is made on every bind; the field keeps only the latest one.
        myCenterOrderProductAdapter = new MyCenterOrderProductAdapter(context, imgUrlList.get(position));
        holder.myorder_ico.setAdapter(myCenterOrderProductAdapter);
        myCenterOrderProductAdapter.notifyDataSetChanged();

        return convertView;
    }

    /**
     * Routes a button click to the callback by the adapter's flag and the button's ID. For flags
     * 0, 2 and 3 the left button of the pair calls onCancelClick and the right one onOkClick. For
     * flag 1 the single button calls onOkClick, and any other flag does nothing.
     */
    @Override
    public void onClick(View v) {
        if (flag == 0) {
            switch (v.getId()) {
                case R.id.two_text1: {
                    mCallback.onCancelClick(v);
                    break;
                }
                case R.id.two_text2: {
                    mCallback.onOkClick(v);
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (flag == 1) {
            switch (v.getId()) {
                case R.id.one_text: {
                    mCallback.onOkClick(v);
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (flag == 2) {
            switch (v.getId()) {
                case R.id.two_text1: {
                    mCallback.onCancelClick(v);
                    break;
                }
                case R.id.two_text2: {
                    mCallback.onOkClick(v);
                    break;
                }
                default: {
                    break;
                }
            }
        } else if (flag == 3) {
            switch (v.getId()) {
                case R.id.two_text1: {
                    mCallback.onCancelClick(v);
                    break;
                }
                case R.id.two_text2: {
                    mCallback.onOkClick(v);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * 定义回调函数
     */
    public interface Callback {
        /**
         * Both methods receive the clicked button, whose tag is the Integer row position.
         */
        public void onOkClick(View v);

        public void onCancelClick(View v);
    }
}
