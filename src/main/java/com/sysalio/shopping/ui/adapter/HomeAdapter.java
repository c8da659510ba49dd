/*
 * Drives a home feed made of four consecutive sections: banner slides, a single-image advert,
 * theme tiles and recommended products. Their sizes are set from outside through the count
 * setters. Each position is mapped to a section by comparing it with running sums of the counts,
 * and that mapping picks the view type and the holder created for it. The holder's item type then
 * picks the binding method in fillData. Banner slides and the advert image open a product page, a
 * category page or a web page depending on the advert's type code. Product tiles open the product
 * page.
 */
package com.sysalio.shopping.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.common.util.NumberUtil;
import com.sysalio.shopping.common.util.StringUtil;
import com.sysalio.shopping.modle.bean.HomeIndexAdverts;
import com.sysalio.shopping.modle.bean.HomeItemData;
import com.sysalio.shopping.modle.bean.HomeMobileAdverts;
import com.sysalio.shopping.modle.viewholder.BannerHolder;
import com.sysalio.shopping.modle.viewholder.MobileHolder;
import com.sysalio.shopping.modle.viewholder.RecommendHolder;
import com.sysalio.shopping.modle.viewholder.ThemeHolder;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import com.sysalio.shopping.ui.activity.productinfo.productclassification.ProductClassificationActivity;
import com.sysalio.shopping.ui.activity.themeinfo.ThemeActivity;
import com.sysalio.shopping.ui.appwidget.MyHorizontalScrollView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.DefaultTransformer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

/**
 * Adapter that also acts as the slider click listener for the banner slides it builds and as the
 * load-more listener of the custom horizontal scroll view.
 */
@SuppressWarnings("ALL")
public class HomeAdapter extends BaseRecyclerAdapter<HomeItemData> implements MyHorizontalScrollView.LoadMoreListen,BaseSliderView.OnSliderClickListener {

    /**
     * Row counts of each section in display order; together they define every position boundary.
     * Counts of 1, 1, 2 and 10 put the banner at 0, the advert at 1, themes at 2–3 and products at
     * 4–13, for 14 rows.
     */
    private int mBannerCount = 0;
    private int mMobileCount = 0;
    private int mThemeCount = 0;
    private int mRecommendCount = 0;


    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * Returns 0 to 3 for banner, advert, theme and product rows, tested in that order. A position
     * past the last section gets -1, for which onCreateViewHolder creates no holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isBannerView(position)) {
            return 0;
        } else if (isMobileView(position)) {
            return 1;
        } else if (isThemeView(position)) {
            return 2;
        } else if (isRecommendView(position)) {
            return 3;
        }
        return -1;
    }

    /**
     * Rebuilds the banner slider from the item's banner list. Each slide carries its advert in a
     * Bundle under "advert" so onSliderClick can read it back.
     */
    private void initBannerData(View itemView, HomeItemData data, int position) {
        if (isBannerView(position)) {
            SliderLayout bannerSlider = (SliderLayout) itemView.findViewById(R.id.sl_home_slider);
            // Clearing first keeps a rebind from adding the same slides again.
            bannerSlider.removeAllSliders();
            for (int i = 0; i < data.getBannerList().size(); i++) {
                TextSliderView textSliderView = new TextSliderView(mContext);
                Bundle advert = new Bundle();
                advert.putSerializable("advert", data.getBannerList().get(i));
                // Slides have empty captions; the image URL is the image host, then the advert
                // icon path, then a size suffix from the application class.
                textSliderView.description("")
                        .image("http://img.mall.example/" + data.getBannerList().get(i).getIcon()
                                + SysalioApplication.INDEX_BANNER_SIZE)
                        .setOnSliderClickListener(this)
                        .bundle(advert);

                bannerSlider.setPagerTransformer(true, new DefaultTransformer());
                bannerSlider.addSlider(textSliderView);
            }
        }
    }

    /**
     * Loads the advert image and sets a click handler that reads the advert at click time and
     * routes on its type code.
     */
    private void initMobileData(View itemView, final HomeItemData data, int position) {
        if (isMobileView(position)) {
            final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_main_head);
            if (data != null) {
                ImageDisplay.loadImage("http://img.mall.example/" + data.getHomeMobileAdverts().getIcon() + SysalioApplication.INDEX_MOBILE_SIZE, simpleDraweeView);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        HomeMobileAdverts response = data.getHomeMobileAdverts();
                        if (response != null) {
                            // Type 0 opens product details with the content as the product id, and
                            // type 1 opens the category list with the content as the category id.
                            // Type 2 opens the content URL in a web view, and type 3 does the same
                            // after appending the device id and login token. Any other code does
                            // nothing.
                            switch (data.getHomeMobileAdverts().getType()) {
                                case 0:
                                    intent = new Intent(mContext, ProductDetailsActivity.class);
                                    intent.putExtra("productId", "" + response.getContent());
                                    mContext.startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(mContext, ProductClassificationActivity.class);
                                    intent.putExtra("productCid", response.getContent());
                                    intent.putExtra("productTitle", "banner");
                                    mContext.startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("webtitle", "邀朋友来抢红包");
                                    intent.putExtra("weburl", response.getContent());
                                    mContext.startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("webtitle", "优选商城");
                                    // With no logged-in user the token is empty, so the URL ends
                                    // in "&token=".
                                    String token = (SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
                                    intent.putExtra("weburl", response.getContent() + "&device=" + MainActivity.DEVICE_ID + "&token=" + token);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }

                    }
                });
            }

        }
    }

    /**
     * Loads the theme icon; the click handler takes the theme id from the list entry at the bound
     * position rather than from the captured item.
     */
    private void initThemeData(View itemView, HomeItemData data, final int position) {
        if (isThemeView(position)) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_main_theme);
            ImageDisplay.loadImage("http://img.mall.example/" + data.getThemeInfo().getAppIcon() +
                    SysalioApplication.HOME_THEME_SIZE, simpleDraweeView);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,ThemeActivity.class);
                    intent.putExtra("tid", mDatas.get(position).getThemeInfo().getTid());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds a product tile. Unlike the other bind methods it does not check the section itself and
     * relies on fillData having matched the holder type.
     */
    private void initRecommendData(View itemView, final HomeItemData data, int position) {
        SimpleDraweeView sdvMainIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_product_icon);
        TextView tvMainProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
        ImageView iv_product_status = (ImageView) itemView.findViewById(R.id.iv_product_status);
        final SimpleDraweeView iv_origin_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_origin_icon);
        final ImageView iv_main_buy = (ImageView) itemView.findViewById(R.id.iv_main_buy);
        TextView tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
        SimpleDraweeView sdvMainBuy1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_main_buy1);
        // Only the first product row shows the extra header image: that position equals the sum of
        // the three earlier sections, such as 1 + 1 + 2 = 4.
        if (position == getmThemeCount() + getmBannerCount() + getmMobileCount()) {
            sdvMainBuy1.setVisibility(View.VISIBLE);
        } else {
            sdvMainBuy1.setVisibility(View.GONE);
        }
        // Resets to the default state first, since recycled tiles may still show a previous
        // product's status badge or hidden buy button.
        iv_main_buy.setVisibility(View.VISIBLE);
        iv_product_status.setVisibility(View.GONE);
        tvMainProductName.setText(data.getProduct().getName());
        if (data.getProduct().getShelve() != 0) {
            iv_product_status.setImageResource(R.drawable.sold_out_icon);
            iv_product_status.setVisibility(View.VISIBLE);
            iv_main_buy.setVisibility(View.GONE);
        }
        // Checked after the shelve test, so a product that is both off the shelf and out of stock
        // shows the out-of-stock badge.
        if (data.getProduct().getStock() == 0) {
            iv_product_status.setImageResource(R.drawable.out_of_stock_icon);
            iv_product_status.setVisibility(View.VISIBLE);
            iv_main_buy.setVisibility(View.GONE);
        }
        // 商品图片
        ImageDisplay.loadImage("http://img.mall.example/" + data.getProduct().getIcon() + SysalioApplication.INDEX_PRODUCT_SIZE, sdvMainIcon);
        // 商品产地
        ImageDisplay.loadCircleImage("http://img.mall.example/" + data.getProduct().getProductOrigin().getIcon(), iv_origin_icon);
        // A flash-sale price of 0 means no sale, so the regular price is shown. Either price is
        // formatted as a decimal or as a whole number depending on NumberUtil.isDecimal.
        if (data.getProduct().getFlashSalePrice() == 0) {
            if (NumberUtil.isDecimal(data.getProduct().getPrice())) {
                tv_product_price.setText(StringUtil.toPrice(data.getProduct().getPrice()));
            } else {
                tv_product_price.setText(StringUtil.toInteger(data.getProduct().getPrice()));
            }
        } else {
            if (NumberUtil.isDecimal(data.getProduct().getFlashSalePrice())) {
                tv_product_price.setText(StringUtil.toPrice(data.getProduct().getFlashSalePrice()));
            } else {
                tv_product_price.setText(StringUtil.toInteger(data.getProduct().getFlashSalePrice()));
            }
        }
        // Tapping the product image records an analytics event, then opens product details with
        // the product id as a string.
        sdvMainIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "HomeChoiceFrequency");
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("productId", "" + data.getProduct().getPid());
                mContext.startActivity(intent);

            }
        });

    }

    /**
     * Binds by the item type set on the holder when it was made, not by the view type; null data
     * or a null holder leaves the row unchanged.
     */
    @Override
    protected void fillData(BaseViewHolder holder, final int position, final HomeItemData data) {
        if (data == null) {
            return;
        }
        if (holder == null)
            return;
        View itemView = holder.getItemView();
        switch (holder.getHolder().itemType) {
            case BANNER:
                initBannerData(itemView, data, position);
                break;
            case MOBILE:
                initMobileData(itemView, data, position);
                break;
            case THEME:
                initThemeData(itemView, data, position);
                break;
            case RECOMMEND:
                initRecommendData(itemView, data, position);
                break;
        }
    }

    /**
     * Each factory inflates its section layout against the parent without attaching it and tags
     * the holder with the item type that fillData switches on.
     */
    public RecyclerViewHolder onCreateBannerView(ViewGroup parent) {
        // 使用自定义ViewHolder
        return new BannerHolder(LayoutInflater.from(mContext).inflate(R.layout.head_home_banner, parent, false), ItemType.BANNER, mOnRVItemClickListener, mOnRVItemLongClickListener);
    }

    public RecyclerViewHolder onCreateMobileView(ViewGroup parent) {
        // 使用自定义ViewHolder
        return new MobileHolder(LayoutInflater.from(mContext).inflate(R.layout.head_home_mobile, parent, false), ItemType.MOBILE, mOnRVItemClickListener, mOnRVItemLongClickListener);
    }

    public RecyclerViewHolder onCreateThemeView(ViewGroup parent) {
        // 使用自定义ViewHolder
        return new ThemeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_flash, parent, false), ItemType.THEME, mOnRVItemClickListener, mOnRVItemLongClickListener);
    }

    public RecyclerViewHolder onCreateRecommendView(ViewGroup parent) {
        // 使用自定义ViewHolder
        return new RecommendHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_item, parent, false), ItemType.RECOMMEND, mOnRVItemClickListener, mOnRVItemLongClickListener);
    }

    /**
     * Maps view types 0–3 to the section factories. Only product rows get child click listeners,
     * so taps on the buy button reach mOnItemChildClickListener.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = null;
        switch (viewType) {
            case 0:
                recyclerViewHolder = onCreateBannerView(parent);
                break;
            case 1:
                recyclerViewHolder = onCreateMobileView(parent);
                break;
            case 2:
                recyclerViewHolder = onCreateThemeView(parent);
                break;
            case 3:
                recyclerViewHolder = onCreateRecommendView(parent);
                recyclerViewHolder.getViewHolderHelper().setItemChildClickListener(mOnItemChildClickListener);
                recyclerViewHolder.getViewHolderHelper().setItemChildLongClickListener(mOnItemChildLongClickListener);
                setItemChildListener(recyclerViewHolder.getViewHolderHelper());
                break;
        }
        return recyclerViewHolder;
    }

    /**
     * Registers the buy button as the child view whose taps are forwarded to the child click
     * listener.
     */
    @Override
    public void setItemChildListener(BaseViewHolder holder) {
        // 设置item中childView的点击事件
        holder.addChildClickListener(R.id.iv_main_buy);
    }

    /**
     * Sums the section counts instead of reading the data list, so the view shows exactly as many
     * rows as the counts add up to.
     */
    @Override
    public int getItemCount() {
        return mBannerCount + mMobileCount + mThemeCount + mRecommendCount;
    }

    /**
     * Each section test returns false when its section is empty. Otherwise it checks the half-open
     * range that starts at the sum of the earlier counts and spans its own count.
     */
    public boolean isMobileView(int position) {
        return ((mMobileCount == 0) ? false : (position >= mBannerCount) && position < (mBannerCount + mMobileCount));
    }

    public boolean isThemeView(int position) {
        return ((mThemeCount == 0) ? false : (position >= (mBannerCount + mMobileCount)) && position < (mBannerCount + mMobileCount + mThemeCount));
    }

    /**
     * The banner section starts at 0, so only the upper bound is checked.
     */
    public boolean isBannerView(int position) {
        return ((mBannerCount == 0) ? false : position < mBannerCount);
    }

    public boolean isRecommendView(int position) {
        return ((mRecommendCount == 0) ? false : (position >= (mBannerCount + mMobileCount + mThemeCount)) && position < (mBannerCount + mMobileCount + mThemeCount + mRecommendCount));
    }


    /**
     * Plain accessors for the section counts; initRecommendData uses the getters to find the first
     * product row.
     */
    public int getmBannerCount() {
        return mBannerCount;
    }

    public void setmBannerCount(int mBannerCount) {
        this.mBannerCount = mBannerCount;
    }

    public int getmMobileCount() {
        return mMobileCount;
    }

    public void setmMobileCount(int mMobileCount) {
        this.mMobileCount = mMobileCount;
    }


    public int getmThemeCount() {
        return mThemeCount;
    }

    public void setmThemeCount(int mThemeCount) {
        this.mThemeCount = mThemeCount;
    }

    public int getmRecommendCount() {
        return mRecommendCount;
    }

    public void setmRecommendCount(int mRecommendCount) {
        this.mRecommendCount = mRecommendCount;
    }


    /**
     * Same effect as setmBannerCount.
     */
    public void setBannerCount(int cout) {
        mBannerCount = cout;
    }

    /**
     * Same effect as setmMobileCount.
     */
    public void setMobileCount(int cout) {
        mMobileCount = cout;
    }

    @Override
    public void onLordMore() {

    }

    /**
     * Reads back the advert stored on the slide, and a missing advert ignores the tap. Otherwise
     * it records an analytics event and routes on the type code as the advert image does, except
     * that type 2 uses a different page title.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        HomeIndexAdverts response = (HomeIndexAdverts) slider.getBundle().getSerializable("advert");
        if (response != null) {
            MobclickAgent.onEvent(mContext, "HomeBannerFrequency");
            Intent intent;
            switch (response.getType()) {
                case 0:
                    intent = new Intent(mContext, ProductDetailsActivity.class);
                    intent.putExtra("productId", "" + response.getContent());
                    mContext.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(mContext, ProductClassificationActivity.class);
                    intent.putExtra("productCid", response.getContent());
                    intent.putExtra("productTitle", "banner");
                    mContext.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("webtitle", "优选商城");
                    intent.putExtra("weburl", response.getContent());
                    mContext.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("webtitle", "优选商城");
                    // Empty token when no user is logged in.
                    String token = (SysalioApplication.getUser(mContext) == null ? "" : SysalioApplication.getUser(mContext).getToken());
                    intent.putExtra("weburl", response.getContent() + "&device=" + MainActivity.DEVICE_ID + "&token=" + token);
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
