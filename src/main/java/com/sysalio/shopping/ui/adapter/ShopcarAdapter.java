/*
 * Renders a shopping cart as one flat list of ShopcarData rows grouped by warehouse: a header
 * (view type 0, ShopcarTopData), its product rows (type 1, ShopcarItemData) and a totals footer
 * (type 2, ShopcarBottomData). getItemViewType reads the type from each row, onCreateViewHolder
 * maps it to a layout and ItemType, and fillData dispatches on that ItemType to the matching init
 * method. Product and footer rows find their header through a stored topPosition index, which
 * updateIndex recomputes after every removal. Swipe-open product rows are tracked in mOpenedSil so
 * that starting to open one closes the others.
 */
package com.sysalio.shopping.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysalio.library.adapter.ItemType;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.RefreshLayout.BGASwipeItemLayout;
import com.sysalio.library.RefreshLayout.SwipeItemLayoutDelegate;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.bean.ShopcarBottomData;
import com.sysalio.shopping.modle.bean.ShopcarData;
import com.sysalio.shopping.modle.bean.ShopcarItemData;
import com.sysalio.shopping.modle.bean.ShopcarTopData;
import com.sysalio.shopping.modle.bean.ShopingCarChild;
import com.sysalio.shopping.modle.viewholder.ShopcarHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShopcarAdapter extends BaseRecyclerAdapter<ShopcarData> {

    public ShopcarAdapter(Context context) {
        super(context);
    }

    List<Integer> productCountList = new ArrayList<>();



    @Override
    protected void fillData(BaseViewHolder holder, int position, ShopcarData data) {
        // A null row or holder is skipped, leaving the recycled view as it was.
        if (data == null || holder == null){
            return;
        }
        View view = holder.getItemView();
        // The ItemType was fixed when the holder was created, so each cast below holds as long as
        // a row's data class matches the view type it reports.
        switch (holder.getHolder().itemType) {
            case BANNER:
                initTitleData(view, (ShopcarTopData) data, position);
                break;
            case MOBILE:
                initProductData(holder, (ShopcarItemData) data);
                break;
            case THEME:
                initTotalData(view, (ShopcarBottomData) data, position);
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row itself decides its layout: 0 selects the header, 1 a product and 2 the totals
        // footer.
        return mDatas.get(position).getViweType();

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        // Types 0, 1 and 2 map to the banner, product and total layouts and to the BANNER, MOBILE
        // and THEME item types used in fillData.
        if (viewType >= 0) {
            switch (viewType) {
                case 0:
                    viewHolder = new ShopcarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_banner, parent, false), ItemType.BANNER, mOnRVItemClickListener, mOnRVItemLongClickListener);
                    break;
                case 1:
                    viewHolder = new ShopcarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopcar, parent, false), ItemType.MOBILE, mOnRVItemClickListener, mOnRVItemLongClickListener);
                    break;
                case 2:
                    viewHolder = new ShopcarHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shopcar_total, parent, false), ItemType.THEME, mOnRVItemClickListener, mOnRVItemLongClickListener);
                    break;
            }
            viewHolder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
            viewHolder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
            // Adds the child click ids specific to this view type, after the shared listeners are
            // attached.
            setItemChildListener(viewHolder.getViewHolderHelper(), viewType);
        }
        return viewHolder;
    }


    /**
     * 初始化仓库标题的View和数据
     */
    private void initTitleData(View view, final ShopcarTopData data, final int position) {
        final CheckBox cb_bloking = (CheckBox) view.findViewById(R.id.cb_bloking);
        final TextView tv_warehouse_name = (TextView) view.findViewById(R.id.tv_warehouse_name);

        // The checkbox is reset from the data on each bind because views are recycled between
        // groups.
        cb_bloking.setChecked(data.getIsChecked());

        cb_bloking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking flips the header flag and passes the new value to updateChildStatue;
                // the checkbox widget has already toggled itself.
                if (data.getIsChecked()) {
                    data.updateChildStatue(false);
                    data.setIsChecked(false);
                } else {
                    data.updateChildStatue(true);
                    data.setIsChecked(true);
                }
            }
        });

        tv_warehouse_name.setText(data.getWareHouse());

    }


    /**
     * 初始化结算中心的View和数据
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initTotalData(View view, final ShopcarBottomData data, final int position) {
        // The header is found by index, which is valid only while updateIndex keeps topPosition in
        // step with removals.
        ShopcarTopData top = (ShopcarTopData) mDatas.get(data.getTopPosition());
        TextView tv_product_total = (TextView) view.findViewById(R.id.tv_product_total);
        TextView tv_tax_total = (TextView) view.findViewById(R.id.tv_tax_total);
        TextView tv_limite_num = (TextView) view.findViewById(R.id.tv_limite_num);
        TextView tv_checkout = (TextView) view.findViewById(R.id.tv_checkout);
        View v_saperate = view.findViewById(R.id.v_saperate);
        tv_product_total.setText("￥" + StringUtil.toPrice(data.getProductTotal()));
        tv_tax_total.setText("￥" + StringUtil.toPrice(data.getTaxTotal()));
        // initOrderList is run on every bind before getProductQuantity is read.
        top.initOrderList();
        // With more than one product, a product total above LIMIT_LINE disables checkout;
        // otherwise the tax threshold decides the message. A single product never checks
        // LIMIT_LINE and always leaves checkout enabled here.
        if (top.getProductQuantity() > 1) {

            if (data.getProductTotal() > SysalioApplication.LIMIT_LINE) {
                tv_tax_total.getPaint().setFlags(0);
                tv_limite_num.setText(mContext.getString(R.string.order_check_more));
                v_saperate.setVisibility(View.VISIBLE);
                // View.setBackground needs API 16, which is why the method carries @TargetApi for
                // JELLY_BEAN.
                tv_checkout.setBackground(mContext.getResources().getDrawable(R.drawable.shopcar_gold_order_disable));
                tv_checkout.setEnabled(false);
            } else {
                // For example, a quantity of 2 with a product total under the limit and a tax
                // total of 30.0 gives struck-through tax, the order_check_five text and an enabled
                // checkout.
                if (data.getTaxTotal() <= 50.0) {
                    // setFlags replaces every paint flag, so the setFlags(0) calls are what clear
                    // the strike-through from a recycled view. A tax total of 50.0 or less is
                    // struck through.
                    tv_tax_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_limite_num.setText(mContext.getString(R.string.order_check_five));
                } else {
                    tv_tax_total.getPaint().setFlags(0);
                    tv_limite_num.setText(mContext.getString(R.string.order_check_many));
                }
                v_saperate.setVisibility(View.VISIBLE);
                tv_checkout.setBackground(mContext.getResources().getDrawable(R.drawable.shopcar_gold_order));
                tv_checkout.setEnabled(true);
            }
        } else {
            if (data.getTaxTotal() <= 50.0) {
                tv_tax_total.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_limite_num.setText(mContext.getString(R.string.order_check_five));
            } else {
                tv_tax_total.getPaint().setFlags(0);
                tv_limite_num.setText(mContext.getString(R.string.order_check_one));
            }
            v_saperate.setVisibility(View.VISIBLE);
            tv_checkout.setBackground(mContext.getResources().getDrawable(R.drawable.shopcar_gold_order));
            tv_checkout.setEnabled(true);
        }

        // This runs last so that an empty total overrides the enabled state set by any branch
        // above.
        if (data.getProductTotal() == 0) {
            tv_checkout.setBackground(mContext.getResources().getDrawable(R.drawable.shopcar_gold_order_disable));
            tv_checkout.setEnabled(false);
        }
    }

    /**
     * Swipe layouts currently open: the delegate adds them on open and removes them on close, and
     * closeOpenedSwipeItemLayoutWithAnim empties the list.
     */
    List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    /**
     * 初始化每一个item子商品的View和数据
     */
    private void initProductData(final BaseViewHolder holder, final ShopcarItemData data) {
        // Product rows use a BGASwipeItemLayout as their root view, so the item view itself is the
        // swipe container.
        BGASwipeItemLayout isl_swipe_recyclericons = (BGASwipeItemLayout) holder.getItemView();
        final View suspension = isl_swipe_recyclericons.findViewById(R.id.v_product_cover);
        final CheckBox cb_product = (CheckBox) isl_swipe_recyclericons.findViewById(R.id.cb_product);
        final SimpleDraweeView sdv_shopcar_product = (SimpleDraweeView) isl_swipe_recyclericons.findViewById(R.id.sdv_shopcar_product);
        final TextView tv_product_name = (TextView) isl_swipe_recyclericons.findViewById(R.id.tv_product_name);
        final TextView tv_product_price = (TextView) isl_swipe_recyclericons.findViewById(R.id.tv_product_price);
        final TextView tv_product_num = (TextView) isl_swipe_recyclericons.findViewById(R.id.tv_product_num);
        final ImageView iv_product_suspension = (ImageView) isl_swipe_recyclericons.findViewById(R.id.iv_product_suspension);
        final RelativeLayout rl_edit_out = (RelativeLayout) isl_swipe_recyclericons.findViewById(R.id.rl_edit_out);
        final TextView tv_edit_quentity = (TextView) isl_swipe_recyclericons.findViewById(R.id.tv_edit_quentity);
        final TextView tv_rate_value = (TextView) isl_swipe_recyclericons.findViewById(R.id.tv_rate_value);
        final ShopingCarChild.Shopcar shopcar = data.getShopcar();
        final Product product = shopcar.getProduct();
        if (product != null) {
            // The tag caches the last icon path loaded into this view, with a null tag read as an
            // empty string, so a recycled row reloads its image only when the icon differs.
            String tag =sdv_shopcar_product.getTag() == null ? "" : sdv_shopcar_product.getTag().toString();
            if (!tag.equals(product.getIcon())) {
                sdv_shopcar_product.setTag(product.getIcon());
                ImageDisplay.loadImage("http://img.91ala.com/" + product.getIcon() + SysalioApplication.SHOP_PRO_IMG,
                        sdv_shopcar_product);
            }
            // In edit mode the quantity editor takes the place of the product name.
            if (shopcar.isEditCount()) {
                rl_edit_out.setVisibility(View.VISIBLE);
                tv_product_name.setVisibility(View.GONE);
                // The swipe layout's editing field is kept in step with edit mode.
                isl_swipe_recyclericons.editing = true;
            } else {
                rl_edit_out.setVisibility(View.GONE);
                tv_product_name.setVisibility(View.VISIBLE);
                isl_swipe_recyclericons.editing = false;
            }
            tv_product_name.setText(product.getName());
            // A positive flash-sale price wins; with a flash-sale price of 0 and a price of 99.0,
            // the regular 99.0 is shown.
            if (product.getFlashSalePrice() > 0) {
                tv_product_price.setText("¥" + StringUtil.toPrice(product.getFlashSalePrice()));
            } else {
                tv_product_price.setText("¥" + StringUtil.toPrice(product.getPrice()));
            }
            tv_product_num.setText("x" + shopcar.getQuantity());
            tv_edit_quentity.setText(shopcar.getQuantity() + "");
            tv_rate_value.setText("税率" + NumberUtil.getRate(product.getRateValue()));
            if (shopcar.isSelectStatue()) {
                cb_product.setChecked(true);
            } else {
                cb_product.setChecked(false);
            }
            //处理库存和上下架情况
            if (product.getShelve() == 0 && product.getStock() != 0) {
                cb_product.setVisibility(View.VISIBLE);
                cb_product.setEnabled(true);

                cb_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header is looked up when the click happens, not at bind time, so it
                        // reflects the latest updateIndex.
                        ShopcarTopData top = (ShopcarTopData) mDatas.get(data.getTopPosition());
                        if (!shopcar.isSelectStatue()) {
                            shopcar.setSelectStatue(true);
                            top.updateTopAndBottom();

                        } else {
                            shopcar.setSelectStatue(false);
                            top.updateTopAndBottom();
                        }
                    }
                });
                if (shopcar.isEditCount()) {
                    rl_edit_out.setVisibility(View.VISIBLE);
                    tv_product_name.setVisibility(View.GONE);
                } else {
                    rl_edit_out.setVisibility(View.GONE);
                    tv_product_name.setVisibility(View.VISIBLE);
                }
                ((View) suspension.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.transparency));
                iv_product_suspension.setVisibility(View.GONE);
            } else if (product.getShelve() != 0) {
                // Unavailable products are forced unselected and their checkbox disabled.
                cb_product.setChecked(false);
                ((View) suspension.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.shopcar_product_default));
                iv_product_suspension.setImageResource(R.drawable.shopcar_is_off_shelves);
                iv_product_suspension.setVisibility(View.VISIBLE);
                cb_product.setEnabled(false);
            } else if (product.getStock() == 0) {
                cb_product.setChecked(false);
                ((View) suspension.getParent()).setBackgroundColor(mContext.getResources().getColor(R.color.shopcar_product_default));
                iv_product_suspension.setImageResource(R.drawable.shopcar_overdue);
                iv_product_suspension.setVisibility(View.VISIBLE);
                cb_product.setEnabled(false);
            }
        }
    }


    /**
     * 为item中的子控件设置监听器
     */
    @Override
    public void setItemChildListener(final BaseViewHolder helper, int viewType) {
        // Only product rows (type 1) get the swipe delegate and the quantity, content, delete and
        // name click targets; footers (type 2) get only the checkout button.
        if (viewType == 1) {
            ((BGASwipeItemLayout) helper.getView(R.id.bgasi_shopcar_swipe)).setDelegate(new SwipeItemLayoutDelegate() {
                @Override
                public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                    mOpenedSil.add(swipeItemLayout);
                }

                @Override
                public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                    mOpenedSil.remove(swipeItemLayout);
                }

                @Override
                public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                    // Starting to open one row first closes every row already open.
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            });

            helper.addChildClickListener(R.id.iv_edit_reduce);
            helper.addChildClickListener(R.id.iv_edit_add);
            helper.addChildClickListener(R.id.rl_product_content);
            helper.addChildClickListener(R.id.tv_delete);
            helper.addChildClickListener(R.id.tv_product_name);
        }
        if (viewType == 2) {
            helper.addChildClickListener(R.id.tv_checkout);
        }

    }


    /**
     * Each tracked layout is closed with animation, then the whole list is cleared.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout swipeItemLayout : mOpenedSil) {
            swipeItemLayout.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * 删除一个Item，同时删除其所属Item的集合
     */
    @Override
    public void removeItem(int position) {
        // The row at position must be a product row, since it is cast to ShopcarItemData.
        ShopcarItemData data = (ShopcarItemData) mDatas.get(position);
        ShopcarTopData top = (ShopcarTopData) mDatas.get(data.getTopPosition());
        // When the group has one product, its header sits directly above it, so header, product
        // and footer are removed together. For example, with the header at 4, the product at 5 and
        // the footer at 6: remove(5) shifts the footer to 5, remove(4) drops the header and shifts
        // the footer to 4, remove(4) drops the footer, and rows 4 to 6 are reported removed.
        if (top.getProductNum() == 1) {
            mDatas.remove(position);
            mDatas.remove(position - 1);
            mDatas.remove(position - 1);
            notifyItemRangeRemoved(position - 1, 3);
        } else {
            super.removeItem(position);
        }
        // Removal shifts every later index, so topPosition and productNum are rebuilt for every
        // group.
        updateIndex();
    }

    /**
     * 编辑状态切换的方法
     */
    public void editShopcar(boolean isEdit) {
        // Headers and footers are skipped; only selectable products (on shelf and in stock) get
        // the edit flag and a row refresh.
        for (int position = 0; position < mDatas.size(); position++) {

            if (mDatas.get(position).getViweType() == 0 || mDatas.get(position).getViweType() == 2) {
                continue;
            }
            if (mDatas.get(position).getViweType() == 1) {
                ShopingCarChild.Shopcar shopcar = ((ShopcarItemData) mDatas.get(position)).getShopcar();
                if (shopcar.getProduct().getShelve() == 0 && shopcar.getProduct().getStock() != 0) {
                    shopcar.setIsEditCount(isEdit);
                    notifyItemChanged(position);
                }
            }

        }
        // Open swipe rows are closed so that none stays open across the mode switch.
        closeOpenedSwipeItemLayoutWithAnim();
    }


    /**
     * 更新对象的方法
     */
    private void updateIndex() {
        boolean isUpdate = true;
        int editIndex = 0;
        ShopcarTopData top = null;
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            ShopcarData shopcarData = mDatas.get(i);

            if (mDatas.get(i).getViweType() == 0) {
                top = (ShopcarTopData) shopcarData;
                top.setTopPosition(i);
                editIndex = i;
            }

            if (mDatas.get(i).getViweType() == 1) {
                // isUpdate limits the inner count to the first product of each group, so the count
                // is not repeated for every product row.
                if (isUpdate) {
                    for (int j = i; j < mDatas.size(); j++) {
                        if (mDatas.get(j).getViweType() == 2) {
                            break;
                        }
                        if (mDatas.get(j).getViweType() == 1) {
                            count++;
                        }
                    }
                    isUpdate = false;
                }
                shopcarData.setTopPosition(editIndex);
                top.setProductNum(count);
            }

            if (mDatas.get(i).getViweType() == 2) {
                ShopcarBottomData bottom = (ShopcarBottomData) shopcarData;
                bottom.setTopPosition(editIndex);
                top.updateTopAndBottom();
                isUpdate = true;
                count = 0;
                // Resetting editIndex, count and isUpdate at the footer prevents the next group
                // from inheriting this group's values.
                editIndex = 0;
            }

        }
    }

    public List<Integer> getProductCountList() {
        return productCountList;
    }

    public void setProductCountList(List<Integer> productCountList) {
        this.productCountList = productCountList;
    }
}
