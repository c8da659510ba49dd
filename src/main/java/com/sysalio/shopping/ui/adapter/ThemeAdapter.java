/*
 * Feeds a RecyclerView with two row kinds placed back to back: the first mThemeCount positions
 * show theme tiles and the next mRecommendCount positions show recommended products. getItemCount
 * and getItemViewType read only the two counts, so the caller must set them with setmThemeCount
 * and setmRecommendCount to match the data it gives the base adapter. onCreateViewHolder turns
 * view type 2 or 3 into a theme or product holder. fillData then sends each bound item, by the
 * holder's ItemType, to initThemeData or initRecommendData, which fill the inflated views.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.library.adapter.BaseRecyclerAdapter;
import com.sysalio.library.adapter.BaseViewHolder;
import com.sysalio.library.adapter.ItemType;
import com.sysalio.library.adapter.RecyclerViewHolder;
import com.sysalio.library.util.image.ImageDisplay;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.ThemeItemData;
import com.sysalio.shopping.modle.viewholder.RecommendHolder;
import com.sysalio.shopping.modle.viewholder.ThemeHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThemeAdapter extends BaseRecyclerAdapter<ThemeItemData> {

    /**
     * Number of leading theme rows; together with mRecommendCount it sets every position range.
     */
    private int mThemeCount = 0; // banner数量
    private int mRecommendCount = 0;   // 推荐商品数量

    public ThemeAdapter(Context context) {
        super(context);
    }

    /**
     * Binds one product row. The badges are reset first because recycled views keep their old
     * visibility: the tag is shown and the sold-out image hidden. Then an unshelved product and a
     * zero-stock product each swap them. When both hold, stock is checked last, so the sold-out
     * image wins. curPos is not read.
     */
    private void initRecommendData(View view, ThemeItemData itemData, int curPos) {

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_image);
        ImageView img_sell_out = (ImageView) view.findViewById(R.id.img_sell_out);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        SimpleDraweeView img_apple = (SimpleDraweeView) view.findViewById(R.id.img_apple);
        ImageView img_tag = (ImageView) view.findViewById(R.id.img_tag);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        ImageView img_flash_sale = (ImageView) view.findViewById(R.id.img_flash_sale);

        tv_message.setText(itemData.getProduct().getName());

        img_tag.setVisibility(View.VISIBLE);
        img_sell_out.setVisibility(View.GONE);
        String url;
        if (itemData.getProduct().getShelve() != 0) {
            img_sell_out.setImageResource(R.drawable.img_unshelve);
            img_sell_out.setVisibility(View.VISIBLE);
            img_tag.setVisibility(View.GONE);
        }

        if (itemData.getProduct().getStock() == 0) {
            img_sell_out.setImageResource(R.drawable.img_sell_out);
            img_sell_out.setVisibility(View.VISIBLE);
            img_tag.setVisibility(View.GONE);
        }
        // The product image URL is the host, the icon path and a size suffix from the application
        // class; the origin icon below gets no suffix and is drawn as a circle.
        url = "http://img.shopping.example/" + itemData.getProduct().getIcon() + SysalioApplication.INDEX_PRODUCT_SIZE;
        ImageDisplay.loadImage(url, simpleDraweeView);
        url = "http://img.shopping.example/" + itemData.getProduct().getProductOrigin().getIcon();
        ImageDisplay.loadCircleImage(url, img_apple);
        // A flash-sale price of 0 means none was sent, so the regular price is shown. In either
        // branch NumberUtil.isDecimal chooses between StringUtil.toPrice and StringUtil.toInteger
        // formatting.
        if(0 == itemData.getProduct().getFlashSalePrice()){
            // 后台未返回闪购价格
            if (NumberUtil.isDecimal(itemData.getProduct().getPrice())) {
                tv_price.setText(StringUtil.toPrice(itemData.getProduct().getPrice()));
            } else {
                tv_price.setText(StringUtil.toInteger(itemData.getProduct().getPrice()));
            }
        }
        else{
            if (NumberUtil.isDecimal(itemData.getProduct().getFlashSalePrice())) {
                tv_price.setText(StringUtil.toPrice(itemData.getProduct().getFlashSalePrice()));
            } else {
                tv_price.setText(StringUtil.toInteger(itemData.getProduct().getFlashSalePrice()));
            }
        }

    }

    /**
     * Binds one theme tile: a rounded image built from the app icon path plus the home theme size
     * suffix, and the theme text.
     */
    private void initThemeData(View view, ThemeItemData itemData) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.img_image);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        String url = "http://img.shopping.example/" + itemData.getAppIcon() + SysalioApplication.HOME_THEME_SIZE;
        ImageDisplay.loadRoundedImage(url, simpleDraweeView);
        tv_name.setText(itemData.getThemeInfo());
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Skips binding when the item or holder is null. Otherwise the holder's ItemType, fixed when
     * onCreateViewHolder built it, picks the binder.
     */
    @Override
    protected void fillData(BaseViewHolder baseViewHolder, int position, ThemeItemData item) {
        if (item != null && baseViewHolder != null) {
            View layout = baseViewHolder.getItemView();
            switch (baseViewHolder.getHolder().itemType) {
                case THEME:
                    initThemeData(baseViewHolder.getItemView(), item);
                    break;
                case RECOMMEND:
                    initRecommendData(baseViewHolder.getItemView(), item, position);
                    break;
            }
        }
    }

    /**
     * Example: 3 themes and 4 recommendations give 7 rows, with positions 0-2 as themes and 3-6 as
     * products.
     */
    @Override
    public int getItemCount() {
        return mThemeCount + mRecommendCount;
    }

    /**
     * Type 2 marks theme positions and type 3 product positions. onCreateViewHolder switches on
     * these same numbers, so both places must change together. Positions outside both ranges yield
     * -1.
     */
    @Override
    public int getItemViewType(int position) {

        if (isThemeView(position)) {
            return 2;
        }
        if (isRecommendView(position)) {
            return 3;
        }
        return -1;
    }

    public int getmRecommendCount() {
        return mRecommendCount;
    }

    public int getmThemeCount() {
        return mThemeCount;
    }

    /**
     * True for positions in [mThemeCount, mThemeCount + mRecommendCount); with 3 themes and 4
     * products that is 3 to 6.
     */
    public boolean isRecommendView(int position) {
        return mRecommendCount != 0 && position >= mThemeCount && position < mThemeCount + mRecommendCount;
    }

    /**
     * True for positions in [0, mThemeCount), and never when the count is 0.
     */
    public boolean isThemeView(int position) {
        return mThemeCount != 0 && position >= 0 && position < mThemeCount;
    }

    /**
     * Inflates the theme row without attaching it to parent and tags the holder ItemType.THEME,
     * which fillData reads later.
     */
    public RecyclerViewHolder onCreateThemeView(ViewGroup parent) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_home_theme, parent, false);
        RecyclerViewHolder viewHolder = new ThemeHolder(layout, ItemType.THEME, mOnRVItemClickListener, mOnRVItemLongClickListener);
        return viewHolder;
    }

    public RecyclerViewHolder onCreateRecommendView(ViewGroup parent) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.item_home_product, parent, false);
        RecyclerViewHolder viewHolder = new RecommendHolder(layout, ItemType.RECOMMEND, mOnRVItemClickListener, mOnRVItemLongClickListener);
        return viewHolder;
    }

    /**
     * Only product rows get child click and long-click listeners; theme rows carry just the
     * item-level listeners passed to their holder.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerViewHolder recyclerViewHolder = null;
        if (type >= 0) {
            switch (type) {
                case 2:
                    recyclerViewHolder = onCreateThemeView(viewGroup);
                    break;

                case 3:
                    // 推荐商品视图
                    recyclerViewHolder = onCreateRecommendView(viewGroup);
                    // Hands the adapter's child listeners to this holder's helper;
                    // setItemChildListener then picks the child views that report through them.
                    recyclerViewHolder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
                    recyclerViewHolder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
                    setItemChildListener(recyclerViewHolder.getViewHolderHelper());
                    break;
            }
            return recyclerViewHolder;
        }
        else{
            return null;
        }
    }

    /**
     * Registers the tag badge and the product image of a product row as clickable children, so
     * taps on them go to the child click listener.
     */
    @Override
    public void setItemChildListener(BaseViewHolder baseViewHolder) {
        baseViewHolder.addChildClickListener(R.id.img_tag);
        baseViewHolder.addChildClickListener(R.id.iv_image);
    }

    /**
     * Used as given, with no check against the bound data; set it together with setmThemeCount
     * before the adapter is asked for its count.
     */
    public void setmRecommendCount(int recommendCount) {
        mRecommendCount = recommendCount;
    }

    public void setmThemeCount(int bannerCount) {
        mThemeCount = bannerCount;
    }
}
