/*
 * Renders product search results as cards showing the product image, origin icon, name, price, an
 * optional flash-sale discount and delivery text. Tapping a card opens the product detail screen.
 * fillData chooses between the regular price and the flash-sale price, shows either as a decimal
 * price or a whole number, and derives the discount from their ratio. Holders are SearchHolder
 * instances built from search_item, with the base adapter's item and child listeners attached when
 * each holder is created.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.Product;
import com.sysalio.shopping.modle.viewholder.SearchHolder;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.umeng.analytics.MobclickAgent;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

public class SearchAdapter extends BaseRecyclerAdapter<Product> {


    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
        RecyclerViewHolder holder = new SearchHolder(view
                , mOnRVItemClickListener, mOnRVItemLongClickListener);
        holder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
        holder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
        setItemChildListener(holder.getViewHolderHelper());
        return holder;
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position, final Product product) {
        View view = holder.getItemView();
        SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.category_product_name);
        // One badge view serves two states: it is hidden first, then shown for an off-shelf or
        // sold-out product.
        final ImageView state = (ImageView) view.findViewById(R.id.category_product_brand);
        TextView categoryProductStockText = (TextView) view.findViewById(R.id.category_product_stock_text);
        state.setVisibility(View.GONE);
        SimpleDraweeView origin = (SimpleDraweeView) view.findViewById(R.id.text_address);
        TextView name = (TextView) view.findViewById(R.id.text_categories_name);
        TextView price = (TextView) view.findViewById(R.id.text_categories_price);
        TextView discount = (TextView) view.findViewById(R.id.text_categories_discount);
        TextView origin_price = (TextView) view.findViewById(R.id.text_categories_origin_price);

        // A non-zero shelve flag shows the pulled badge; the stock check runs after it, so a
        // product that is both off the shelf and out of stock shows the sold-out image.
        if (product.getShelve() != 0) {
            state.setImageResource(R.drawable.search_product_pull);
            state.setVisibility(View.VISIBLE);
        }
        if (product.getStock() == 0) {
            state.setImageResource(R.drawable.search_product_sell_out);
            state.setVisibility(View.VISIBLE);
        }
        ImageDisplay.loadImage("http://img.91ala.com/" + product.getIcon() + SysalioApplication.INDEX_PRODUCT_SIZE, icon);
        // Each product must carry a product origin, because its icon is read without a check.
        ImageDisplay.loadCircleImage("http://img.91ala.com/" + product.getProductOrigin().getIcon(), origin);
        name.setText(product.getName());
        // A flash-sale price of exactly 0.0 means no sale: the discount and the struck-through
        // original price are hidden, and the regular price is shown.
        if (product.getFlashSalePrice() == 0.0) {
            discount.setVisibility(View.GONE);
            origin_price.setVisibility(View.GONE);
            // NumberUtil.isDecimal decides the format: fractional amounts go through toPrice,
            // whole amounts through toInteger.
            if (NumberUtil.isDecimal(product.getPrice())) {
                price.setText(StringUtil.toPrice(product.getPrice()));
            } else {
                price.setText(StringUtil.toInteger(product.getPrice()));
            }
        } else {
            if (NumberUtil.isDecimal(product.getFlashSalePrice())) {
                price.setText(StringUtil.toPrice(product.getFlashSalePrice()));
            } else {
                price.setText(StringUtil.toInteger(product.getFlashSalePrice()));
            }
            // The discount is in tenths: sale price times 10 divided by regular price, rounded
            // half-up to one decimal, e.g. 79 against 100 gives 7.9 followed by the 折 unit.
            Double div = NumberUtil.div(product.getFlashSalePrice() * 10, product.getPrice());
            discount.setText(new BigDecimal(div).setScale(1, BigDecimal.ROUND_HALF_UP) + " 折");
            discount.setVisibility(View.VISIBLE);
            origin_price.setVisibility(View.VISIBLE);
        }
        categoryProductStockText.setText(product.getDeliveryInformation());
        // Strike-through is ORed into the existing paint flags, so other flags are kept; the
        // original price text is set even when its view is hidden.
        origin_price.getPaint().setFlags(origin_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (NumberUtil.isDecimal(product.getPrice())) {
            origin_price.setText("\u00A5" + StringUtil.toPrice(product.getPrice()));
        } else {
            origin_price.setText("\u00A5" + StringUtil.toInteger(product.getPrice()));
        }
        // The card's click listener is replaced on each bind so it captures the product now shown;
        // it logs an analytics event and starts ProductDetailsActivity with the product id as a
        // string and "classes" as the from extra.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "ClassificationMerchandiseFrequency");
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("productId", "" + product.getPid());
                intent.putExtra("from", "classes");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void setItemChildListener(BaseViewHolder helper) {
        helper.addChildClickListener(R.id.product_icon_small);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
