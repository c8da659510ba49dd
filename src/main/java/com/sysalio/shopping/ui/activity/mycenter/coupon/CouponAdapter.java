/*
 * Binds coupon entities into item_coupon rows for a RecyclerView, choosing the row background from
 * the list type given at construction (one of CouponActivity's NO_USED, USED or OVERDUE). Each row
 * shows the minimum spend, the amount, the validity range and the title. Taps on a row's root view
 * go to the child-click listener set by the owning fragment.
 */
package com.sysalio.shopping.ui.activity.mycenter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.DateUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.Coupon.CouponEntity;

public class CouponAdapter extends BaseRecyclerAdapter<CouponEntity>{
	/**
	 * Fixed for the adapter's lifetime, so each tab creates its own adapter.
	 */
	private int type;
	public CouponAdapter(int type,Context context){
		super(context);
		this.type = type;
	}

	@Override
	protected void fillData(BaseViewHolder holder, int position, CouponEntity item) {
		View contentView = holder.getItemView();
		LinearLayout mLinere= (LinearLayout) contentView .findViewById(R.id.coupon_main);
		TextView basePrice= (TextView) contentView.findViewById(R.id.coupon_baseprice);
		TextView price= (TextView) contentView.findViewById(R.id.coupon_price);
		TextView expiry= (TextView) contentView.findViewById(R.id.coupon_expirytime);
		TextView title= (TextView) contentView.findViewById(R.id.coupon_title);
		// Unused coupons get their own background; used and expired share one, and any other type
		// leaves the layout's default.
		switch (type) {
		case CouponActivity.NO_USED:
			mLinere.setBackgroundResource(R.drawable.coupon_bg_unused);
			break;
		case CouponActivity.USED:
			mLinere.setBackgroundResource(R.drawable.coupon_bg_used);
			break;
		case CouponActivity.OVERDUE:
			mLinere.setBackgroundResource(R.drawable.coupon_bg_used);
			break;
		default:
			break;
		}
		
		// Both amounts pass through StringUtil.toInteger before being placed in the label text.
		basePrice.setText("满"+StringUtil.toInteger(item.getBasePrice())+"可用");
		price.setText("¥"+StringUtil.toInteger(item.getPrice())+"元");
		
		// The start and end of the validity period are each formatted by DateUtil and joined with
		// a dash.
		expiry.setText("有效期:"+DateUtil.dateToDate(item.getExpiryStime())+"-"+
				DateUtil.dateToDate(item.getExpiryTime()));
		title.setText(item.getTitle());
		
	}

	@Override
	protected void setItemChildListener(BaseViewHolder helper) {
		super.setItemChildListener(helper);
		// Registers the row root as a clickable child, so the listener receives R.id.root on a
		// tap.
		helper.addChildClickListener(R.id.root);
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each new holder gets the base class's row and child click and long-click listeners, then
		// the child ids from setItemChildListener.
		RecyclerViewHolder recyclerHolder = new RecyclerViewHolder(
				LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null),
				mOnRVItemClickListener, mOnRVItemLongClickListener);
		recyclerHolder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
		recyclerHolder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
		setItemChildListener(recyclerHolder.getViewHolderHelper());
		return recyclerHolder;
	}


}
